package com.mivorio.dev451650.app418034;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Refreshes one RSS or Atom feed per intent ("URL", "CHANNEL_ID") on the IntentService worker
 * thread, between a FEED_STARTING and a FEED_PROCESSED broadcast. A failure shows a toast.
 */
public class RssService extends IntentService
{
  /** Shared by every instance: FEED_PROCESSED is sent only when it is back at zero. */
  private static int runningServiceCount = 0;
  private long channelId = -1;
  private String feedUrl = "";
  private Handler handler = null;

  public RssService()
  {
    super("RssService");
  }

  @Override
  public void onCreate()
  {
    super.onCreate();
    // Created on the main thread, so the toasts posted from onHandleIntent run there.
    handler = new Handler();
  }

  private void showMessage(String msg)
  {
    if (handler != null)
    {
      handler.post(new ToastRunnable(this, msg));
    }
  }

  @Override
  protected void onHandleIntent(Intent intent)
  {
    Bundle extras = intent.getExtras();
    feedUrl = "";
    if (extras != null)
    {
      channelId = extras.getLong("CHANNEL_ID");
      feedUrl = extras.getString("URL");

      Intent feedStarting = new Intent();
      feedStarting.setAction("com.mivorio.dev451650.app418034.intent.action.FEED_STARTING");
      feedStarting.addCategory(Intent.CATEGORY_DEFAULT);
      feedStarting.putExtra("URL", feedUrl);
      sendBroadcast(feedStarting);

      ++runningServiceCount;

      // Taken before the fetch: it becomes the last_update of the channel and of every stored entry.
      String refreshDate = DateFormatter.currentDate();
      try
      {
        refresh(refreshDate);
      }
      catch (Exception e)
      {
        String reason = e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
        showMessage(getString(R.string.rss_refresh_failed, reason));
      }

      --runningServiceCount;

      if (runningServiceCount == 0)
      {
        Intent done = new Intent();
        done.setAction("com.mivorio.dev451650.app418034.intent.action.FEED_PROCESSED");
        done.addCategory(Intent.CATEGORY_DEFAULT);
        done.putExtra("URL", feedUrl);
        sendBroadcast(done);
      }
    }
  }

  private void refresh(String refreshDate) throws Exception
  {
    HttpURLConnection connection = (HttpURLConnection) new URL(feedUrl).openConnection();
    try
    {
      connection.setConnectTimeout(15000);
      connection.setReadTimeout(30000);
      int responseCode = connection.getResponseCode();
      if (responseCode != HttpURLConnection.HTTP_OK)
      {
        throw new IOException("HTTP " + responseCode + " " + connection.getResponseMessage());
      }
      InputStream in = connection.getInputStream();
      try
      {
        new FeedParser(getContentResolver(), channelId, refreshDate).parse(in);
      }
      finally
      {
        in.close();
      }
    }
    finally
    {
      connection.disconnect();
    }
    ContentValues values = new ContentValues();
    values.put("last_update", refreshDate);
    getContentResolver().update(ChannelsContract.CONTENT_URI, values, "_id=?", new String[] { String.valueOf(channelId) });
  }
}
