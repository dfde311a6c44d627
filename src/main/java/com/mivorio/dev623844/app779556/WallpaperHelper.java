/*
 * Static checks that query the system through MivorioApplication's context, so they need the
 * application's onCreate to have run.
 */
package com.mivorio.dev623844.app779556;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * What the device offers for setting a wallpaper.
 */
final class WallpaperHelper {
    private WallpaperHelper() {
    }

    /**
     * @return true where the user may not set a wallpaper.
     */
    static boolean isDisabled() {
        // isSetWallpaperAllowed exists only from API 24 (N); earlier devices are treated as
        // allowing it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        return !WallpaperManager.getInstance(MivorioApplication.getAppContext()).isSetWallpaperAllowed();
    }

    /**
     * @return whether an app takes images through ACTION_ATTACH_DATA.
     */
    static boolean canAttachData() {
        // Any image MIME type; one matching activity is enough.
        return isHandled(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    /**
     * @return whether an app takes ACTION_SET_WALLPAPER.
     */
    static boolean hasFallback() {
        return isHandled(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    static void launchFallback(final Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean isHandled(final Intent intent) {
        final Context context = MivorioApplication.getAppContext();
        // An empty list means no activity takes the intent, and starting it, as launchFallback
        // does, would throw ActivityNotFoundException.
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
