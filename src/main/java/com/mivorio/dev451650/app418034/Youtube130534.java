/*
 * Activity that lists YouTube entries in a pull-to-refresh list and supplies its base class with
 * the feed URL, row layout, adapter access and refresh-indicator control. A tap on a row reads the
 * video id from the base class's cursor. It opens the video in an app that handles vnd.youtube
 * links, or else in a browser. A long press shares the watch URL. The list's scroll state is
 * saved, read back on restore, and applied in onResume.
 */
package com.mivorio.dev451650.app418034;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;

public class Youtube130534 extends YouTubeActivityBase implements
    AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
    {
  private PullToRefreshListView refreshListView;
  /**
   * Fixed at 1, which selects the card row layout and removes list dividers; 0 would use the plain
   * row layout with a 2-pixel coloured divider.
   */
  DisplayMode displayMode = DisplayMode.SHOW_YOUTUBE_CONTENT;
  private Parcelable savedListState = null;
  /**
   * Starts at 0 and becomes -1 in onCreate. It turns list positions into cursor rows: list
   * position 0 maps to -1 and is ignored, and list position 1 maps to cursor row 0.
   */
  private int positionOffset = 0;
  /**
   * Static, so one cache helper is shared by every instance of this activity; the cache setting is
   * looked up under the key "list".
   */
  private static FeedCacheHelper feedCacheHelper = new FeedCacheHelper();
  private int dividerStyle = 1;
    
    @Override
    protected final String getFeedUrl()
    {
      return getString(R.string.Youtube130534_youtube_feed_url);
    }
    
    @Override
    protected final void applyAdapter(FeedAdapter adapter)
    {
      if (refreshListView != null)
      {
        ListView listView = (ListView) refreshListView.getRefreshableView();
        
        if (listView != null)
        {
          listView.setAdapter(adapter);
        }
      }
    }

    @Override
    protected final int getLayoutResource()
        {
        	if (dividerStyle == 1) {   
    
     			return R.layout.youtube_media_entry_row_card;
      
      } else {
        	
    	 		return R.layout.youtube_media_entry_row;	 
      		
      }
    }
    
    @Override
    protected final ListView getListView()
    {
      return refreshListView != null ? (ListView) refreshListView.getRefreshableView() : null;
    }
    
    @Override
    protected final FeedAdapter findAdapter()
    {
      if (refreshListView != null)
      {
        ListView listView = (ListView) refreshListView.getRefreshableView();
        
        if (listView != null)
        {
          // The list's adapter is taken to be a HeaderViewListAdapter, so the FeedAdapter set in
          // applyAdapter is reached by unwrapping it.
          final HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) listView.getAdapter();     
          return (FeedAdapter) headerViewListAdapter.getWrappedAdapter();
          }
      }
      
      return null;
    }
    
    @Override
    protected final String getSourceName()
    {
      return "YouTube";
    }
    
    @Override
    protected final void startRefreshing()
    {
      if (refreshListView != null)
      {
        refreshListView.setRefreshing();
      }
    }
    
    @Override
    protected final void stopRefreshing()
    {
      if (refreshListView != null)
      {
        refreshListView.onRefreshComplete();
      }
    }
    
    @Override
    protected final boolean isCacheEnabled()
    {
      return feedCacheHelper.isEnabled(this, "list"); 
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
      // The layout, listeners and dividers are set up before super.onCreate, so getListView and
      // the other getters already return the list if the base class calls them during its
      // onCreate.
      setContentView(R.layout.youtube_list_youtube130534);
      
      refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
      
      // Subtracted in onCreate rather than set directly, so a second onCreate on the same instance
      // would shift it to -2.
      positionOffset -= 1;
            
        if (refreshListView != null)
        	
        	
        {
            refreshListView.setOnRefreshListener(new FeedRefreshListener(this));
            ListView actualListView = (ListView) refreshListView.getRefreshableView();
            
            if (actualListView != null)
            {

            	actualListView.setFooterDividersEnabled(false);
            	
            	if (dividerStyle == 0) {   
            		
            		actualListView.setDivider(new ColorDrawable(getResources().getColor(R.color.list_divider_color)));
            		actualListView.setDividerHeight(2);
            	} else if (dividerStyle == 1) {   
            		
            		actualListView.setDivider(null);
            		actualListView.setDividerHeight(0);
   
            	}
         	
         	
              actualListView.setOnItemLongClickListener(this);
              actualListView.setOnItemClickListener(this);
            }
          }
      super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu)
    {
      MenuInflater inflater = getSupportMenuInflater();
      inflater.inflate(R.menu.youtube_list_options_menu, menu);
      

      
      return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
      String videoId = "";
      String url = "";
      Intent intent = null;
      position += positionOffset;
      
      // A negative position means the row at list position 0, and the tap is ignored.
      if (position >= 0)
      {
        cursor.moveToPosition(position);
        videoId = cursor.getString(cursor.getColumnIndexOrThrow("video_id"));
        
        if (videoId != null && !videoId.equals(""))
        {
          url = "http://www.youtube.com/watch?v=" + videoId;
        }
        
        if (videoId != null && !videoId.equals(""))
        {
          intent = new Intent(Intent.ACTION_VIEW, 
                           Uri.parse("vnd.youtube:" + videoId));
          intent.putExtra("VIDEO_ID", videoId);
          // With no activity able to handle vnd.youtube links, the intent is replaced by a plain
          // browser view of the watch URL.
          if (getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() == 0)
          {
            //If no app handles YouTube links, just use a browser launch instead.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
          }
        }
        else if (url != null && !url.equals(""))
        {
           intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        
        
        if (intent != null)
        {
          try
          {
            startActivity(intent);          
          }
          catch (ActivityNotFoundException e)
          {
            // If the chosen activity still cannot be found, the watch URL is tried once more in a
            // browser, and any failure is swallowed.
            Intent browserLaunch = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try
            {
              startActivity(browserLaunch);
            }
            catch (Exception e2)
            {
              
            }
          }
        }
      }
      
    }

  @Override
  public boolean onItemLongClick(AdapterView<?> l, View v, int position,
      long id) {
    
    
    // Uses the same offset as onItemClick, so list position 0 is skipped and a long press is
    // consumed either way by returning true.
    position += positionOffset;
    
    if (position >= 0)
    {
      cursor.moveToPosition(position);
      
      Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND); 

      shareIntent.setType("text/plain");

      String url = "http://www.youtube.com/watch?v=" + cursor.getString(cursor.getColumnIndexOrThrow("video_id"));
      shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, url.equals("") ? url : url + ": ");              

      startActivity(Intent.createChooser(shareIntent, getString(R.string.share_using)));         

      

    }
    
    return true;
    
  }
  
  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState)
  {
    // The state is only held here, because the list is restored in onResume, which runs after this
    // method.
    savedListState = savedInstanceState.getParcelable("listState");
    
    super.onRestoreInstanceState(savedInstanceState);
  }
  
  @Override
  protected void onResume()
  {
    // The saved state is applied once and then cleared, so later resumes keep the current scroll
    // position.
    if (savedListState != null)
    {
      if (refreshListView != null)
      {
        ((ListView) refreshListView.getRefreshableView()).onRestoreInstanceState(savedListState);
      }
      savedListState = null;
    }
    super.onResume();
  }
  
  @Override
  public void onSaveInstanceState(Bundle savedInstanceState)
  {
    super.onSaveInstanceState(savedInstanceState);
    
    if (refreshListView != null)
    {
      // The list's current state replaces the held value; if the list is missing, the state held
      // earlier is saved instead, and it may be null.
      savedListState = ((ListView) refreshListView.getRefreshableView()).onSaveInstanceState();
    }
    savedInstanceState.putParcelable("listState", savedListState);
    
  }
  
}
