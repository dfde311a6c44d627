/*
 * Robolectric tests for saving a photo as wallpaper, for sharing one, and for the content provider
 * that serves the bundled photo assets. Wallpaper is triggered from the grid's context menu or the
 * pager's options menu. With WRITE_EXTERNAL_STORAGE granted, the tests expect a byte-exact copy in
 * the pictures folder, a media-scan broadcast and an ATTACH_DATA chooser on a MediaStore uri.
 * Without it, they expect a permission request with code 2, preceded by a rationale dialog when
 * one is due. The helpers start screens with index_position, fire menu items and unwrap choosers,
 * and broadcasts, grants and started intents are read through shadows.
 */
package com.mivorio.dev623844.app779556;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.*;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.MenuBuilder;
import android.view.*;
import android.widget.TextView;
import com.android.internal.view.menu.ContextMenuBuilder;
import java.io.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class WallpaperShareTest {
    private static final String DIR = "Gallery144591/gallery_779556_623844_144591/";
    /**
     * Appending an asset path to this prefix gives the uri that the share intents carry and the
     * provider tests query.
     */
    private static final String AUTH = "content://com.mivorio.dev623844.app779556.provider.FileAssetProvider/";
    private static final String FAKE_MEDIA = "robolectric.installFakeMediaProvider";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Copies land in this folder, and checking that it does not exist proves that a refused
     * permission saved nothing.
     */
    private final File saved = new File(Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES), "Satanic Wallpaper");

    /** Robolectric's scoped-storage MediaStore refuses the _data this targetSdk 28 app inserts. */
    @BeforeClass
    public static void legacyMediaStore() {
        System.setProperty(FAKE_MEDIA, "false");
    }

    @AfterClass
    public static void restoreMediaStore() {
        // Cleared after the class, so later test classes get Robolectric's default MediaStore
        // again.
        System.clearProperty(FAKE_MEDIA);
    }

    private byte[] read(InputStream in) throws IOException {
        // The buffer is sized from available() and filled in one go. readFully throws EOFException
        // if the stream ends first.
        byte[] bytes = new byte[in.available()];
        new DataInputStream(in).readFully(bytes);
        return bytes;
    }

    private byte[] asset(String name) throws IOException {
        return read(app.getAssets().open(DIR + name));
    }

    /**
     * Both screens read index_position. The grid is always started with 0.
     */
    private <T extends Activity> T start(Class<T> screen, int index) {
        Intent intent = new Intent(app, screen).putExtra("index_position", index);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Builds the context menu of the cell at that adapter position and selects every item in the
     * given group, each of which must report handled. If no item has the group, nothing is
     * selected and nothing fails. The tests use group 1 for wallpaper and group 3 for share.
     */
    private void pick(Gallery144591 grid, int position, int group) {
        ContextMenu menu = new ContextMenuBuilder(grid);
        grid.recyclerView.findViewHolderForAdapterPosition(position).itemView.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() == group) {
                assertTrue(grid.onContextItemSelected(menu.getItem(i)));
            }
        }
    }

    /**
     * Inflates the options menu into a MenuBuilder and requires the chosen item to be handled.
     */
    private void option(Activity pager, int id) {
        Menu menu = new MenuBuilder(pager);
        pager.onCreateOptionsMenu(menu);
        assertTrue(pager.onOptionsItemSelected(menu.findItem(id)));
    }

    /**
     * Each call consumes one started intent, checks that it is a chooser with the given title, and
     * returns the intent it wraps.
     */
    private Intent chooser(Activity activity, int title) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(app.getString(title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** The n-th saved copy, its media scan and its "Set as" chooser. */
    private void assertWallpaperOffered(Activity activity, int n, String photo) throws IOException {
        // Copy 0 is wallpaper.jpg and later copies are numbered: the third save expects
        // wallpaper2.jpg.
        File copy = new File(saved, "wallpaper" + (n == 0 ? "" : n) + ".jpg");
        assertArrayEquals(asset(photo), read(new FileInputStream(copy)));
        // Broadcasts are kept in the order sent, so the n-th scan sits at index n only if nothing
        // else was broadcast first.
        Intent scan = shadowOf(app).getBroadcastIntents().get(n);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(copy.getPath(), scan.getData().getPath());
        Intent attach = chooser(activity, R.string.set_as_chooser_title);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The Set as target is the inserted MediaStore row, not the file path.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
    }

    private void assertRequested(Activity activity) {
        assertArrayEquals(new String[] {WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // This is the request code that the screens must later receive in
        // onRequestPermissionsResult.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertNotNull(shadowOf(activity).getNextStartedActivity()); // the system's permission prompt
    }

    @Test
    public void gridWallpaperSavesNumberedCopiesAndOffersSetAs() throws IOException {
        // Granted up front, so every pick saves at once, with no request.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        Gallery144591 grid = start(Gallery144591.class, 0);
        // Three saves of the same photo must not overwrite one another: each takes the next
        // number.
        for (int n = 0; n < 3; n++) {
            pick(grid, 1, 1);
            assertWallpaperOffered(grid, n, "photo_2.jpg");
        }
    }

    @Test
    public void permissionIsRequestedRefusedOrExplainedAndGranted() throws IOException {
        // Nothing is granted, so the first pick only requests the permission.
        Gallery144591 grid = start(Gallery144591.class, 0);
        pick(grid, 0, 1);
        assertRequested(grid);
        // A denial must create no folder, start nothing and broadcast nothing.
        grid.onRequestPermissionsResult(2, new String[] {WRITE_EXTERNAL_STORAGE}, new int[] {PERMISSION_DENIED});
        assertFalse(saved.exists());
        assertNull(shadowOf(grid).getNextStartedActivity());
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());

        // With a rationale due, the pager first shows an explaining dialog and requests nothing
        // until the positive button is pressed.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        Gallery144591_Content pager = start(Gallery144591_Content.class, 2);
        option(pager, R.id.set_as_wallpaper);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.file_save_permission_request),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(pager).getLastRequestedPermission());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The request follows the click only once the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertRequested(pager);
        // Both the shadow grant and the result array say granted, so the save goes ahead whichever
        // one the screen reads.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        pager.onRequestPermissionsResult(2, new String[] {WRITE_EXTERNAL_STORAGE}, new int[] {PERMISSION_GRANTED});
        // Page 2 is photo_3.jpg. It yields the first copy and the first broadcast, since the
        // denial produced none.
        assertWallpaperOffered(pager, 0, "photo_3.jpg");
    }

    @Test
    public void withoutSetAsAppWallpaperIsSetDirectlyAndToastWaitsForBroadcast() throws IOException {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // With this set, starting an intent that no activity resolves throws. No Set as app is
        // found, and the wallpaper is set through WallpaperManager instead.
        shadowOf(app).checkActivities(true);
        Gallery144591 grid = start(Gallery144591.class, 0);
        pick(grid, 3, 1);
        assertNull(shadowOf(grid).getNextStartedActivity());
        Bitmap set = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // Position 3 is photo_4.jpg, and the system wallpaper must equal its decoded bitmap.
        assertTrue(BitmapFactory.decodeStream(app.getAssets().open(DIR + "photo_4.jpg")).sameAs(set));
        shadowOf(Looper.getMainLooper()).idle();
        // There is no toast yet: success is announced only when the WALLPAPER_CHANGED broadcast
        // arrives.
        assertEquals(0, ShadowToast.shownToastCount());
        for (int i = 0; i < 2; i++) { // a later change, not made here, shows nothing
            app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, ShadowToast.shownToastCount());
        }
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsProviderUriOfGridCellAndPagerPage() {
        Gallery144591 grid = start(Gallery144591.class, 0);
        // Group 3 on cell 0 shares photo_1.jpg, and the pager at index 3 shares photo_4.jpg.
        pick(grid, 0, 3);
        assertShare(chooser(grid, R.string.share_using), "photo_1.jpg");
        Gallery144591_Content pager = start(Gallery144591_Content.class, 3);
        option(pager, R.id.share);
        assertShare(chooser(pager, R.string.share_using), "photo_4.jpg");
    }

    private void assertShare(Intent send, String photo) {
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The stream is a provider uri and not a file, and this test grants no permission, so
        // sharing must work without one.
        assertEquals(Uri.parse(AUTH + DIR + photo), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void providerDescribesAndOpensAssets() throws IOException {
        ContentResolver resolver = app.getContentResolver();
        Uri uri = Uri.parse(AUTH + DIR + "photo_2.jpg");
        long length = asset("photo_2.jpg").length;
        // A null projection must still give one row with _display_name and _size, as in
        // OpenableColumns, plus mime_type.
        Cursor cursor = resolver.query(uri, null, null, null, null);
        assertEquals(1, cursor.getCount());
        assertTrue(cursor.moveToFirst());
        assertEquals("photo_2.jpg", cursor.getString(cursor.getColumnIndex("_display_name")));
        assertEquals(length, cursor.getLong(cursor.getColumnIndex("_size")));
        assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
        assertEquals("image/jpeg", resolver.getType(uri));
        AssetFileDescriptor fd = resolver.openAssetFileDescriptor(uri, "r");
        assertEquals(length, fd.getLength());
        fd.close();

        Uri missing = Uri.parse(AUTH + DIR + "missing.jpg");
        // For a missing asset the query still returns a cursor, but one without a _size column.
        assertEquals(-1, resolver.query(missing, null, null, null, null).getColumnIndex("_size"));
        try {
            resolver.openAssetFileDescriptor(missing, "r");
            fail();
        } catch (FileNotFoundException e) {
            // Opening must fail with FileNotFoundException whose message is unable_to_open_file
            // formatted with the uri.
            assertEquals(app.getString(R.string.unable_to_open_file, missing), e.getMessage());
        }
    }
}
