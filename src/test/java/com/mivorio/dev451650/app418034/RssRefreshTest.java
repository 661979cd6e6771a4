/*
 * Tests RssService and the entries provider against a local HttpServer. The server serves byte
 * bodies from the pages map and answers 404 for any other path. The refresh helper runs one
 * service intent on the test thread and then drains the main looper; entries() reads the stored
 * rows back. The cases cover several things. RSS and Atom items are stored with thumbs, UTC dates
 * and resolved links, and a second refresh updates them. A thumbnail is cached as a file, and a
 * channel is trimmed to its newest 100 entries. A version 1 database is upgraded. A failed fetch
 * ends in a toast and a broadcast.
 */
package com.mivorio.dev451650.app418034;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RssRefreshTest {
	/**
	 * Body served at /thumb.png; the cache test compares the streamed bytes with it exactly.
	 */
	private static final byte[] PNG = { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3 };
	private final Application app = RuntimeEnvironment.getApplication();
	private final ContentResolver resolver = app.getContentResolver();
	private final Map<String, byte[]> pages = new HashMap<String, byte[]>();
	private HttpServer server;
	private String host;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which is read back into host once the server
		// has started.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = pages.get(exchange.getRequestURI().getPath());
			// A length of -1 sends the 404 with no body; otherwise the exact body length is
			// declared before writing.
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		host = "http://127.0.0.1:" + server.getAddress().getPort();
		// Every test can fetch this thumbnail; the cache test removes it later to show that a
		// second read no longer needs the server.
		pages.put("/thumb.png", PNG);
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private long addChannel(String link) {
		ContentValues values = new ContentValues();
		values.put("title", link);
		values.put("link", link);
		return ContentUris.parseId(resolver.insert(ChannelsContract.CONTENT_URI, values));
	}

	private void refresh(long channelId, String url) {
		Intent intent = new Intent(app, RssService.class).putExtra("URL", url).putExtra("CHANNEL_ID", channelId);
		// onHandleIntent is called directly on the created service, so the whole fetch has
		// finished before the main looper is idled to run what it posted.
		Robolectric.buildService(RssService.class, intent).create().get().onHandleIntent(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Rows of the channel, newest first, as "title|link|thumb|pubdate". */
	private String entries(long channelId) {
		StringBuilder rows = new StringBuilder();
		try (Cursor c = resolver.query(EntriesContract.LIST_CONTENT_URI, new String[] { "title", "link", "thumb", "pubdate" },
				"channel_id=?", new String[] { String.valueOf(channelId) }, null)) {
			while (c.moveToNext())
				rows.append(c.getString(0)).append('|').append(c.getString(1)).append('|').append(c.getString(2)).append('|')
						.append(c.getString(3)).append('\n');
		}
		return rows.toString();
	}

	/**
	 * Builds a two-item RSS 2.0 feed in which only the first title varies, so that a second
	 * refresh can be checked as an update. The first item has a guid, an audio enclosure and two
	 * img tags inside CDATA. The second has no guid, a +0100 date and an image enclosure served by
	 * the local server.
	 */
	private static String rss(String firstTitle, String host) {
		return "<rss version=\"2.0\"><channel><title>News</title><link>http://news/</link>"
				+ "<item><title>" + firstTitle + "</title><link>http://news/1</link><guid>g1</guid>"
				+ "<pubDate>Tue, 02 Jan 2024 10:00:00 GMT</pubDate><enclosure type=\"audio/mpeg\" url=\"http://news/a.mp3\"/>"
				+ "<description><![CDATA[<p>Hi <img src=\"http://news/first.png\"> <img src=\"http://news/second.png\"></p>]]></description></item>"
				+ "<item><title>Second</title><link>http://news/2</link><pubDate>Wed, 3 Jan 2024 08:30:00 +0100</pubDate>"
				+ "<enclosure type=\"image/png\" url=\"" + host + "/thumb.png\"/><description>&lt;img src=\"http://news/x.png\"&gt;</description></item>"
				+ "</channel></rss>";
	}

	@Test
	public void refreshStoresRssAndAtomEntriesAndUpdatesKnownOnes() throws Exception {
		// Two channels, so each feed's rows are checked under their own channel_id.
		long news = addChannel("news"), blog = addChannel("blog");
		pages.put("/news.rss", rss("First", host).getBytes("UTF-8"));
		pages.put("/blog.atom", ("<feed xmlns=\"http://www.w3.org/2005/Atom\" xmlns:media=\"http://search.yahoo.com/mrss/\""
				+ " xml:base=\"http://example.org/blog/index.xml\"><title>Blog</title>"
				+ "<entry xml:base=\"posts/\"><title>One</title><id>urn:1</id><link rel=\"alternate\" href=\"one.html\"/>"
				+ "<link rel=\"enclosure\" type=\"image/png\" href=\"https://example.org/one.png\"/>"
				+ "<updated>2024-02-01T12:00:00+02:00</updated><summary>s</summary></entry>"
				+ "<entry xml:base=\"posts/\"><title>Two</title><id>urn:2</id><link href=\"https://example.org/two\"/><published>2024-02-02T00:00:00Z</published>"
				+ "<media:group><media:thumbnail url=\"http://example.org/two.jpg\"/></media:group></entry></feed>").getBytes("UTF-8"));

		// Dates are stored in UTC: the RSS 08:30 at +0100 becomes 07:30, and the Atom 12:00 at
		// +02:00 becomes 10:00.
		refresh(news, host + "/news.rss");
		refresh(blog, host + "/blog.atom");

		// only image enclosures become thumbs, else the first <img> of the HTML
		assertEquals("Second|http://news/2|" + host + "/thumb.png|2024-01-03 07:30:00\n"
				+ "First|http://news/1|http://news/first.png|2024-01-02 10:00:00\n", entries(news));
		// xml:base of the feed (file name dropped) and of the entry resolve relative links
		// absolute links, https ones too, are kept as they are
		assertEquals("Two|https://example.org/two|http://example.org/two.jpg|2024-02-02 00:00:00\n"
				+ "One|http://example.org/blog/posts/one.html|https://example.org/one.png|2024-02-01 10:00:00\n", entries(blog));
		// The Atom image enclosure is also kept as the entry's media_link, not only as its thumb.
		try (Cursor c = resolver.query(EntriesContract.CONTENT_URI, new String[] { "media_link" }, "title=?", new String[] { "One" }, null)) {
			c.moveToFirst();
			assertEquals("https://example.org/one.png", c.getString(0));
		}

		// a second refresh updates the entries it already holds (by guid, else link)
		pages.put("/news.rss", rss("First, revised", host).getBytes("UTF-8"));
		// Taken before the second refresh; afterwards the channel's last_update must compare no
		// lower than this string.
		String before = DateFormatter.currentDate();
		refresh(news, host + "/news.rss");
		// The revised title replaces the stored row in place, keeping its link, thumb and date,
		// and no third row is added.
		assertTrue(entries(news).endsWith("First, revised|http://news/1|http://news/first.png|2024-01-02 10:00:00\n"));
		assertEquals(2, entries(news).split("\n").length);
		try (Cursor c = resolver.query(ChannelsContract.CONTENT_URI, new String[] { "last_update" }, "_id=?",
				new String[] { String.valueOf(news) }, null)) {
			c.moveToFirst();
			assertTrue(c.getString(0).compareTo(before) >= 0);
		}
		// A successful refresh shows no toast.
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		// stored dates read back as the lists show them
		assertEquals("3 hours ago", DateFormatter.formatRelative(DateFormatter.parseDate("2024-01-02 07:00:00"),
				DateFormatter.parseDate("2024-01-02 10:00:00")));
		// An RSS-style date with no time part does not parse and gives null.
		assertEquals(null, DateFormatter.parseDate("Tue, 02 Jan 2024"));
	}

	@Test
	public void thumbnailIsFetchedOnceIntoTheCacheAndTrimmedWithItsEntry() throws Exception {
		long channel = addChannel("big");
		ContentValues values = new ContentValues();
		values.put("channel_id", channel);
		values.put("thumb", host + "/thumb.png");
		values.put("pubdate", "2000-01-01 00:00:00");
		Uri oldest = resolver.insert(EntriesContract.CONTENT_URI, values);

		// Opening the entry's stream yields the thumb bytes from the local server, and afterwards
		// the row's _data holds the path of the cached file.
		try (InputStream in = resolver.openInputStream(oldest)) {
			assertArrayEquals(PNG, in.readAllBytes());
		}
		File cached;
		try (Cursor c = resolver.query(oldest, new String[] { "_data" }, null, null, null)) {
			c.moveToFirst();
			cached = new File(c.getString(0));
		}
		// The cached file lies in the app's external cache directory under Android/data.
		assertTrue(cached.getPath().endsWith("/Android/data/com.mivorio.dev451650.app418034/cache/" + cached.getName()));
		// With the page gone, a server fetch would get a 404, so the second read shows the bytes
		// come from the cached file.
		pages.remove("/thumb.png");
		try (InputStream in = resolver.openInputStream(oldest)) {
			assertArrayEquals(PNG, in.readAllBytes());
		}

		// The 200 extra rows have no thumb. Their pubdates run from 00:00:00 to 00:03:19, one
		// second apart (i = 199 gives 3 minutes, 19 seconds), all newer than the 2000 row.
		values.remove("thumb");
		for (int i = 0; i < 200; i++) {
			values.put("pubdate", String.format("2024-01-01 00:%02d:%02d", i / 60, i % 60));
			resolver.insert(EntriesContract.CONTENT_URI, values);
		}
		// Once a helper has been created and closed, the channel is expected to hold only its
		// newest 100 entries.
		new RssFeedDatabaseHelper(app).close();
		try (Cursor c = resolver.query(EntriesContract.CONTENT_URI, new String[] { "pubdate" }, "channel_id=?",
				new String[] { String.valueOf(channel) }, null)) {
			// 201 rows come down to 100. The 2000 row and the 101 oldest 2024 rows go, leaving i =
			// 100 to 199. i = 100 is 00:01:40, the oldest row kept, which the cursor gives last.
			assertEquals(100, c.getCount());
			c.moveToLast();
			assertEquals("2024-01-01 00:01:40", c.getString(0));
		}
		// Removing the thumbed entry also removed its cached file.
		assertFalse(cached.exists());
	}

	@Test
	public void upgradeFromVersionOneAddsTheLaterColumns() {
		// Builds a version 1 database by hand with the old tables and one row. The query naming
		// media_link, guid and last_update on entries then succeeds only after the provider's
		// upgrade adds them, and the old row must survive.
		File path = app.getDatabasePath("rssfeed.db");
		path.getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
		old.execSQL("CREATE TABLE rssfeed_channel (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT UNIQUE,link TEXT UNIQUE,last_update TEXT)");
		old.execSQL("CREATE TABLE rssfeed_entry (_id INTEGER PRIMARY KEY AUTOINCREMENT, channel_id INTEGER,title TEXT,description TEXT,"
				+ "summary TEXT,content TEXT,link TEXT,pubdate TEXT,updated TEXT,author TEXT,thumb TEXT,has_been_read boolean,_data TEXT)");
		old.execSQL("INSERT INTO rssfeed_entry (title) VALUES ('kept')");
		old.setVersion(1);
		old.close();

		try (Cursor c = resolver.query(EntriesContract.CONTENT_URI, new String[] { "title", "media_link", "guid", "last_update" },
				null, null, null)) {
			assertTrue(c.moveToFirst());
			assertEquals("kept", c.getString(0));
		}
	}

	@Test
	public void unreachableFeedEndsInToastAndBroadcasts() throws Exception {
		int port;
		// A port bound and released at once is free again, with no server listening when the fetch
		// runs.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		refresh(addChannel("down"), "http://127.0.0.1:" + port + "/feed.rss");
		// A failed fetch shows a toast with this prefix.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Feed refresh failed: "));
		// The second broadcast is FEED_PROCESSED, sent even though the fetch failed.
		assertEquals("com.mivorio.dev451650.app418034.intent.action.FEED_PROCESSED",
				shadowOf(app).getBroadcastIntents().get(1).getAction());
	}
}
