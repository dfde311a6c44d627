/*
 * Values that getState returns to InterstitialHelperBase, naming the step at which requestShow's
 * navigation runs.
 */
package com.mivorio.dev623844.app779556;

/**
 * When a pending navigation runs relative to its interstitial ad.
 */
final class InterstitialTiming {
    static final int NAVIGATE_BEFORE_AD = 0;
    static final int NAVIGATE_WITH_AD = 1;
    static final int NAVIGATE_ON_CLOSE = 2;
    static final int NAVIGATE_ON_CLOSE_OR_FAIL = 3;

    private InterstitialTiming() {
    }
}
