/*
 * Provider URIs for feed entries: one for entry rows and a separate entrieslist path.
 */
package com.mivorio.dev451650.app418034;

import android.net.Uri;
import android.provider.BaseColumns;

public final class EntriesContract implements BaseColumns {
	public static final Uri CONTENT_URI = Uri.parse("content://com.mivorio.dev451650.app418034.provider.RSSFeed/entries");
	public static final Uri LIST_CONTENT_URI = Uri.parse("content://com.mivorio.dev451650.app418034.provider.RSSFeed/entrieslist");
}
