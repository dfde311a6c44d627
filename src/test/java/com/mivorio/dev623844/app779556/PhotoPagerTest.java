/*
 * One long scenario for the photo pager, Gallery144591_Content. It covers opening at the
 * index_position extra, the title and caption of each page, and the options and context menus. It
 * also covers the captions toggle, which fades the panel out, applies to pages already built, and
 * survives recreation along with the current page. The main looper is idled after each step that
 * posts work. Pages are read straight from the adapter's fragmentRefs, so the test relies on the
 * fragment for a position having been built and still being held.
 */
package com.mivorio.dev623844.app779556;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class PhotoPagerTest {
    @Before
    public void setUp() {
        // AsyncTask work runs on the calling thread, so photo loads finish within the step that
        // starts them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void pagesCaptionsAndMenus() {
        ActivityController<Gallery144591_Content> controller = Robolectric.buildActivity(
                Gallery144591_Content.class, new Intent().putExtra("index_position", 2)).setup();
        Gallery144591_Content activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        Resources r = activity.getResources();
        // Titles and captions are parallel arrays indexed by page position.
        String[] titles = r.getStringArray(R.array.Gallery144591_photo_titles);
        String[] captions = r.getStringArray(R.array.Gallery144591_photo_captions);

        assertEquals(2, activity.pager.getCurrentItem());
        View page = page(activity, 2);
        assertEquals(titles[2], ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals(captions[2], ((TextView) page.findViewById(R.id.caption)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.captionLayout).getVisibility());

        // Moving to page 3 must bind that page's own title and caption.
        activity.pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, activity.pager.getCurrentItem());
        page = page(activity, 3);
        assertEquals(titles[3], ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals(captions[3], ((TextView) page.findViewById(R.id.caption)).getText().toString());

        Menu menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(R.id.captions));
        assertNotNull(menu.findItem(R.id.set_as_wallpaper));
        assertNotNull(menu.findItem(R.id.share));

        activity.onOptionsItemSelected(menu.findItem(R.id.captions));
        View panel = page.findViewById(R.id.captionLayout);
        // Selecting the item starts no animation by itself. The fade appears only after the looper
        // runs, so the toggle is posted.
        assertTrue(shadowOf(panel).getAnimations().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // The panel ends INVISIBLE rather than GONE, it is reached through an alpha fade, and page
        // 2, still held by the adapter, is hidden as well.
        assertEquals(View.INVISIBLE, panel.getVisibility());
        assertTrue(shadowOf(panel).getAnimations().get(0) instanceof AlphaAnimation);
        assertEquals(View.INVISIBLE, page(activity, 2).findViewById(R.id.captionLayout).getVisibility());

        // recreate rebuilds the activity from its saved state, and both the page, 3, and the
        // hidden captions must come back.
        activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, activity.pager.getCurrentItem());
        assertEquals(View.INVISIBLE, page(activity, 3).findViewById(R.id.captionLayout).getVisibility());

        menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        // The toggle works both ways: a second selection shows the panel again.
        activity.onOptionsItemSelected(menu.findItem(R.id.captions));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page(activity, 3).findViewById(R.id.captionLayout).getVisibility());

        View photo = page(activity, 3).findViewById(R.id.photo);
        // The photo must be long-clickable, and its context menu lists wallpaper first, then
        // share.
        assertTrue(photo.isLongClickable());
        ContextMenuBuilder contextMenu = new ContextMenuBuilder(activity);
        photo.createContextMenu(contextMenu);
        assertEquals(r.getString(R.string.photo_context_menu_title), contextMenu.getHeaderTitle().toString());
        assertEquals(2, contextMenu.size());
        assertEquals(r.getString(R.string.photo_context_menu_wallpaper), contextMenu.getItem(0).getTitle().toString());
        assertEquals(r.getString(R.string.photo_context_menu_share), contextMenu.getItem(1).getTitle().toString());
    }

    private static View page(Gallery144591_Content activity, int position) {
        // If no page is held for the position, this fails with an exception rather than an
        // assertion message.
        return activity.adapter.fragmentRefs.get(position).get().getView();
    }
}
