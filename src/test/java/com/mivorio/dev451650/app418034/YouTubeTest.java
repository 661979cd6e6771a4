/*
 * Robolectric tests for the YouTube list screen Youtube130534 and YouTubeService. Before each
 * test, a local YouTubeStubServer reads the default data file and the http proxy system properties
 * point at it, so every plain-http API request goes to that server; after each test the properties
 * are cleared and the server stops. runService calls onHandleIntent directly on the test thread
 * and then idles the main looper so the service's broadcasts and toasts are delivered. The tests
 * cover the list's rows, the play and share intents, the refresh menu, storage for each API
 * resource kind, the error toast, pruning of videos that left the feed, the worker thread ending
 * and list position after recreation.
 */
package com.mivorio.dev451650.app418034;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import youtubestub.YouTubeStubServer;

@RunWith(RobolectricTestRunner.class)
public class YouTubeTest {
	private static final String API = "http://www.googleapis.com/youtube/v3/";
	private static final String WATCH = "http://www.youtube.com/watch?v=";
	private final Application app = RuntimeEnvironment.getApplication();
	private YouTubeStubServer server;

	@Before
	public void startStandIn() throws Exception {
		// Port 0 is passed and the real port is read back through getPort for the proxy setting.
		server = new YouTubeStubServer(0, new File(YouTubeStubServer.DEFAULT_DATA_FILE));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
	}

