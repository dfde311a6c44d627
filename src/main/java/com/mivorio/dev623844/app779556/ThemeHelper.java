/*
 * Stores one boolean in the private "theme" preferences. getTheme maps it to the dark or light
 * style, and MivorioActivity reads it before each screen is built.
 */
package com.mivorio.dev623844.app779556;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.MenuItem;

/**
 * Keeps the user's choice of the light or the dark theme.
 */
public final class ThemeHelper {
    private static final String PREFERENCES = "theme";
    private static final String KEY_DARK = "dark";

    private ThemeHelper() {
    }

    private static SharedPreferences getPreferences(final Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static int getTheme(final Context context) {
        // An absent key counts as false, so a fresh install starts light.
        return getPreferences(context).getBoolean(KEY_DARK, false) ? R.style.AppTheme_Dark : R.style.AppTheme;
    }

    /**
     * Switches and saves the theme when the theme item is chosen, then recreates the screen.
     *
     * @return whether the item was the theme item.
     */
    public static boolean handleMenuItem(final Activity activity, final MenuItem item) {
        if (item.getItemId() != R.id.switch_theme) {
            return false;
        }
        final SharedPreferences preferences = getPreferences(activity);
        // apply writes to disk later but updates the in-memory preferences at once, so the
        // recreated screen's getTheme already sees the switch.
        preferences.edit().putBoolean(KEY_DARK, !preferences.getBoolean(KEY_DARK, false)).apply();
        // Recreation passes saved state, so MivorioActivity does not report a new launch.
        activity.recreate();
        return true;
    }
}
