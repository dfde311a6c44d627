/*
 * onCreate sets the stored theme before the window is built, and subclasses call initLayout
 * afterwards to set content and title. Page views go out on every resume. Only an isMainActivity
 * screen touches the session: it starts one on a fresh creation and ends it only when that screen
 * is finishing.
 */
package com.mivorio.dev623844.app779556;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of every screen: applies the saved theme, sets the content and title, and reports page
 * views. The main screen also starts and ends the analytics session.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Decides whether the ad with the given id is shown; "none" means no ad.
     */
    public static class AdChecker {
        public boolean isEnabled(final Activity activity, final String adId) {
            // Only the exact string "none" disables; a null id counts as enabled.
            return !"none".equals(adId);
        }
    }

    protected boolean isMainActivity() {
        return false;
    }

    public abstract String[] getActivityClasses();

    protected abstract String getActivityType();

    protected abstract String getActivityTitle();

    protected abstract boolean showsAds();

    protected abstract void setContentLayout();

    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * The theme overlay applied over the app theme on detail screens. Public, as it overrides
     * ContextThemeWrapper's.
     */
    public int getThemeResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Must come before super.onCreate, or the window and the views inflated later would use
        // the manifest theme.
        setTheme(ThemeHelper.getTheme(this));
        if (isDetailActivity()) {
            // Forced, so the overlay's attributes win over the same ones in the base theme.
            getTheme().applyStyle(getThemeResId(), true);
        }
        super.onCreate(savedInstanceState);

        // A recreated main screen (rotation, theme switch) is not a new launch.
        if (isMainActivity() && savedInstanceState == null) {
            com.flurry.android.a.a(this, new AppLaunchListener());
        }
    }

    protected void initLayout() {
        setContentLayout();
        setTitle(getActivityTitle());
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.trackPageView(getActivityType());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinishing is false when the system destroys the screen only to recreate it, so the
        // session ends only when the dashboard is truly leaving.
        if (isMainActivity() && isFinishing()) {
            AnalyticsHelper.endSession();
        }
    }
}
