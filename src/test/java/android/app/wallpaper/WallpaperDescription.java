// Stand-in for the API 36 class android.app.wallpaper.WallpaperDescription, which Robolectric 4.18.1's
// ShadowWallpaperManager names in a method signature; android-all 15 lacks it, so without this class
// WallpaperManager fails to initialise under SDK 35 (NoClassDefFoundError). Nothing uses its members.
package android.app.wallpaper;

public final class WallpaperDescription {
}
