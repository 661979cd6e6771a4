/*
 * Names the channels URI of the RSSFeed content provider and returns a channel row id by feed URL,
 * inserting a row first when no match exists.
 */
package com.mivorio.dev451650.app418034;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

public final class ChannelsContract implements BaseColumns {
	public static final Uri CONTENT_URI = Uri.parse("content://com.mivorio.dev451650.app418034.provider.RSSFeed/channels");

	/**
	 * The _id of the channel row whose link is the feed URL, added with the given title when
	 * missing.
	 */
	static long findOrAdd(ContentResolver resolver, String feedUrl, String title) {
		Cursor channel = resolver.query(CONTENT_URI, new String[] { _ID }, "link=?", new String[] { feedUrl }, null);
		try {
			if (channel != null && channel.moveToFirst())
				return channel.getLong(0);
		} finally {
			if (channel != null)
				channel.close();
		}
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("link", feedUrl);
		// The new id is read from the last path segment of the row URI that the insert returns.
		return ContentUris.parseId(resolver.insert(CONTENT_URI, values));
	}
}
