/*
 * Stand-in for the analytics service's client (Flurry), which is not part of this build: it keeps
 * whether a session is active and logs each event and property through android.util.Log. Nothing
 * is sent over the network.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class a {
    public static final String TAG = "Analytics";

    private static boolean sessionActive;

    private a() {
    }

    /**
     * Starts a session for the app and tells the listener.
     */
    public static void a(final Context context, final b listener) {
        sessionActive = true;
        Log.i(TAG, "session started: " + context.getPackageName());
        if (listener != null) {
            listener.a();
        }
    }

    /**
     * Logs an event with its parameters.
     */
    public static void a(final String event, final Map<String, String> params) {
        if (sessionActive) {
            Log.i(TAG, "event " + event + " " + params);
        }
    }

    /**
     * Sets a session property.
     */
    public static void a(final String key, final String value) {
        if (sessionActive) {
            Log.i(TAG, "property " + key + "=" + value);
        }
    }

    /**
     * @return whether a session is active.
     */
    public static boolean a() {
        return sessionActive;
    }

    /**
     * Ends the session.
     */
    public static void b() {
        sessionActive = false;
        Log.i(TAG, "session ended");
    }
}
