/*
 * Robolectric tests for the analytics calls, the interstitial timings and Glide decoding.
 * Analytics output is checked, in order, through the lines logged under com.flurry.android.a.TAG.
 * The timing test runs a test subclass of InterstitialHelperBase through a request, a failure and
 * a close, and counts how often the navigation runs.
 */
package com.mivorio.dev623844.app779556;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsAdsTest {
    private static final String PACKAGE = "com.mivorio.dev623844.app779556";

    private static List<String> sentToAnalytics() {
        final List<String> messages = new ArrayList<String>();
        // Collects only the message text of the lines under this tag, in logging order.
        for (final ShadowLog.LogItem item : ShadowLog.getLogsForTag(com.flurry.android.a.TAG)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void theAppsSessionReportsTheLaunchAndEachScreenUntilTheDashboardFinishes() {
        final ActivityController<MainActivity> dashboard = Robolectric.buildActivity(MainActivity.class).setup();
        Robolectric.buildActivity(Gallery144591.class).setup();
        Robolectric.buildActivity(Gallery144591_Content.class).setup();
        // finish before destroy makes isFinishing true, so MivorioActivity ends the session.
        dashboard.get().finish();
        dashboard.pause().stop().destroy();
        // Sent after the session has ended; the last assertion requires it to add no line.
        AnalyticsHelper.trackPageView("Photo");

        final List<String> sent = sentToAnalytics();
        // The launch sends the session start, the package property and app_launch, in that order,
        // before any page view.
        assertEquals(Arrays.asList(
                "session started: " + PACKAGE,
                "property package_name=" + PACKAGE,
                "event app_launch {package_name=" + PACKAGE + "}"), sent.subList(0, 3));
        // Then one page view per screen, in the order the screens were set up.
        assertTrue(sent.get(3), sent.get(3).startsWith("event page_view") && sent.get(3).contains("activity_type=Dashboard"));
        assertTrue(sent.get(4), sent.get(4).contains("activity_type=Photo Index"));
        // The regex requires the value to end right after Photo, so Photo Index cannot match here.
        assertTrue(sent.get(5), sent.get(5).matches("event page_view .*activity_type=Photo[,}].*"));
        assertEquals(Arrays.asList("session ended"), sent.subList(6, sent.size()));
    }

    @Test
    public void anEmptyPageNameLeavesOutTheActivityType() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Drops the launch lines, leaving only the page view under test.
        ShadowLog.clear();
        AnalyticsHelper.trackPageView("");
        assertEquals(Arrays.asList("event page_view {package_name=" + PACKAGE + "}"), sentToAnalytics());
    }

    /** An interstitial helper whose timing and ad are set by the test. */
    private static final class TimedHelper extends InterstitialHelperBase {
        /**
         * One flag answers canShow, isReady and isShowing, so each case has either a fully showing
         * ad or none.
         */
        private final int timing;
        private final boolean adShowing;

        TimedHelper(final int timing, final boolean adShowing) {
            this.timing = timing;
            this.adShowing = adShowing;
        }

        @Override
        protected int getState() {
            return timing;
        }

        @Override
        protected boolean canShow(final Activity host) {
            return adShowing;
        }

        @Override
        protected boolean isReady() {
            return adShowing;
        }

        @Override
        protected boolean isShowing() {
            return adShowing;
        }

        @Override
        protected void loadAd() {
        }
    }

    /** How often the navigation has run after the request, the ad's failure and its close. */
    private static List<Integer> navigationRuns(final int timing, final boolean adShowing) {
        final TimedHelper helper = new TimedHelper(timing, adShowing);
        // An array, so the anonymous Runnable can count while the local stays final.
        final int[] runs = {0};
        // requestShow must report whether an ad is shown, which here equals adShowing.
        assertEquals(adShowing, helper.requestShow(new Runnable() {
            @Override
            public void run() {
                runs[0]++;
            }
        }));
        final int afterRequest = runs[0];
        // Failure and close are sent even without an ad, to show that neither runs the navigation
        // a second time.
        helper.onFailed();
        final int afterFailure = runs[0];
        helper.onClosed();
        return Arrays.asList(afterRequest, afterFailure, runs[0]);
    }

    @Test
    public void navigationRunsOnceAtTheMomentItsTimingNames() {
        // Each row gives a timing, then the run counts expected after request, failure and close
        // when an ad shows. BEFORE_AD and WITH_AD run at the request, ON_CLOSE ignores the failure
        // and runs at the close, and ON_CLOSE_OR_FAIL runs at the failure and not again at the
        // close.
        final int[][] withAd = {
                {InterstitialTiming.NAVIGATE_BEFORE_AD, 1, 1, 1},
                {InterstitialTiming.NAVIGATE_WITH_AD, 1, 1, 1},
                {InterstitialTiming.NAVIGATE_ON_CLOSE, 0, 0, 1},
                {InterstitialTiming.NAVIGATE_ON_CLOSE_OR_FAIL, 0, 1, 1}};
        for (final int[] row : withAd) {
            // Without an ad, every timing runs the navigation once, at the request.
            assertEquals("no ad, timing " + row[0], Arrays.asList(1, 1, 1), navigationRuns(row[0], false));
            assertEquals("ad, timing " + row[0], Arrays.asList(row[1], row[2], row[3]), navigationRuns(row[0], true));
        }
    }

    @Test
    public void glideDecodesThroughTheAppsModuleAsArgb8888() throws Exception {
        final FutureTarget<Bitmap> target = Glide.with(RuntimeEnvironment.getApplication())
                .load(Uri.parse("file:///android_asset/Gallery144591/gallery_779556_623844_144591/photo_1.jpg"))
                .asBitmap().into(60, 80);
        // Idles the main looper so work posted to it can run, for at most 500 rounds of 10 ms,
        // about five seconds.
        for (int i = 0; i < 500 && !target.isDone(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Glide's future refuses a blocking get on the main thread while the load is unfinished,
        // so the get runs on a worker thread.
        final Bitmap bitmap = Executors.newSingleThreadExecutor().submit(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws Exception {
                return target.get();
            }
        }).get();
        // The bitmap's config shows which decode format was applied.
        assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
    }
}
