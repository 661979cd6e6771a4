/*
 * List screen for the feed URL held in resources. onCreate registers that URL as a channel with
 * ChannelsContract.findOrAdd, lists the channel's entries through EntryListAdapter and starts
 * RssService for a first fetch when none are stored. RssService's FEED_STARTING and FEED_PROCESSED
 * broadcasts for this URL show and end the refreshing header, and a pull goes to RefreshCallback.
 * The receiver registered in onCreate is unregistered in onDestroy, where the cursor is closed as
 * well.
 */
package com.mivorio.dev451650.app418034;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * List screen for one RSS feed with pull-to-refresh. A tap opens the article pager at the entry.
 */
public class Rss62542 extends SherlockFragmentActivity implements AdapterView.OnItemClickListener {
	private PullToRefreshListView refreshListView;
	private ListView listView;
	private Cursor cursor;
	private String feedUrl;
	private long channelId = -1;

	/**
	 * Shows the refreshing header from FEED_STARTING to FEED_PROCESSED of this screen's feed.
	 */
	private final BroadcastReceiver feedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// feedUrl is set in onCreate before the receiver is registered. Any other action the
			// filter admits, FEED_PROCESSED, ends refreshing.
			if (feedUrl.equals(intent.getStringExtra("URL"))) {
				if ("com.mivorio.dev451650.app418034.intent.action.FEED_STARTING".equals(intent.getAction()))
					refreshListView.setRefreshing();
				else
					refreshListView.onRefreshComplete();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rss_list_rss62542);
		feedUrl = getString(R.string.Rss62542_rss_feed_url);
		// This id selects the listed entries and is sent to RssService and to the pager.
		channelId = ChannelsContract.findOrAdd(getContentResolver(), feedUrl, null);

		refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		refreshListView.setOnRefreshListener(new RefreshCallback(this));
		listView = (ListView) refreshListView.getRefreshableView();
		listView.setOnItemClickListener(this);

		// Null sort order lets the provider sort by pubdate DESC, the same order the pager uses.
		cursor = getContentResolver().query(EntriesContract.LIST_CONTENT_URI, null, "channel_id=?",
				new String[] { String.valueOf(channelId) }, null);
		listView.setAdapter(new EntryListAdapter(this, cursor, listView, R.layout.rss_entry_row, (byte) 0));

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.mivorio.dev451650.app418034.intent.action.FEED_STARTING");
		filter.addAction("com.mivorio.dev451650.app418034.intent.action.FEED_PROCESSED");
		// RssService adds this category to both broadcasts, so the filter must list it too.
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		// Not exported, so only broadcasts from this app reach the receiver.
		registerReceiver(feedReceiver, filter, Context.RECEIVER_NOT_EXPORTED);

		// Not forced: the service only starts when the cursor is empty.
		refreshFeed(false);
	}


	/**
	 * Starts RssService for the channel. Without force it only does so while no entries are stored.
	 */
	void refreshFeed(boolean force) {
		// The count is of the cursor opened in onCreate; on a first launch it is 0 and a fetch
		// starts.
		if (force || cursor.getCount() == 0) {
			Intent intent = new Intent(this, RssService.class);
			intent.putExtra("URL", feedUrl);
			intent.putExtra("CHANNEL_ID", channelId);
			startService(intent);
		}
	}

	/**
	 * List positions count the header row, so position 1 is cursor row 0.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A tap on the header row gives -1 and is ignored; position 1 opens page 0.
		int row = position - listView.getHeaderViewsCount();
		if (row >= 0) {
			Intent intent = new Intent(this, RSSClassicContentActivity.class);
			intent.putExtra("CHANNEL_ID", channelId);
			intent.putExtra("POSITION", row);
			startActivity(intent);
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistered first, so no broadcast arrives while the activity is torn down.
		unregisterReceiver(feedReceiver);
		super.onDestroy();
		if (cursor != null)
			cursor.close();
	}
}
