package com.mivorio.dev623844.app779556;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * A no-op ad controller.
 */
public final class NoopInterstitialController extends AdController {
    /**
     * @return Whether ads are enabled for this ad controller. The no-op always returns {@code false}.
     */
    @Override
    protected final boolean isAdEnabled() {
        // Every override returns a constant and ignores its arguments, so any activity, parent,
        // view or position, including null, is accepted.
        return false;
    }

    /**
     * @return Whether the given ad should be shown. Always false, cause the no-op has no ads.
     */
    @Override
    protected final boolean shouldShowAd(final Activity activity, final View viewToAnimate) {
        return false;
    }

    /**
     * Called when the particular ad view has been placed on the parent.
     * The no-op always returns {@code false}.
     *
     * @param activity The activity placing the ad.
     * @param parent   The parent for the ad view.
     * @param position The position of the ad in the parent.
     * @return Whether the post placement was processed.
     */
    @Override
    public final boolean onAdPlaced(final Activity activity, final ViewGroup parent, final int position) {
        // Position is never range-checked; negative or out-of-range values give the same false.
        return false;
    }

    /**
     * @return The number of ad positions for this ad. The no-op always returns 0.
     */
    @Override
    protected final int getAdCount() {
        // Zero matches the false results above.
        return 0;
    }
}
