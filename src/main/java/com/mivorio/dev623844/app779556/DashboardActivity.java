/*
 * Base for dashboard screens on MivorioRecyclerActivity. On creation it hides the action bar, or
 * else finds this activity's position among the section names, then loads an ad when the subclass
 * wants one and initializes AdManager. The options menu gains a share item that starts a share
 * intent; other items go to ThemeHelper before the superclass.
 */
package com.mivorio.dev623844.app779556;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity extends MivorioRecyclerActivity
{
    private ImageView headerImage;
    /**
     * Stays -1 when the action bar is hidden or when no name from getActivityClasses() matches
     * this class.
     */
    int sectionIndex = -1;

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (shouldHideActionBar())
        {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null)
                actionBar.hide();
        }
        else if (sectionIndex == -1)
        {
            // Find the position of this activity among the section class names.
            String[] names = getActivityClasses();
            String className = getClass().getName();
            String prefix = getPackageName() + ".";
            int index = -1;
            int i = 0, count = names.length;
            for (; i < count; ++i)
            {
                // Names are relative to the package, so each is checked with the package name and
                // a dot in front; e.g. class com.a.B against names {"C", "B"} gives index 1.
                if (className.equals(prefix + names[i]))
                {
                    index = i;
                    break;
                }
            }
            sectionIndex = index;
        }

        // The ad goes into the view with id contentAdLayout, looked up after super.onCreate has
        // run.
        if (shouldShowAd())
            AdManager.loadAd(this, findViewById(R.id.contentAdLayout));

        AdManager.initialize();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        if (inflater != null)
            inflater.inflate(R.menu.dashboard_options_menu, menu);

        // Added after the dashboard menu is inflated; SHOW_AS_ACTION_ALWAYS keeps it on the action
        // bar instead of the overflow.
        MenuItem shareMenuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
        if (shareMenuItem != null)
        {
            shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Clearing both drawables drops the view's references to its images when the activity is
        // destroyed.
        if (headerImage != null)
        {
            headerImage.setImageDrawable(null);
            headerImage.setBackgroundDrawable(null);
            headerImage = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result;
        switch (item.getItemId())
        {
            case R.id.share:
                result = true;
                startActivity(ShareHelper.createShareIntent(this));
                break;

            default:
                // ThemeHelper gets the first chance; the superclass sees the item only when
                // ThemeHelper returns false.
                result = ThemeHelper.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    protected abstract boolean shouldHideActionBar();

    protected abstract boolean shouldShowAd();
}
