/*
 * Builds an ACTION_SEND text intent whose subject is the app name and whose text is that name
 * followed by the store page address for this package, then wraps it in a chooser titled by
 * share_using.
 */
package com.mivorio.dev623844.app779556;

import android.app.Activity;
import android.content.Intent;

/**
 * Builds the intent that recommends the app to others.
 */
public final class ShareHelper {
    private ShareHelper() {
    }

    /**
     * A chooser that sends the app's name and its store page link as text.
     */
    public static Intent createShareIntent(final Activity activity) {
        final Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        sendIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name)
                + " https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        return Intent.createChooser(sendIntent, activity.getString(R.string.share_using));
    }
}
