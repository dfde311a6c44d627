/*
 * Stores the application context once onCreate runs; getAppContext returns null before that, and
 * WallpaperHelper depends on it being set.
 */
package com.mivorio.dev623844.app779556;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for code that has no activity at hand.
 */
public class MivorioApplication extends Application {
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
