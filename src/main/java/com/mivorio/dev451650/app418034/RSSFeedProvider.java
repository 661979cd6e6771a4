/*
 * Serves four URIs on two tables: channels uses rssfeed_channel, and entries, entries/# and
 * entrieslist all use rssfeed_entry, with entries/# adding an _id=? clause bound to the URI's last
 * segment. Every operation first passes the URI through match, which throws on an unknown one.
 * Writes go through the helper's writable database and then notify the URI plus, for entry URIs,
 * one of the EntriesContract URIs. openFile serves only entries/#, downloading the entry's thumb
 * into a cache file on first need and saving its path in _data.
 */
package com.mivorio.dev451650.app418034;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Channels and entries of the RSS feeds, stored by RssFeedDatabaseHelper. entries/# opens the
 * entry's thumbnail file.
 */
public class RSSFeedProvider extends ContentProvider {
	private static final String AUTHORITY = "com.mivorio.dev451650.app418034.provider.RSSFeed";
	private static final int CHANNELS = 1;
	private static final int ENTRIES = 2;
	private static final int ENTRY_ID = 3;
	private static final int ENTRIES_LIST = 4;
	/**
	 * NO_MATCH is what match returns for any URI not added below.
	 */
	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		uriMatcher.addURI(AUTHORITY, "channels", CHANNELS);
		uriMatcher.addURI(AUTHORITY, "entries", ENTRIES);
		// # matches only a numeric segment, so the last path segment used as _id is digits.
		uriMatcher.addURI(AUTHORITY, "entries/#", ENTRY_ID);
		uriMatcher.addURI(AUTHORITY, "entrieslist", ENTRIES_LIST);
	}

	private RssFeedDatabaseHelper dbHelper;

	@Override
	public boolean onCreate() {
		dbHelper = new RssFeedDatabaseHelper(getContext());
		return true;
	}

	private static int match(Uri uri) {
		int match = uriMatcher.match(uri);
		if (match == UriMatcher.NO_MATCH)
			throw new IllegalArgumentException("Unknown URI " + uri);
		return match;
	}

	private static String table(int match) {
		// Every code but CHANNELS, including ENTRY_ID and ENTRIES_LIST, maps to the entry table.
		return match == CHANNELS ? "rssfeed_channel" : "rssfeed_entry";
	}

	// entries/# narrows the selection to its _id
	private static String selection(int match, String selection) {
		// concatenateWhere gives "_id=?" for a null selection and "(read=0) AND (_id=?)" for
		// "read=0".
		return match == ENTRY_ID ? DatabaseUtils.concatenateWhere(selection, "_id=?") : selection;
	}

	private static String[] selectionArgs(Uri uri, int match, String[] selectionArgs) {
		// The id goes last to match the ? appended last: entries/42 with args {"1"} binds {"1",
		// "42"}.
		return match == ENTRY_ID
				? DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { uri.getLastPathSegment() })
				: selectionArgs;
	}

	/**
	 * An entry change is also sent for the other entry URI, so lists on either one see it.
	 */
	private void notifyChange(Uri uri, int match) {
		ContentResolver resolver = getContext().getContentResolver();
		resolver.notifyChange(uri, null);
		// An ENTRIES_LIST change notifies CONTENT_URI, while ENTRIES and ENTRY_ID changes notify
		// LIST_CONTENT_URI.
		if (match != CHANNELS) {
			resolver.notifyChange(match == ENTRIES_LIST ? EntriesContract.CONTENT_URI : EntriesContract.LIST_CONTENT_URI, null);
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		int match = match(uri);
		// Entry queries default to newest first; channel queries keep the database's order.
		if (sortOrder == null && match != CHANNELS)
			sortOrder = "pubdate DESC";
		Cursor cursor = dbHelper.getReadableDatabase().query(table(match), projection, selection(match, selection),
				selectionArgs(uri, match, selectionArgs), null, null, sortOrder);
		// The cursor watches the queried URI, so a notifyChange on it tells its observers to
		// reload.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		switch (match(uri)) {
		case CHANNELS:
			return "vnd.android.cursor.dir/vnd.mivorio.rssfeed.channel";
		case ENTRY_ID:
			return "vnd.android.cursor.item/vnd.mivorio.rssfeed.entry";
		default:
			return "vnd.android.cursor.dir/vnd.mivorio.rssfeed.entry";
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		int match = match(uri);
		// entries/# names one existing row, so it cannot take an insert.
		if (match == ENTRY_ID)
			throw new IllegalArgumentException("Cannot insert into " + uri);
		long id = dbHelper.getWritableDatabase().insert(table(match), null, values);
		// SQLiteDatabase.insert returns -1 when the row was not written.
		if (id == -1)
			throw new SQLException("Failed to insert row into " + uri);
		notifyChange(uri, match);
		// For example, an insert on entries that gets id 7 returns entries/7.
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int match = match(uri);
		int count = dbHelper.getWritableDatabase().update(table(match), values, selection(match, selection),
				selectionArgs(uri, match, selectionArgs));
		// Observers are notified even when no row changed.
		notifyChange(uri, match);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int match = match(uri);
		int count = dbHelper.getWritableDatabase().delete(table(match), selection(match, selection),
				selectionArgs(uri, match, selectionArgs));
		notifyChange(uri, match);
		return count;
	}

	/**
	 * Opens the file named in the entry's _data. When there is none yet, the entry's thumb URL is
	 * fetched into the cache folder and its path recorded in _data.
	 */
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// Checked with the matcher directly so a wrong URI gives FileNotFoundException, the only
		// checked exception openFile may throw.
		if (uriMatcher.match(uri) != ENTRY_ID)
			throw new FileNotFoundException("No file for " + uri);
		String id = uri.getLastPathSegment();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = db.query("rssfeed_entry", new String[] { "_data", "thumb" }, "_id=?", new String[] { id }, null,
				null, null);
		String path = null;
		String thumb = null;
		try {
			if (!cursor.moveToFirst())
				throw new FileNotFoundException("No entry " + uri);
			path = cursor.getString(0);
			thumb = cursor.getString(1);
		} finally {
			// Closed before any download, so the cursor is not held during network I/O.
			cursor.close();
		}
		// A recorded path whose file has gone from the cache is fetched again.
		if (path == null || path.equals("") || !new File(path).exists()) {
			if (thumb == null || thumb.equals(""))
				throw new FileNotFoundException("No thumbnail for " + uri);
			File cacheDir = RssFeedDatabaseHelper.cacheDirectory();
			cacheDir.mkdirs();
			// One file per entry id, so a refetch overwrites the same file.
			File file = new File(cacheDir, "thumb_" + id);
			download(thumb, file);
			path = file.getPath();
			ContentValues values = new ContentValues();
			values.put("_data", path);
			// Written on the database directly, so no change notification is sent for this update.
			db.update("rssfeed_entry", values, "_id=?", new String[] { id });
		}
		return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
	}

	private static void download(String url, File file) throws FileNotFoundException {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				// A non-200 status becomes an IOException and is handled by the catch below.
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
					throw new IOException("HTTP " + connection.getResponseCode());
				InputStream in = connection.getInputStream();
				OutputStream out = new FileOutputStream(file);
				try {
					byte[] buffer = new byte[8192];
					int read;
					while ((read = in.read(buffer)) != -1)
						out.write(buffer, 0, read);
				} finally {
					out.close();
					in.close();
				}
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			// Removes a partly written file; its path was never saved in _data.
			file.delete();
			// Turned into FileNotFoundException so openFile can pass it on.
			throw new FileNotFoundException("Cannot fetch " + url + ": " + e.getMessage());
		}
	}
}
