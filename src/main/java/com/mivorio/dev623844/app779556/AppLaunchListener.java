/*
 * Implements com.flurry.android.b by passing the package name to com.flurry.android.a.a twice:
 * first as a key/value pair, then as the parameter map of an app_launch event.
 */
package com.mivorio.dev623844.app779556;

import java.util.HashMap;
import java.util.Map;

/**
 * Flurry listener that reports the app launch.
 */
final class AppLaunchListener implements com.flurry.android.b {
    @Override
    public final void a() {
        com.flurry.android.a.a("package_name", "com.mivorio.dev623844.app779556");

        final Map<String, String> params = new HashMap<String, String>();
        params.put("package_name", "com.mivorio.dev623844.app779556");

        com.flurry.android.a.a("app_launch", params);
    }
}
