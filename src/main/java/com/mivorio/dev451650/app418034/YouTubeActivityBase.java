package com.mivorio.dev451650.app418034;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

/**
 * List screen base for one YouTube feed. It keeps the feed's channel row, a cursor on the
 * channel's videos and the adapter over it, and refreshes through YouTubeService. Subclasses own
 * the views and fill the hooks.
 */
public abstract class YouTubeActivityBase extends SherlockFragmentActivity
{
    /**
     * The channel's entries, newest first, with the columns EntryListAdapter binds and video_id
     * (the entry's guid).
     */
    protected Cursor cursor;
    private long channelId = -1;

    /**
     * Reacts only to the broadcasts of this screen's feed URL.
     */
    private final BroadcastReceiver feedReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (!getFeedUrl().equals(intent.getStringExtra("URL")))
            {
                return;
            }
            if ("com.mivorio.dev451650.app418034.intent.action.FEED_STARTING".equals(intent.getAction()))
            {
                startRefreshing();
            }
            else
            {
                stopRefreshing();
                reloadEntries();
            }
        }
    };

    protected abstract String getFeedUrl();

    protected abstract void applyAdapter(FeedAdapter adapter);

    protected abstract int getLayoutResource();

    protected abstract ListView getListView();

    protected abstract FeedAdapter findAdapter();

    /** Title of the channel row added for the feed. */
    protected abstract String getSourceName();

    protected abstract void startRefreshing();

    protected abstract void stopRefreshing();

    /** When true, videos that left the feed stay stored. */
    protected abstract boolean isCacheEnabled();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        channelId = ChannelsContract.findOrAdd(getContentResolver(), getFeedUrl(), getSourceName());
        cursor = queryEntries();
        applyAdapter(new FeedAdapter(this, cursor, getListView(), getLayoutResource()));

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.mivorio.dev451650.app418034.intent.action.FEED_STARTING");
        filter.addAction("com.mivorio.dev451650.app418034.intent.action.FEED_PROCESSED");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // From Android 13 a receiver of the app's own broadcasts says it is not exported.
        if (Build.VERSION.SDK_INT >= 33)
        {
            registerReceiver(feedReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
        else
        {
            registerReceiver(feedReceiver, filter);
        }

        // Only a fresh open refreshes; a restored screen shows what is stored.
        if (savedInstanceState == null)
        {
            refreshFeed();
        }
    }


    private Cursor queryEntries()
    {
        return getContentResolver().query(EntriesContract.CONTENT_URI,
            new String[] { "_id", "title", "summary", "link", "content", "pubdate", "thumb", "media_link",
                "guid AS video_id" },
            "channel_id = ?", new String[] { String.valueOf(channelId) }, "pubdate DESC");
    }

    /**
     * Swaps a fresh cursor into the adapter; the adapter closes the old one.
     */
    private void reloadEntries()
    {
        FeedAdapter adapter = findAdapter();
        if (adapter != null)
        {
            cursor = queryEntries();
            adapter.changeCursor(cursor);
        }
    }

    /**
     * Starts YouTubeService for the feed.
     */
    void refreshFeed()
    {
        Intent intent = new Intent(this, YouTubeService.class);
        intent.putExtra("URL", getFeedUrl());
        intent.putExtra("CHANNEL_ID", channelId);
        intent.putExtra("REMOVE_ITEMS_NOT_IN_FEED", !isCacheEnabled());
        startService(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.youtube_menu_refresh)
        {
            refreshFeed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy()
    {
        unregisterReceiver(feedReceiver);
        if (cursor != null)
        {
            cursor.close();
        }
        super.onDestroy();
    }
}
