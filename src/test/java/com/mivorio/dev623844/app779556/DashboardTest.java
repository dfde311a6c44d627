/*
 * Robolectric tests of the launcher screen, MainActivity. They check that the manifest's launch
 * intent reaches it and that its list opens the tapped section. They also check that the share
 * item builds a chooser around a send intent holding the store link, and that the theme item
 * recreates the activity dark, with the choice carried to other screens and new launches. The last
 * test checks that sectionIndex finds the dashboard in its own list of sections. Each test builds
 * a fresh activity with buildActivity(...).setup(), which drives it to the resumed state.
 */
package com.mivorio.dev623844.app779556;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /** A dashboard that is itself a section, and whose screen asks for a banner. */
    public static class SectionDashboard extends MainActivity {
        @Override
        public String[] getActivityClasses() {
            // The names carry no package and the nested class uses its binary $ form. Its own name
            // sits at index 1 and again at 2, so the test can tell a first match, 1, from a last
            // one, 2.
            return new String[] {"Gallery144591", "DashboardTest$SectionDashboard", "DashboardTest$SectionDashboard"};
        }

        @Override
        protected boolean showsAds() {
            return true;
        }
    }

    /**
     * Inflates the options menu into a standalone MenuBuilder, so items can be looked up and
     * passed to onOptionsItemSelected without an action bar. The boolean that onCreateOptionsMenu
     * returns is ignored.
     */
    private static Menu optionsMenu(final Activity activity) {
        final Menu menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    /**
     * The attribute is a boolean, so any nonzero data means light. If the theme does not define
     * it, data stays at the TypedValue's initial 0 and this reports dark.
     */
    private static boolean isLightTheme(final Activity activity) {
        final TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.isLightTheme, value, true);
        return value.data != 0;
    }

    @Test
    public void launcherListsTheSectionsAndOpensTheTappedOne() {
        final Context context = RuntimeEnvironment.getApplication();
        // Resolving through the package manager checks the manifest's MAIN/LAUNCHER entry instead
        // of naming the class directly.
        final Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        assertEquals(context.getString(R.string.app_name), activity.getTitle().toString());
        final RecyclerView sections = activity.findViewById(R.id.recycler);
        // The default list of activity classes yields exactly one section, the gallery.
        assertEquals(1, sections.getChildCount());
        final TextView gallery = (TextView) sections.getChildAt(0);
        assertEquals(context.getString(R.string.Gallery144591_activity_title), gallery.getText().toString());

        // Robolectric starts nothing here: the shadow only records the intent, and
        // getNextStartedActivity reads it back.
        gallery.performClick();
        assertEquals(Gallery144591.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareRecommendsTheAppWithItsStoreLink() {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final Menu menu = optionsMenu(activity);
        assertTrue(menu.findItem(R.id.share).getIcon() != null);

        // A true return means the item was handled. The started intent is a chooser that wraps the
        // real send intent in EXTRA_INTENT.
        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.share)));
        final Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
        final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        final String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith(activity.getString(R.string.app_name)));
        // The link is pinned to this exact package id, so changing the application id breaks this
        // check.
        assertTrue(text, text.endsWith("details?id=com.mivorio.dev623844.app779556"));
    }

    @Test
    public void themeItemSwitchesTheThemeForEveryScreenAndKeepsIt() {
        // The controller is kept because switching theme recreates the activity, and
        // controller.get() then returns the new instance.
        final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity light = controller.get();
        assertTrue(isLightTheme(light));

        assertTrue(light.onOptionsItemSelected(optionsMenu(light).findItem(R.id.switch_theme)));
        // The switch takes effect only once the main looper is idled. Reading the controller
        // before that would still give the old, light instance.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        final MainActivity dark = controller.get();
        assertNotSame(light, dark);
        assertFalse(isLightTheme(dark));
        // Freshly built screens come up dark too, so the choice is stored beyond the recreated
        // instance and not held in it.
        assertFalse(isLightTheme(Robolectric.buildActivity(Gallery144591.class).setup().get()));
        assertFalse(isLightTheme(Robolectric.buildActivity(MainActivity.class).setup().get()));

        // A second selection toggles back to light.
        dark.onOptionsItemSelected(optionsMenu(dark).findItem(R.id.switch_theme));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(isLightTheme(controller.get()));
    }

    @Test
    public void sectionIndexIsTheDashboardsFirstPlaceAmongTheSectionsOrMinusOne() {
        // A plain MainActivity is not among its own sections, so its index is -1.
        assertEquals(-1, Robolectric.buildActivity(MainActivity.class).setup().get().sectionIndex);
        final SectionDashboard section = Robolectric.buildActivity(SectionDashboard.class).setup().get();
        // The first place wins: 1, although the same name also sits at 2.
        assertEquals(1, section.sectionIndex);
        // The screen wants a banner, but no ad network answers: the slot stays hidden.
        assertEquals(View.GONE, section.findViewById(R.id.contentAdLayout).getVisibility());
    }
}
