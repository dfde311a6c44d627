/*
 * Static helpers that build a parameter map tagged with the app's package name and pass named
 * events to com.flurry.android.a.a; trackPageView, trackBannerAd and endSession each do nothing
 * when isAnalyticsEnabled returns false.
 */
package com.mivorio.dev623844.app779556;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsHelper {

	public static void trackPageView(final String pageName) {
		if (isAnalyticsEnabled()) {
			final Map<String, String> params = new HashMap<String, String>();
			params.put("package_name", "com.mivorio.dev623844.app779556");

			// A null or empty page name leaves out activity_type, so the page_view event carries
			// only package_name.
			if (pageName != null && !pageName.equals("")) {
				params.put("activity_type", pageName);
			}

			// Log the page view event
			com.flurry.android.a.a("page_view", params);
		}
	}

	public static boolean isAnalyticsEnabled() {
		return com.flurry.android.a.a();
	}

	public static void endSession() {
		if (isAnalyticsEnabled()) {
			com.flurry.android.a.b();
		}
	}

	public static void trackBannerAd() {
		if (isAnalyticsEnabled()) {
			final Map<String, String> params = new HashMap<String, String>();
			params.put("package_name", "com.mivorio.dev623844.app779556");

			com.flurry.android.a.a("banner_ad", params);
		}
	}
}
