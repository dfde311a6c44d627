/*
 * Robolectric tests of the photo grid and the image loading behind it. They cover the grid's span
 * count and taps into the pager, and the guard that keeps a recycled cell from showing a photo
 * loaded for its old tag. They also cover the shared ImageCache and the sampling of photos down to
 * the view size and a texture width cap. The @Before hook swaps the AsyncTask executor for one
 * that runs each task on the calling thread, so a load's background work is done when execute
 * returns. Only its result, posted to the main looper, then needs an idle().
 */
package com.mivorio.dev623844.app779556;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.Executor;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * Tags, load paths and cache keys are all built from this prefix, so they match one another.
     */
    private static final String FOLDER = "Gallery144591/gallery_779556_623844_144591/";

    @Before
    public void loadImagesAtOnce() {
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(final Runnable command) {
                command.run();
            }
        });
    }

    /** Loads the photo for a view of the given size, as the adapter does, and shows the result. */
    private static BitmapDrawable load(final String file, final int size) {
        final ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // The view is never laid out, so its target size comes only from these layout params.
        view.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        // The tag must equal the loaded path, or the task treats the view as recycled and drops
        // the result, as the next test shows.
        view.setTag(FOLDER + file);
        new ImageLoadTask(view, FOLDER + file).execute(ImageCache.getInstance(view.getContext()));
        // Idling delivers the posted result to the view.
        shadowOf(Looper.getMainLooper()).idle();
        return (BitmapDrawable) view.getDrawable();
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-xxhdpi")
    public void gridShowsEveryThumbnailAndOpensThePagerAtTheTappedPhoto() {
        final Gallery144591 activity = Robolectric.buildActivity(Gallery144591.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.Gallery144591_activity_title), activity.getTitle().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.contentAdLayout).getVisibility());
        final RecyclerView grid = activity.findViewById(R.id.recycler);
        // 1920 x 1080 pixels: a first guess of 360 gives 5.33 columns, rounded up to 6.
        assertEquals(6, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Four photos, four cells.
        assertEquals(4, grid.getChildCount());
        for (int i = 0; i < grid.getChildCount(); i++) {
            final ImageView thumbnail = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
            assertTrue(thumbnail.getDrawable() instanceof BitmapDrawable);
            // Every cell's tag has been cleared to null once its photo is set.
            assertNull(thumbnail.getTag());
        }

        // Tapping the third cell must pass its adapter position, 2, to the pager as
        // index_position.
        grid.getChildAt(2).performClick();
        final Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery144591_Content.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("index_position", -1));
    }

    @Test
    public void aRecycledCellDoesNotGetTheOldPhotoButTheCacheKeepsIt() {
        final ImageView recycled = new ImageView(RuntimeEnvironment.getApplication());
        recycled.setTag(FOLDER + "photo_2.jpg");
        // The task loads photo_1 while the view's tag already names photo_2, as when a cell is
        // rebound during a load. The result must not be set, and the tag must be left untouched.
        new ImageLoadTask(recycled, FOLDER + "photo_1.jpg").execute(ImageCache.getInstance(recycled.getContext()));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(recycled.getDrawable());
        assertEquals(FOLDER + "photo_2.jpg", recycled.getTag());

        final ImageLoadTask second = new ImageLoadTask(recycled, FOLDER + "photo_1.jpg");
        // The first load still stored photo_1 in the shared cache. getDrawable therefore returns
        // it at once, returns the same object on a second call, and never starts the task passed
        // in, which stays PENDING.
        final BitmapDrawable cached = ImageCache.getInstance(recycled.getContext()).getDrawable(FOLDER + "photo_1.jpg", second);
        assertNotNull(cached);
        assertSame(cached, ImageCache.getInstance(recycled.getContext()).getDrawable(FOLDER + "photo_1.jpg", second));
        assertEquals(AsyncTask.Status.PENDING, second.getStatus());
    }

    @Test
    public void photosAreSampledDownToTheViewAndNeverPastTheTextureLimit() {
        // The photos are 240 x 320: a 60 pixel view takes a quarter of that.
        assertEquals(60, load("photo_3.jpg", 60).getBitmap().getWidth());

        // maxWidth is a static shared across tests, so it is restored in finally even when the
        // assertion fails.
        final int maxWidth = TextureSize.maxWidth;
        TextureSize.maxWidth = 100;
        try {
            // Without the cap, a 1000 pixel view would keep the full 240 width. With maxWidth at
            // 100 the expected width is 60, a quarter, since both 240 and its half, 120, exceed
            // 100.
            assertEquals(60, load("photo_4.jpg", 1000).getBitmap().getWidth());
        } finally {
            TextureSize.maxWidth = maxWidth;
        }
    }
}
