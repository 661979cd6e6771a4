/*
 * Receives whether the wallpaper was set, true on success.
 */
package com.mivorio.dev451650.app418034;

public interface WallpaperCallback
{
    void onResult(boolean result);
}
