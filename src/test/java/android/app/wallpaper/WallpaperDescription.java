package android.app.wallpaper;

/**
 * Stand-in for a class of Android 16 that Robolectric 4.18.1's wallpaper shadow names in its
 * methods. The SDK 35 runtime lacks it, and without it WallpaperManager cannot load under
 * Robolectric. Nothing calls it on SDK 35.
 */
public final class WallpaperDescription {
}