	@After
	public void stopStandIn() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop();
	}

	/** Runs YouTubeService on the intent, then delivers its broadcasts and toasts. */
	private void runService(Intent intent) {
		// Calling onHandleIntent directly makes the refresh finish before the looper is idled.
		Robolectric.buildService(YouTubeService.class, intent).create().get().onHandleIntent(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void refresh(String url, long channelId, boolean removeItemsNotInFeed) {
		runService(new Intent(app, YouTubeService.class).putExtra("URL", url).putExtra("CHANNEL_ID", channelId)
				.putExtra("REMOVE_ITEMS_NOT_IN_FEED", removeItemsNotInFeed));
	}

	private List<String> storedVideos(long channelId) {
		List<String> videos = new ArrayList<String>();
		Cursor cursor = app.getContentResolver().query(EntriesContract.CONTENT_URI, new String[] { "guid" },
				"channel_id = ?", new String[] { String.valueOf(channelId) }, "pubdate DESC");
		while (cursor.moveToNext()) {
			videos.add(cursor.getString(0));
		}
		cursor.close();
		return videos;
	}

	/** Opens the list and runs the refresh it starts. */
	private ActivityController<Youtube130534> openRefreshedList() {
		// setup runs onCreate with no saved state, which starts YouTubeService for the feed; that
		// started intent is taken and run here so the list is filled when the test looks.
		ActivityController<Youtube130534> controller = Robolectric.buildActivity(Youtube130534.class).setup();
		runService(shadowOf(app).getNextStartedService());
		return controller;
	}

	private Intent nextStartedActivity() {
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void refreshedListShowsTheFeedsVideosAndATapPlaysOne() {
		Youtube130534 activity = openRefreshedList().get();
		ListView list = activity.getListView();
		// The header row, then the uploads of the configured channel, newest first.
		assertEquals(9, list.getAdapter().getCount());
		// Child 0 is the header row, so child 1 is the newest video.
		TextView firstTitle = list.getChildAt(1).findViewById(R.id.entry_title);
		assertEquals("Lemon tart", firstTitle.getText().toString());

		list.performItemClick(list.getChildAt(1), 1, 0);
		// With nothing resolving a vnd.youtube intent, the tap opens the watch URL.
		assertEquals(Uri.parse(WATCH + "kitchen00008"), nextStartedActivity().getData());

		Intent youtubeApp = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:kitchen00008"));
		// Once an activity resolves the vnd.youtube URI, the same tap takes that route and adds
		// VIDEO_ID.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(youtubeApp, new ResolveInfo());
		list.performItemClick(list.getChildAt(1), 1, 0);
		Intent played = nextStartedActivity();
		assertEquals(youtubeApp.getData(), played.getData());
		assertEquals("kitchen00008", played.getStringExtra("VIDEO_ID"));

		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(2), 2, 0);
		// The long-click starts a chooser, and the share intent itself is the one wrapped in
		// EXTRA_INTENT.
		Intent shared = nextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(WATCH + "kitchen00007: ", shared.getStringExtra(Intent.EXTRA_TEXT));

		shadowOf(activity).clickMenuItem(R.id.youtube_menu_refresh);
		Intent refresh = shadowOf(app).getNextStartedService();
		assertEquals(app.getString(R.string.Youtube130534_youtube_feed_url), refresh.getStringExtra("URL"));
		// The default true makes this check fail unless the extra was set to false, which the
		// screen sends when its cache is enabled.
		assertFalse(refresh.getBooleanExtra("REMOVE_ITEMS_NOT_IN_FEED", true));
	}

	@Test
	public void eachResourceStoresItsVideos() {
		// The channels, playlistItems and search resources each store under their own channel id
		// (11, 12 and 13), so the stored lists can be compared separately.
		refresh(API + "channels?part=contentDetails&forUsername=stubtrails", 11, false);
		refresh(API + "playlistItems?part=snippet&playlistId=PLstubFavourites01", 12, false);
		refresh(API + "search?part=snippet&channelId=UCstubTrails00000000002&q=bread&maxResults=50", 13, false);
		assertEquals(Arrays.asList("trails000003", "trails000002", "trails000001"), storedVideos(11));
		assertEquals(Arrays.asList("trails000003", "kitchen00006"), storedVideos(12));
		assertEquals(Arrays.asList("trails000003", "trails000001"), storedVideos(13));

		// The pubdate is compared in DateFormatter.formatDate form, the form the row stores.
		Cursor video = app.getContentResolver().query(EntriesContract.CONTENT_URI,
				new String[] { "title", "summary", "link", "pubdate", "thumb" }, "channel_id = 12 AND guid = 'kitchen00006'",
				null, null);
		video.moveToFirst();
		assertEquals(Arrays.asList("Sourdough bread", "Starter, dough and a hot oven.", WATCH + "kitchen00006",
				DateFormatter.formatDate("2024-03-05T18:00:00Z"), "http://i.ytimg.com/vi/kitchen00006/default.jpg"),
				Arrays.asList(video.getString(0), video.getString(1), video.getString(2), video.getString(3),
						video.getString(4)));
		video.close();
	}

	@Test
	public void unknownResourceShowsError51() {
		// A videos resource is not one the service handles, so the refresh ends with the error 51
		// toast.
		refresh(API + "videos?part=snippet&id=kitchen00001", 14, false);
		assertEquals(app.getString(R.string.youtube_error_51), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void reachabilityCheckGivesFalseForAddressesItCannotHead() {
		// A host with no scheme and an ftp URL both come back unreachable.
		assertFalse(UrlChecker.isReachable("www.youtube.com"));
		assertFalse(UrlChecker.isReachable("ftp://www.youtube.com/"));
	}

	@Test
	public void destroyedServiceEndsItsWorkerThread() throws Exception {
		ServiceController<YouTubeService> service = Robolectric.buildService(YouTubeService.class).create();
		// The worker looper's thread is read by reflection from the field mServiceLooper before
		// destroy.
		Thread worker = ((Looper) ReflectionHelpers.getField(service.get(), "mServiceLooper")).getThread();
		service.destroy();
		// The join is bounded at 5 s so a worker that never ends fails the assertion rather than
		// hanging the run.
		worker.join(5000);
		assertFalse(worker.isAlive());
	}

	@Test
	public void removeItemsNotInFeedDropsAVideoThatLeftTheFeed() {
		// A row for channel 15 that the playlist does not contain; with removal on, the refresh
		// must delete it, leaving the same two videos as channel 12.
		ContentValues left = new ContentValues();
		left.put("channel_id", 15);
		left.put("guid", "gone00000001");
		left.put("pubdate", DateFormatter.formatDate("2024-03-09T10:00:00Z"));
		left.put("last_update", DateFormatter.formatDate("2024-03-09T10:00:00Z"));
		app.getContentResolver().insert(EntriesContract.CONTENT_URI, left);

		refresh(API + "playlistItems?part=snippet&playlistId=PLstubFavourites01", 15, true);
		assertEquals(Arrays.asList("trails000003", "kitchen00006"), storedVideos(15));
	}

	@Test
	public void listStateSurvivesSaveAndRestore() {
		ActivityController<Youtube130534> controller = openRefreshedList();
		// Idling lets the list lay out at the new selection before the state is saved.
		controller.get().getListView().setSelection(5);
		shadowOf(Looper.getMainLooper()).idle();

		// recreate passes saved state to onCreate, so no new refresh starts and the stored rows
		// come back at position 5.
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(5, controller.get().getListView().getFirstVisiblePosition());
	}
}
