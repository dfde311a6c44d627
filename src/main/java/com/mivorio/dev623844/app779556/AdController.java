/*
 * Contract that AdManager drives: isAdEnabled and shouldShowAd gate a banner before onAdPlaced,
 * and a getAdCount above zero marks an interstitial ready.
 */
package com.mivorio.dev623844.app779556;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Decides whether and where one kind of ad is shown.
 */
public abstract class AdController {
    protected abstract boolean isAdEnabled();

    protected abstract boolean shouldShowAd(final Activity activity, final View viewToAnimate);

    public abstract boolean onAdPlaced(final Activity activity, final ViewGroup parent, final int position);

    protected abstract int getAdCount();
}
