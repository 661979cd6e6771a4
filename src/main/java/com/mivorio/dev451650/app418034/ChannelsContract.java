package com.mivorio.dev451650.app418034;

import android.net.Uri;
import android.provider.BaseColumns;

public final class ChannelsContract implements BaseColumns {
	/**
	 * Channel table path in the RSSFeed provider.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://com.mivorio.dev451650.app418034.provider.RSSFeed/channels");
}
