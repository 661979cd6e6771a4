/*
 * Pager adapter that builds one content fragment per entry row of the cursor. Each fragment gets
 * the title, link and HTML body, a relative publication date and the owning activity's content
 * options.
 */
package com.mivorio.dev451650.app418034;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.Date;

public final class ClassicEntryFragmentAdapter extends FragmentCursorPagerAdapter {
	final RSSClassicContentActivity activity;

	public ClassicEntryFragmentAdapter(RSSClassicContentActivity activity, Context context, FragmentManager fragmentManager, Cursor cursor) {
		super(context, fragmentManager, cursor);
		this.activity = activity;
	}

	@Override
	public final Fragment createFragment(Cursor cursor) {
		String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
		String link = cursor.getString(cursor.getColumnIndexOrThrow("link"));
		String contentHtml = RSSClassicContentActivity.getEntryContent(cursor);
		String formattedDate = "";

		String pubDate = cursor.getString(cursor.getColumnIndexOrThrow("pubdate"));
		// A missing or empty pubdate, or one the parser cannot read, leaves the date as an empty
		// string.
		if (pubDate != null && !pubDate.equals("")) {
			Date newsDate = DateFormatter.parseDate(pubDate);
			// The relative text is measured against the time the fragment is created, not the time
			// it is shown.
			Date now = new Date();
			if (newsDate != null) {
				formattedDate = DateFormatter.formatRelative(newsDate, now);
			}
		}

		return RSSContentFragment.newInstance(title, link, contentHtml, formattedDate, this.activity.contentOptions);
	}
}
