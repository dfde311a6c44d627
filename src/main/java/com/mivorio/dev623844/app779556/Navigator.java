/*
 * Wraps the startActivity call in a Runnable and hands it to AdManager's interstitial helper,
 * whose timing decides whether it runs at once, on the ad's close or on its failure.
 */
package com.mivorio.dev623844.app779556;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens other screens through the interstitial helper, which decides when the navigation runs.
 */
public final class Navigator {
    private Navigator() {
    }

    public static void startActivity(final Activity activity, final Intent intent) {
        AdManager.getInterstitialHelper().requestShow(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
