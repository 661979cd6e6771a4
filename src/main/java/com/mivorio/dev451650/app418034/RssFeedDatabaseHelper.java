/*
 * SQLite helper for the version 4 feed database: a channel table, and an entry table linked to it
 * by channel_id. The constructor opens the database for writing, which runs onCreate or onUpgrade
 * as needed. It then trims each channel with more than 200 entries down to the 100 newest by
 * pubdate and deletes the files named in those entries' _data column.
 */
package com.mivorio.dev451650.app418034;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.os.Environment;

import java.io.File;

final class RssFeedDatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Reads the assertion status of RSSFeedProvider, not of this class; the check in onUpgrade
	 * runs only when that status is enabled.
	 */
	private static final boolean assertionsOff = !RSSFeedProvider.class.desiredAssertionStatus();

	RssFeedDatabaseHelper(Context context) {
		super(context, "rssfeed.db", null, 4);
		trimOldEntries();
	}

	// keeps only the newest 100 entries of channels holding more than 200
	private void trimOldEntries() {
		Cursor channelCursor = null;
		Cursor entryCursor = null;
		SQLiteDatabase db = getWritableDatabase();
		channelCursor = db.rawQuery("SELECT * FROM rssfeed_channel", null);

		if (channelCursor != null && channelCursor.moveToFirst()) {

			do {
				// Column 0 of SELECT * is _id, the first column in the channel table.
				long channelId = channelCursor.getLong(0);
				SQLiteStatement getEntriesPerChannel = db
						.compileStatement("SELECT COUNT(*) FROM rssfeed_entry WHERE channel_id=" + channelId);
				long entryCount = getEntriesPerChannel.simpleQueryForLong();
				getEntriesPerChannel.close();
				if (entryCount > 200L) {
					// LIMIT -1 OFFSET 100 selects every row after the 100 newest; pubdate is TEXT,
					// so newest means the greatest string value.
					entryCursor = db.rawQuery("SELECT * FROM rssfeed_entry WHERE _id in( SELECT _id FROM rssfeed_entry WHERE channel_id=" + channelId
							+ " ORDER BY pubdate DESC LIMIT -1 OFFSET 100)", null);
					if (entryCursor.moveToFirst()) {
						do {
							// Databases upgraded from versions 1 to 3 never gain a _data column,
							// so the index is then -1 and no file is removed.
							int columnIndex = entryCursor.getColumnIndex("_data");
							if (columnIndex != -1) {
								String filename = entryCursor.getString(columnIndex);
								if (filename != null) {
									File cached = new File(filename);
									if (cached.exists()) {
										cached.delete();
									}
								}
							}
						} while (entryCursor.moveToNext());
					}
					entryCursor.close();
					db.execSQL("DELETE FROM rssfeed_entry WHERE _id in( SELECT _id FROM rssfeed_entry WHERE channel_id=" + channelId
							+ " ORDER BY pubdate DESC LIMIT -1 OFFSET 100)");

				}

			} while (channelCursor.moveToNext());
		}

		if (channelCursor != null) {
			channelCursor.close();
		}
		if (entryCursor != null) {
			entryCursor.close();
		}

	}

	@Override
	public final void onCreate(SQLiteDatabase sqlitedatabase) {
		sqlitedatabase
				.execSQL("CREATE TABLE rssfeed_channel (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT UNIQUE,link TEXT UNIQUE,last_update TEXT);");
		sqlitedatabase
				.execSQL("CREATE TABLE rssfeed_entry (_id INTEGER PRIMARY KEY AUTOINCREMENT, channel_id INTEGER,title TEXT,description TEXT,summary TEXT,content TEXT,link TEXT,pubdate TEXT,updated TEXT,author TEXT,thumb TEXT,has_been_read boolean,media_link TEXT,guid TEXT,last_update TEXT,_data TEXT);");
	}

	/**
	 * Where RSSFeedProvider keeps fetched thumbnails.
	 */
	static File cacheDirectory()
	{
			File sdCard = Environment.getExternalStorageDirectory();
			return new File(sdCard + "/Android/data/com.mivorio.dev451650.app418034/cache");
	}

	private static void clearCacheDirectory()
	{
			File cacheDir = cacheDirectory();
			// Only direct children are deleted; a subdirectory that still holds files stays.
			if (cacheDir.isDirectory()) {
				String[] children = cacheDir.list();
				for (int i = 0; i < children.length; i++) {
					new File(cacheDir, children[i]).delete();
				}
			}
	}

	@Override
	public final void onUpgrade(SQLiteDatabase sqlitedatabase, int oldVersion, int newVersion) {
		if (!assertionsOff && newVersion != 4)
			throw new AssertionError();
		// The cases fall through: from version 1 all three columns are added, and from version 3
		// only last_update. Errors such as a duplicate column are swallowed.
		if (newVersion == 4 && oldVersion > 0 && oldVersion <= 4) {
			switch (oldVersion) {
				case 1:
					try {
						sqlitedatabase.execSQL("ALTER TABLE rssfeed_entry ADD COLUMN media_link TEXT");
					} catch (SQLException e) {
						// ignored
					}
				case 2:
					try {
						sqlitedatabase.execSQL("ALTER TABLE rssfeed_entry ADD COLUMN guid TEXT");
					} catch (SQLException e) {
						// ignored
					}
				case 3:
					try {
						sqlitedatabase.execSQL("ALTER TABLE rssfeed_entry ADD COLUMN last_update TEXT");
					} catch (SQLException e) {
						// ignored
					}
					break;
			}
		} else {
			// Reached for old versions outside 1 to 4; all feed data and cached files are lost.
			sqlitedatabase.execSQL("DROP TABLE IF EXISTS rssfeed_channel");
			sqlitedatabase.execSQL("DROP TABLE IF EXISTS rssfeed_entry");
			clearCacheDirectory();
			onCreate(sqlitedatabase);
		}
	}
}
