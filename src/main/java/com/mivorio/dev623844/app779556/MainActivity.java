/*
 * Dashboard that marks itself as the main screen, so MivorioActivity opens and closes the
 * analytics session here; its sections come from the activity_000_classes array.
 */
package com.mivorio.dev623844.app779556;

/**
 * The launcher: the app's dashboard, with its action bar and a banner slot.
 */
public class MainActivity extends DashboardActivity {
    private static final MivorioActivity.AdChecker adChecker = new MivorioActivity.AdChecker();

    @Override
    protected boolean isMainActivity() {
        return true;
    }

    @Override
    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityType() {
        return "Dashboard";
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.app_name);
    }

    @Override
    protected boolean showsAds() {
        // The id "none" makes AdChecker return false, so AdManager.loadAd hides this screen's
        // banner slot.
        return adChecker.isEnabled(this, "none");
    }

    @Override
    protected boolean shouldHideActionBar() {
        return false;
    }

    @Override
    protected boolean shouldShowAd() {
        return true;
    }
}
