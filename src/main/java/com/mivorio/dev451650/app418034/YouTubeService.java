/*
 * Background service that refreshes one YouTube Data API feed per intent into a content provider
 * and tells the UI through broadcasts. The intent extras give a channel id and a URL. The service
 * first sends a "starting" broadcast and records the refresh time. Next it checks connectivity and
 * hands the URL to a FeedReader method chosen by the URL's last path segment. Failures show as
 * toasts posted to the main thread. It can then delete stale rows for the channel, and it sends a
 * "processed" broadcast once the static job count drops back to zero.
 */
package com.mivorio.dev451650.app418034;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

public class YouTubeService extends IntentService
{
  /**
   * Shared by every instance; raised when a job starts and lowered after its fetch, so the done
   * broadcast is sent only when the count is back at zero.
   */
  private static int runningServiceCount = 0;
  private long channelId = -1;
  private String feedUrl = "";
  private Handler handler = null;

  public YouTubeService()
  {
    super("YouTubeService");
  }

  private void showMessage(final String msg)
  {
    // The handler is created in onCreate, so toasts are posted to the thread that created the
    // service rather than run on the worker thread.
    if (handler != null)
    {
      handler.post(new ToastRunnable(getApplicationContext(), msg));
    }
  }
  
  @Override
  public void onCreate() {
    super.onCreate();
    handler = new Handler();
  }

  @Override
  protected void onHandleIntent(Intent intent)
  {
    Bundle extras = intent.getExtras();
    
    feedUrl = "";
    // Without extras nothing happens: there is no fetch and neither broadcast is sent.
    if (extras != null)
    {
      channelId = extras.getLong("CHANNEL_ID");
      feedUrl = extras.getString("URL");
      
      Intent feedStarting = new Intent();
      feedStarting.setAction("com.mivorio.dev451650.app418034.intent.action.FEED_STARTING");
      feedStarting.addCategory(Intent.CATEGORY_DEFAULT);
      feedStarting.putExtra("URL", feedUrl);
      feedStarting.putExtra("STARTING", true); 
      sendBroadcast(feedStarting);
      
      ++runningServiceCount;
      
      //Save the current time to use for updating items -- before doing anything else.
      String strDateBeforeRefresh = DateFormatter.currentDate();
      
      // The timestamp is stored under the channel id as a string key, for example "7", before any
      // fetching starts.
      String strChannelId = String.valueOf(channelId); 
      setLastRefreshDate(strChannelId, strDateBeforeRefresh);
      
      ContentResolver resolver = getContentResolver();

      //Check connectivity before fetching the feed; fall back to the active network state.
      boolean isConnected;
      // A reachable youtube.com counts as connected. Otherwise the active network state decides,
      // but only if ACCESS_NETWORK_STATE is granted.
      if (UrlChecker.isReachable("http://www.youtube.com/"))
      {
        isConnected = true;
      }
      else
      {
        // The permission check runs once and its result is cached in static UrlChecker fields for
        // later jobs.
        if (!UrlChecker.permissionChecked)
        {
          UrlChecker.hasNetworkStatePermission = getApplicationContext()
              .checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == PackageManager.PERMISSION_GRANTED;
          UrlChecker.permissionChecked = true;
        }
        if (UrlChecker.hasNetworkStatePermission)
        {
          NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
              .getActiveNetworkInfo();
          isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
        }
        else
        {
          isConnected = false;
        }
      }
      
      if (isConnected)
      {
        FeedReader feedReader = new FeedReader(this);
        boolean success = false;
        // A null or empty URL skips the fetch and leaves success false, so the reader's last error
        // message is shown.
        if (feedUrl != null && !feedUrl.equals("") && feedReader.context != null)
        {
          Uri uri = Uri.parse(feedUrl);
          if (uri != null)
          {
            //The last path segment names the YouTube Data API resource.
            String resource = uri.getLastPathSegment();
            if ("channels".equals(resource))
            {
              success = feedReader.refreshChannel(uri, channelId, resolver);
            }
            else if ("playlistItems".equals(resource))
            {
              success = feedReader.refreshPlaylistItems(uri, channelId, resolver);
            }
            else if ("search".equals(resource))
            {
              success = feedReader.refreshSearch(uri, channelId, resolver);
            }
            else
            {
              // An unrecognised resource name sets error code 51 on the reader before its message
              // is shown.
              feedReader.setError(51);
              success = false;
            }
          }
        }
        if (!success)
        {
          showMessage(feedReader.lastErrorMessage);
        }
      }
      else
      {
        showMessage(getString(R.string.no_data_connection));
      }

      --runningServiceCount;

      // For channel 7 with refresh time T, this deletes channel 7's rows whose last_update is
      // earlier than T, which the code takes to mean rows absent from the feed.
      if (extras.getBoolean("REMOVE_ITEMS_NOT_IN_FEED", false))
      {
        //Delete items not in the feed.
        String where = "channel_id= ? AND last_update < ?";
        String whereVals[] = new String[2];
        whereVals[0] = String.valueOf(channelId);
        whereVals[1] = strDateBeforeRefresh;
        resolver.delete(EntriesContract.CONTENT_URI, where, whereVals);
      }

      

      if (runningServiceCount == 0)
      {
        //All jobs done -- notify the UI with the original URL we were given.
        Intent done = new Intent();
        done.setAction("com.mivorio.dev451650.app418034.intent.action.FEED_PROCESSED");
        done.addCategory(Intent.CATEGORY_DEFAULT);
        // The done broadcast carries the URL this job was given, and STARTING false separates it
        // from the starting broadcast.
        done.putExtra("URL", feedUrl);
        done.putExtra("STARTING", false); 
        sendBroadcast(done);

      }
    }

  }

  private void setLastRefreshDate(String channelId, String refreshDate)
  {
    SharedPreferences settings;
    SharedPreferences.Editor editor;
    // Private preferences file mapping channel id to its last refresh time; commit writes
    // synchronously before the fetch begins.
    settings = getSharedPreferences("com.mivorio.dev451650.app418034.YouTubeRefreshDates", Context.MODE_PRIVATE);
    if (settings != null)
    {
      editor = settings.edit();
      if (editor != null)
      {
        editor.putString(channelId, refreshDate);
        editor.commit();
      }
    }

  }


  @Override
  public void onDestroy()
  {
    super.onDestroy();
  }
}
