/*
 * Tests the RSS list screen, the content pager, its link handling and its share menu, over a
 * channel stored under the feed URL before each test. Entries are inserted straight through the
 * provider. The list screen is built to check its rows, and the pager is opened with CHANNEL_ID
 * and POSITION extras. Service starts, broadcasts and started activities are read from Robolectric
 * shadows.
 */
package com.mivorio.dev451650.app418034;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.fakes.RoboSubMenu;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class RssScreensTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Stored form of the newer entry's date, also used to compute the relative date its row must
	 * show.
	 */
	private final String newest = DateFormatter.formatDate("Tue, 02 Jan 2024 10:00:00 GMT");
	private long channelId;

	@Before
	public void storeChannel() {
		ContentValues channel = new ContentValues();
		// Only link is set, to the feed URL resource; the service checks expect this channel's id,
		// so the screens must find it by that URL.
		channel.put("link", app.getString(R.string.Rss62542_rss_feed_url));
		channelId = ContentUris.parseId(app.getContentResolver().insert(ChannelsContract.CONTENT_URI, channel));
	}

	private void storeEntries() {
		// First has a summary, body content and a link. Second has null content, a summary equal
		// to its title, an HTML description and an empty link, and is one day older.
		store("First", "First summary", "<p>First body</p>", null, "http://www.example.com/first", newest);
		store("Second", "Second", null, "<b>Second description</b>", "",
				DateFormatter.formatDate("Mon, 01 Jan 2024 10:00:00 GMT"));
	}

	private void store(String title, String summary, String content, String description, String link, String pubdate) {
		ContentValues values = new ContentValues();
		values.put("channel_id", channelId);
		values.put("title", title);
		values.put("summary", summary);
		values.put("content", content);
		values.put("description", description);
		values.put("link", link);
		values.put("pubdate", pubdate);
		app.getContentResolver().insert(EntriesContract.CONTENT_URI, values);
	}

	private String text(View view, int id) {
		TextView textView = view.findViewById(id);
		// Any view that is not visible reads as "(gone)", so a hidden description can be asserted
		// like text.
		return textView.getVisibility() == View.VISIBLE ? textView.getText().toString() : "(gone)";
	}

	private RSSClassicContentActivity openPager(int position) {
		Intent intent = new Intent(app, RSSClassicContentActivity.class).putExtra("CHANNEL_ID", channelId)
				.putExtra("POSITION", position);
		RSSClassicContentActivity pager = Robolectric.buildActivity(RSSClassicContentActivity.class, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return pager;
	}

	private RSSContentFragment currentPage(RSSClassicContentActivity activity) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.rss_content_pager);
		// Gets the fragment of the current page through the pager's adapter.
		return (RSSContentFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
	}

	@Test
	public void listShowsStoredEntriesAndTapOpensPagerAtThatEntry() {
		storeEntries();
		Rss62542 activity = Robolectric.buildActivity(Rss62542.class).setup().get();
		ListView list = (ListView) ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// Entry rows start at position 1 here: the newer First is at 1 and Second at 2.
		View first = list.getAdapter().getView(1, null, list);
		View second = list.getAdapter().getView(2, null, list);
		assertEquals("First", text(first, R.id.entry_title));
		assertEquals("First summary", text(first, R.id.entry_description));
		// Second's summary only repeats its title, and its description view is hidden.
		assertEquals("(gone)", text(second, R.id.entry_description));
		assertEquals(DateFormatter.formatRelative(DateFormatter.parseDate(newest), new Date()), text(first, R.id.entry_date));

		// The started intent carries POSITION, which is then used to open the pager on that entry.
		list.performItemClick(second, 2, 0);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(RSSClassicContentActivity.class.getName(), opened.getComponent().getClassName());
		View page = currentPage(openPager(opened.getIntExtra("POSITION", -1))).getView();
		assertEquals("Second", text(page, R.id.content_title));
		ShadowWebView webView = shadowOf((WebView) page.findViewById(R.id.content_webview));
		// With no content, the page loads the description HTML into the web view.
		assertEquals("<b>Second description</b>", webView.getLastLoadDataWithBaseURL().data);
	}

	private void assertRssServiceStarted() {
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(RssService.class.getName(), started.getComponent().getClassName());
		assertEquals(app.getString(R.string.Rss62542_rss_feed_url), started.getStringExtra("URL"));
		assertEquals(channelId, started.getLongExtra("CHANNEL_ID", -1));
	}

	@Test
	public void openingAnEmptyFeedAndPullingStartRssServiceForTheChannel() {
		// The first opening, with no stored entries, starts RssService. The second, with entries
		// stored, starts none until the pull callback's onScrollComplete runs.
		Robolectric.buildActivity(Rss62542.class).setup();
		assertRssServiceStarted();
		storeEntries();
		Rss62542 activity = Robolectric.buildActivity(Rss62542.class).setup().get();
		assertNull(shadowOf(app).getNextStartedService());
		new RefreshCallback(activity).onScrollComplete();
		assertRssServiceStarted();

		// The pull layout's first child is the header text view, whose text shows the refresh
		// state.
		TextView header = (TextView) ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getChildAt(0);
		// Broadcasts carry the feed URL. The header switches to the refreshing text on
		// FEED_STARTING and back to the pull text on FEED_PROCESSED.
		feedBroadcast("FEED_STARTING");
		assertEquals(app.getString(R.string.pull_to_refresh_refreshing), header.getText().toString());
		feedBroadcast("FEED_PROCESSED");
		assertEquals(app.getString(R.string.pull_to_refresh_pull), header.getText().toString());
	}

	private void feedBroadcast(String action) {
		app.sendBroadcast(new Intent("com.mivorio.dev451650.app418034.intent.action." + action)
				.addCategory(Intent.CATEGORY_DEFAULT).putExtra("URL", app.getString(R.string.Rss62542_rss_feed_url)));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void contentLinksGoToTheirApps() {
		storeEntries();
		RSSContentFragment page = currentPage(openPager(0));
		WebView webView = page.getView().findViewById(R.id.content_webview);
		// The client is built on the page directly. A tel link must open the dialler, a mailto
		// link a VIEW intent, and an http anchor a VIEW intent.
		ContentWebViewClient client = new ContentWebViewClient(page);
		client.shouldOverrideUrlLoading(webView, "tel:555123");
		Intent dial = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL + " tel:555123", dial.getAction() + " " + dial.getData());
		client.shouldOverrideUrlLoading(webView, "mailto:editor@example.com");
		Intent mail = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " mailto:editor@example.com", mail.getAction() + " " + mail.getData());
		// The http link is set as an anchor hit-test result, as a tap on a link would leave it.
		shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE,
				"http://www.example.com/more"));
		client.shouldOverrideUrlLoading(webView, "http://www.example.com/more");
		Intent browser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " http://www.example.com/more", browser.getAction() + " " + browser.getData());
	}

	@Test
	public void shareSubMenuListsTargetsWhilePageHasLink() throws Exception {
		// One fake activity is registered for ACTION_SEND with text/plain, so it is the only share
		// target.
		ComponentName target = new ComponentName("com.example.share", "com.example.share.ShareActivity");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(target);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataType("text/plain");
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(target, filter);
		storeEntries();
		RSSClassicContentActivity activity = openPager(0);
		RoboMenu menu = new RoboMenu(activity);
		// The menu is built as the options panel, and the share item's action provider fills a
		// separate sub-menu.
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		RoboSubMenu subMenu = new RoboSubMenu(activity);
		menu.findItem(R.id.rss_share).getActionProvider().onPrepareSubMenu(subMenu);
		assertEquals(1, subMenu.size());
		((RoboMenuItem) subMenu.getItem(0)).click();
		Intent shared = shadowOf(app).getNextStartedActivity();
		assertEquals(target, shared.getComponent());
		assertEquals("http://www.example.com/first", shared.getStringExtra(Intent.EXTRA_TEXT));

		((ViewPager) activity.findViewById(R.id.rss_content_pager)).setCurrentItem(1);
		// Page 1 is Second, whose link is empty, so the share sub-menu now lists no targets.
		menu.findItem(R.id.rss_share).getActionProvider().onPrepareSubMenu(subMenu);
		assertEquals(0, subMenu.size());
	}
}
