/*
 * Routes every ad decision through two process-wide controllers. loadAd shows or hides one
 * screen's banner slot, and the nested helper answers the interstitial questions that Navigator's
 * requestShow asks. initialize and onInterstitialEvent both call the helper's loadAd, which copies
 * the controller's enabled flag; canShow and isShowing stay false until that has run.
 */
package com.mivorio.dev623844.app779556;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Places banners and runs interstitials through the app's ad controllers. No ad network is part
 * of this build: the no-op controllers answer for it, so no ad shows and navigation runs at once.
 */
public final class AdManager {
    private static final AdController bannerController = new NoopBannerController();
    private static final InterstitialHelperBase interstitialHelper = new InterstitialHelper();

    private AdManager() {
    }

    public static void initialize() {
        interstitialHelper.loadAd();
    }

    static InterstitialHelperBase getInterstitialHelper() {
        return interstitialHelper;
    }

    /**
     * Shows a banner in the slot when both the screen and the banner controller want one;
     * otherwise the slot is hidden.
     */
    public static void loadAd(final MivorioActivity activity, final LinearLayout adLayout) {
        // A screen without a banner slot passes null and nothing changes.
        if (adLayout == null) {
            return;
        }
        // The checks short-circuit in order, so the controller is asked about this activity only
        // when the screen itself wants ads.
        if (activity.showsAds() && bannerController.isAdEnabled()
                && bannerController.shouldShowAd(activity, adLayout)) {
            adLayout.setVisibility(View.VISIBLE);
            bannerController.onAdPlaced(activity, adLayout, 0);
            AnalyticsHelper.trackBannerAd();
        } else {
            // GONE rather than INVISIBLE, so an empty slot takes no space in the layout.
            adLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Called after each interstitial event; asks for the next ad.
     */
    public static void onInterstitialEvent() {
        interstitialHelper.loadAd();
    }

    /**
     * The app's interstitial helper, backed by the interstitial controller.
     */
    private static final class InterstitialHelper extends InterstitialHelperBase {
        private final AdController controller = new NoopInterstitialController();

        @Override
        protected int getState() {
            // With this timing, a pending navigation runs when the ad closes or when it fails.
            return InterstitialTiming.NAVIGATE_ON_CLOSE_OR_FAIL;
        }

        @Override
        protected boolean canShow(final Activity host) {
            return enabled && controller.shouldShowAd(host, null);
        }

        @Override
        protected boolean isReady() {
            // Ready means the controller reports at least one ad.
            return controller.getAdCount() > 0;
        }

        @Override
        protected boolean isShowing() {
            return enabled && controller.isAdEnabled() && isReady();
        }

        @Override
        protected void loadAd() {
            // The interstitial controller has no ad network to load from.
            enabled = controller.isAdEnabled();
        }
    }
}
