/*
 * Decides whether the screen counts as small by its height in pixels.
 */
package com.mivorio.dev451650.app418034;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class ScreenUtils {
  public static boolean isSmallScreen(final Context context) {
    boolean result = false;
    // An Activity fills these metrics from its window's default display; any other context uses
    // its resources' metrics, and a null context yields false.
    DisplayMetrics dm = new DisplayMetrics();
    if (context != null) {
      if (context instanceof Activity) {
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
      } else {
        Resources res = context.getResources();
        dm = new DisplayMetrics();
        if (res != null) {
          dm = res.getDisplayMetrics();
        }
      }
    }

    if (context != null && dm != null) {
      // Small means at most 500 pixels high: a height of 480 gives true, 800 gives false.
      result = dm.heightPixels <= 500;
    }
    return result;
  }

  

}
