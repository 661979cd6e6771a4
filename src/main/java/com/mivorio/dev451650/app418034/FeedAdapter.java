package com.mivorio.dev451650.app418034;

import android.content.Context;
import android.database.Cursor;
import android.widget.ListView;

/**
 * Row adapter of the YouTube list: EntryListAdapter with thumbnails. The list carries the
 * pull-to-refresh header, so its first visible position counts that header.
 */
public class FeedAdapter extends EntryListAdapter {

	public FeedAdapter(Context context, Cursor c, ListView listView, int layoutResId) {
		super(context, c, listView, layoutResId, (byte) 0);
		this.hasHeaderOffset = true;
	}
}
