/*
 * Sets a bitmap as the device wallpaper off the UI thread and reports the result to a callback.
 * The context and callback are held through weak references, so if the context is gone the result
 * is false, and if the callback is gone nothing is reported. Cancelling drops the callback.
 */
package com.mivorio.dev451650.app418034;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.IOException;
import java.lang.ref.WeakReference;

public final class WallpaperTask extends AsyncTask
{
	private WeakReference<WallpaperCallback> callbackRef;
	private WeakReference<Context> contextRef;
	
  public WallpaperTask(Context context, WallpaperCallback callback)
  {
    contextRef = new WeakReference<Context>(context);
    callbackRef = new WeakReference<WallpaperCallback>(callback);
  }
  
  private boolean setWallpaper(Bitmap bitmap)
  {
    boolean result = false;
    Context context = null;
    if (contextRef != null)
    {
      context = contextRef.get();
    }
    // A null bitmap or a collected context fails without calling WallpaperManager.
    if ((bitmap == null) || (context == null))
    {
      return false;
    } else
    {
      WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
      if (wallpaperManager != null)
      {
        try
        {
          wallpaperManager.setBitmap(bitmap);
    	  result = true;
    	  return result;
        } catch (IOException ex)
        {
          result = false;
        }
      }
    }
    return result;
  }

  protected final Object doInBackground(Object[] params)
  {
	  // The first parameter must be the Bitmap. A null params array yields false.
	  return Boolean.valueOf(params != null && setWallpaper((Bitmap) params[0]));
   }
  
  protected final void onCancelled()
  {
	// Clearing the reference means a cancelled task never reports.
	callbackRef = null;
  }
  
  /**
   * Runs on the UI thread. The Boolean is unboxed into onResult.
   */
  protected final void onPostExecute(Object result)
  {
	  Boolean bool = (Boolean)result;
      WallpaperCallback callback = null;
      if (callbackRef != null)
      {
        callback = callbackRef.get();
        if (callback != null)
        {
          callback.onResult(bool);
        }
      }
  }
}
