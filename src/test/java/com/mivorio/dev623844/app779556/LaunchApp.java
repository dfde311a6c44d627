/*
 * Builds whichever activity the launcher intent names, loading the class by name at run time, and
 * runs it through setup. It then walks the decor view depth-first and prints every visible,
 * non-empty text beneath the title.
 */
package com.mivorio.dev623844.app779556;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: launches the manifest's launcher activity under Robolectric and
 * prints what the screen shows. Not part of the test run (its name does not end in Test).
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        final Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the launcher entry is not an Activity. Passing
        // the intent gives the activity the same action and categories a real launch would.
        final Activity activity = Robolectric.buildActivity(
                Class.forName(launchIntent.getComponent().getClassName()).asSubclass(Activity.class), launchIntent)
                .setup().get();
        System.out.println("Screen: " + activity.getTitle());
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(final View view) {
        // A view that is hidden or gone skips its whole subtree, so text inside hidden containers
        // is never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and other TextView subclasses are printed too, and empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
