/*
 * Pages through one channel's entries in a ViewPager fed by ClassicEntryFragmentAdapter over a
 * cursor that lives until onDestroy. Each page selection reads that row's link into currentLink
 * and into the share intent of the ShareChooserModel named SHARE_MODEL_NAME. The menu's
 * ShareActionProvider reads that same model and asks canShare through this activity before it
 * lists targets.
 */
package com.mivorio.dev451650.app418034;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

/**
 * Pages through a channel's entries in the list's order, starting at the extra "POSITION". The
 * action bar's share item shares the current page's link.
 */
public class RSSClassicContentActivity extends SherlockFragmentActivity implements ShareEnabledCheck,
		ViewPager.OnPageChangeListener {
	static final String SHARE_MODEL_NAME = "rss_content_share";

	/** Handed to every page: how it shows its entry. */
	LinkAction contentOptions = LinkAction.SHOW_RSS_CONTENT;
	private Cursor cursor;
	private ViewPager pager;
	private String currentLink;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rss_content_pager);

		long channelId = getIntent().getLongExtra("CHANNEL_ID", -1);
		int position = getIntent().getIntExtra("POSITION", 0);
		// Same URI, selection and null sort order as the list screen, so the provider sorts both
		// by pubdate DESC and a list row index is also a page index here.
		cursor = getContentResolver().query(EntriesContract.LIST_CONTENT_URI, null, "channel_id=?",
				new String[] { String.valueOf(channelId) }, null);

		pager = (ViewPager) findViewById(R.id.rss_content_pager);
		pager.setAdapter(new ClassicEntryFragmentAdapter(this, this, getSupportFragmentManager(), cursor));
		pager.setOnPageChangeListener(this);
		pager.setCurrentItem(position);
		// Called directly because setCurrentItem reports no selection when the item does not
		// change, as with position 0, and the share model would keep a stale link.
		onPageSelected(position);
	}

	/**
	 * The content, else the description, else the summary; empty ones are skipped.
	 */
	static String getEntryContent(Cursor cursor) {
		// Order of preference: a content of "  " is skipped as blank, and a description of "Hi" is
		// then returned.
		String[] columns = { "content", "description", "summary" };
		for (String column : columns) {
			int index = cursor.getColumnIndex(column);
			// A column missing from the cursor is skipped rather than read.
			if (index != -1) {
				String text = cursor.getString(index);
				if (text != null && !text.trim().equals(""))
					return text;
			}
		}
		return "";
	}

	@Override
	public boolean canShare() {
		// ShareEnabledCondition asks this, so a null or empty link leaves the share sub-menu
		// empty.
		return currentLink != null && !currentLink.equals("");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.rss_content_menu, menu);
		MenuItem shareItem = menu.findItem(R.id.rss_share);
		ShareActionProvider provider = new ShareActionProvider(this);
		// Same model name that onPageSelected writes to, so the sub-menu lists the handlers for
		// the current page's link.
		provider.modelName = SHARE_MODEL_NAME;
		provider.shareEnabledCheck = this;
		shareItem.setActionProvider(provider);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Points the share model at the selected page's link.
	 */
	@Override
	public void onPageSelected(int position) {
		// Cleared first, so a position the cursor cannot reach shares nothing.
		currentLink = null;
		if (cursor != null && cursor.moveToPosition(position))
			currentLink = cursor.getString(cursor.getColumnIndexOrThrow("link"));
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT, currentLink);
		// Setting the intent drops the model's cached activity list, so it is looked up again for
		// the new link.
		ShareChooserModel.get(this, SHARE_MODEL_NAME).setShareIntent(shareIntent);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (cursor != null)
			cursor.close();
	}
}
