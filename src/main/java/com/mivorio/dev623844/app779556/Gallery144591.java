/*
 * Shows a grid of photo thumbnails from the app's bundled assets. Tapping a thumbnail opens a
 * detail activity, and long-pressing one offers to set it as wallpaper or share it. The adapter
 * binds each cell through the shared image cache and reports taps to onItemClick, which passes the
 * position on. For wallpaper, onContextItemSelected stores the position in pendingPosition and
 * checks the storage permission, then calls applyWallpaper either at once or from
 * onRequestPermissionsResult. The wallpaperPending flag links a direct WallpaperManager write to
 * the receiver that shows the success toast.
 */
package com.mivorio.dev623844.app779556;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Implements ItemClickListener so that it can hand itself to ThumbnailAdapter, which passes it to
 * every holder for tap callbacks.
 */
public class Gallery144591 extends MivorioActivity implements ItemClickListener {

    /*
     * -------------------------------------------------------------------------
     *                             Static fields
     * -------------------------------------------------------------------------
     */

    private static boolean wallpaperEnabled = !WallpaperHelper.isDisabled();
    /**
     * Static, along with wallpaperEnabled, so that the static nested ThumbnailHolder can read both
     * flags when it decides whether to attach a context menu and which entries to add. Neither
     * flag is reassigned in this class.
     */
    private static boolean shareEnabled = true;

    /**
     * One checker is shared by all instances of this activity; showsAds queries it.
     */
    private static MivorioActivity.AdChecker adChecker = new MivorioActivity.AdChecker();

    /*
     * -------------------------------------------------------------------------
     *                             Member fields
     * -------------------------------------------------------------------------
     */

    ThumbnailAdapter adapter;

    /**
     * Chosen in onCreate from layoutMode: a grid for mode 1 and a vertical list otherwise.
     */
    protected RecyclerView.LayoutManager layoutManager;

    protected RecyclerView recyclerView;

    /**
     * Adapter position of the photo whose wallpaper action waits for the storage permission. It is
     * set before the request so that onRequestPermissionsResult can finish the action on the same
     * photo.
     */
    private int pendingPosition;

    /**
     * -1 means not yet resolved; onCreate asks ThemeHelper only in that case.
     */
    int theme = -1;
    /**
     * Set to 2 by the wallpaper branch and passed on by the rationale dialog, which matches the
     * only code onRequestPermissionsResult handles.
     */
    int permissionRequestCode;

    private int restoredPosition = -1;

    /**
     * True only between the start of a direct WallpaperManager write and either its failure or the
     * next WALLPAPER_CHANGED broadcast. This way the success toast appears only for changes this
     * screen started.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
     * activity.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * itemSize and columnCount are computed once in onCreate from the display size and then handed
     * to the adapter and the grid layout manager.
     */
    private int itemSize = 0;
    private int columnCount = 0;
    private int layoutMode = 1;

    private Uri saveImageToPictures (int position, boolean forWallpaper) {

        Uri newUri = null;
        int indexOfDot;
        String baseName;
        String ext;

        String filePath = getPhotoPath(position);
        if (filePath != "") {
            Uri pathUri = Uri.parse(filePath);
            if (pathUri != null) {

                String pathName = pathUri.getLastPathSegment();
                // ext keeps the dot, so for photo07.png it becomes ".png".
                indexOfDot = pathName.lastIndexOf(".");
                ext = pathName.substring(indexOfDot);

                if (forWallpaper) {
                    if (pathName == null || "".equals(pathName)) {
                        baseName = "wallpaper";
                        ext = ".jpg";
                    }
                    else {
                        indexOfDot = pathName.lastIndexOf(".");
                        ext = pathName.substring(indexOfDot);
                        baseName = "wallpaper";
                    }
                }
                else {
                    if (pathName == null || "".equals(pathName)) {
                        baseName = "image";
                        ext = ".jpg";
                    }
                    else {
                        baseName = pathName;
                    }
                }

                File imageDirectory;

                // Get the Pictures directory for saving the wallpaper
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    // getExternalStoragePublicDirectory exists from API level 8. Older devices get
                    // the same Pictures path built by hand from the external storage root.
                    File picturesPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    imageDirectory = new File(picturesPath, File.separator + "Satanic Wallpaper");
                }
                else {
                    // Manually specify the Pictures directory
                    File picturesPath = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures");
                    imageDirectory = new File(picturesPath, File.separator + "Satanic Wallpaper");
                }

                // The folder may not exist on first use, and uniqueFileName and the
                // FileOutputStream both need it present.
                if (!imageDirectory.exists()) imageDirectory.mkdirs();

                String fullFileName = imageDirectory.getAbsolutePath();
                if (fullFileName != null) {
                    fullFileName = uniqueFileName(fullFileName, baseName, ext);
                }

                File newImageFile = null;
                if (fullFileName != null) {
                    // The Uri is set before the copy is attempted and cleared again if the copy
                    // fails, so a non-null result shows that the file was written.
                    newUri = Uri.parse(fullFileName);
                    if (newUri != null) {
                        newImageFile = new File(newUri.getPath());
                    }
                }

                if (newImageFile != null) {
                    try {
                        // openFd works only for assets stored uncompressed in the package.
                        // Otherwise it throws IOException, which lands in the catch below and
                        // yields null.
                        AssetFileDescriptor inputImage = this.getResources().getAssets().openFd(filePath);
                        copyAssetToFile(inputImage, newImageFile);

                        // Tells the media scanner about the new file so that the MediaStore lookup
                        // in applyWallpaper can find a row for it.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newUri);
                        sendBroadcast(mediaScanIntent);
                    }
                    catch (IOException ioe) {
                        ioe.printStackTrace();
                        // A partial or missing copy is no wallpaper: drop it, and return null so
                        // that the caller reports the failure.
                        newImageFile.delete();
                        newUri = null;
                    }
                }
            }
        }
        return newUri;
    }

    private static String uniqueFileName (String folderPath, String fileName, String extension) {

        String newFileName = fileName + extension;
        File fileObj = new File(folderPath, newFileName);
        int index = 0;
        while (fileObj.exists()) {
            index++;
            newFileName = fileName + index + extension;
            fileObj = new File(folderPath, newFileName);
        }

        return "file://" + folderPath + File.separator + newFileName;
    }

    /**
     * Streams the asset into outputFile in 8 KB chunks. Errors are printed and rethrown so that
     * saveImageToPictures can delete the partial file, and the streams are closed in the finally
     * block on both paths.
     */
    private static void copyAssetToFile (AssetFileDescriptor inputImage, File outputFile) throws IOException {

        InputStream in = null;
        OutputStream out = null;

        try {
            in = new BufferedInputStream(inputImage.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outputFile));

            // Transfer bytes from in to out
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        }
        catch (IOException ioe) {
            ioe.printStackTrace();
            throw ioe;
        }
        finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            }
            catch (IOException ioe) {
                ioe.printStackTrace();
                throw ioe;
            }
        }
    }

    /**
     * Maps a position to a full-size photo by prefixing the gallery asset folder to that entry of
     * photo_files. The adapter reads thumbnails from a different array by the same position, so
     * both arrays must list photos in the same order. Returns "" when the entry is empty.
     */
    private String getPhotoPath (int position) {
        String fileName = "";

        String[] photoList = this.getResources().getStringArray(R.array.Gallery144591_photo_files);
        if (photoList[position] != "") {
            fileName = "Gallery144591/gallery_779556_623844_144591/" + photoList[position];
        }

        return fileName;
    }

    /**
     * On Gingerbread and later, or where WallpaperHelper allows attaching data, it saves a copy
     * and gets a MediaStore content Uri for it. It then offers that Uri through an
     * ACTION_ATTACH_DATA chooser so the user picks the app that sets the wallpaper. If no activity
     * handles the chooser, it uses WallpaperHelper's fallback or writes the asset itself via
     * WallpaperManager. Older devices go straight to WallpaperManager.
     */
    private void applyWallpaper (int position) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.canAttachData()) {
                if (wallpaperEnabled) {
                    String fileName = getPhotoPath(position);
                    if (fileName != "") {
                        Uri pictureUri = saveImageToPictures(position, wallpaperEnabled);
                        if (pictureUri == null) {
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            return;
                        }
                        File file = new File(pictureUri.getPath());
                        String filePath = file.getAbsolutePath();
                        // Looks up the MediaStore row whose DATA column equals the saved file's
                        // absolute path. The scan broadcast is asynchronous, so the row may not
                        // exist yet.
                        String[] projection = new String[] { MediaStore.Images.Media._ID };
                        String selection = MediaStore.Images.Media.DATA + "=? ";
                        String[] selectionArgs = new String[] { filePath };
                        Cursor query = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);

                        Uri imageUri = null;
                        if (query != null && query.moveToFirst()) {
                            int id = query.getInt(query.getColumnIndex(MediaStore.MediaColumns._ID));
                            // For example, a row id of 42 yields EXTERNAL_CONTENT_URI followed by
                            // /42.
                            imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        }
                        else if (file.exists()) {
                            // No row yet, so one is inserted by hand with just the file path. This
                            // gives the chooser a content Uri instead of a file path.
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, filePath);
                            imageUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (query != null) query.close();

                        if (imageUri != null) {
                            Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            wallpaperIntent.setDataAndType(imageUri, "image/*");
                            wallpaperIntent.putExtra("mimeType", "image/*");
                            // The receiving app needs these grants to open the content Uri, since
                            // the row is reached through this app's intent.
                            wallpaperIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            Intent chooserIntent = Intent.createChooser(wallpaperIntent, this.getString(R.string.set_as_chooser_title));
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                this.startActivity(chooserIntent);
                            } catch (ActivityNotFoundException anfe) {
                                if (WallpaperHelper.hasFallback()) {
                                    WallpaperHelper.launchFallback(this);
                                } else {
                                    try {
                                        if (fileName != "") {
                                            try {
                                                // Set before setStream so that the WALLPAPER_CHANGED
                                                // broadcast caused by the write finds it true and
                                                // shows the success toast.
                                                wallpaperPending = true;

                                                // This path reads the original asset directly rather
                                                // than the copy saved above.
                                                InputStream in = this.getResources().getAssets().open(fileName);
                                                WallpaperManager wm = WallpaperManager.getInstance(this);
                                                try {
                                                    wm.setStream(in);
                                                } finally {
                                                    in.close();
                                                }
                                            } catch (IOException ioe) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException npe) { }
                                }
                            }
                        }
                    }
                }
            }
            else {
                if (wallpaperEnabled) {
                    String fileName = getPhotoPath(position);
                    if (fileName != "") {
                        try {
                            // Same direct write as in the chooser fallback, used on devices where
                            // ACTION_ATTACH_DATA is not supported. No copy or MediaStore row is
                            // made here.
                            wallpaperPending = true;

                            InputStream in = this.getResources().getAssets().open(fileName);

                            WallpaperManager wm = WallpaperManager.getInstance(this);
                            try {
                                wm.setStream(in);
                            } finally {
                                in.close();
                            }
                        }
                        catch (IOException ioe) {
                            wallpaperPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }
    }

    @Override
    protected final boolean isMainActivity () {
        return false;
    }

    @Override
    public final String[] getActivityClasses () {
        // The list of activity classes is read from resources on each call, not cached.
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityType () {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle () {
        return this.getString(R.string.Gallery144591_activity_title);
    }

    @Override
    protected final boolean showsAds () {
        // Whether ads appear is decided by the shared checker on each call.
        return adChecker.isEnabled(this, "none");
    }

    @Override
    protected final void setContentLayout () {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = true;

        // onCreateContextMenu stores the adapter position as the item id and the action as the
        // group id (1 is wallpaper, 3 is share). NO_POSITION means the holder was not bound.
        int position = item.getItemId();

        if (position != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 1: {
                    if (wallpaperEnabled) {
                        // Both the rationale dialog and the direct request below reuse these
                        // values. pendingPosition keeps the chosen photo until the result callback
                        // arrives.
                        permissionRequestCode = 2;
                        pendingPosition = position;
                        // Saving the copy into public Pictures storage needs
                        // WRITE_EXTERNAL_STORAGE. When the permission is already granted, the
                        // wallpaper is applied at once.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // Only the positive button leads to a request. Cancel just closes the
                            // dialog, and the action is dropped.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String permissionRequest = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery144591.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode);
                                                break;
                                        }
                                    }
                                };
                                new android.support.v7.app.AlertDialog.Builder(this)
                                        .setMessage(permissionRequest)
                                        .setPositiveButton(android.R.string.ok, dialogListener)
                                        .setNegativeButton(android.R.string.cancel, dialogListener)
                                        .create()
                                        .show();
                            } else {
                                // The literal 2 equals permissionRequestCode as set above, so the
                                // result reaches the wallpaper case in onRequestPermissionsResult.
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);
                            }
                        }
                        else {
                            applyWallpaper(pendingPosition);
                        }
                    }
                    break;
                }

                // ThumbnailHolder never adds an entry in group 2, so this case only consumes the
                // selection.
                case 2: {
                    break;
                }

                // Shares the full-size asset through a content URI on the app's asset provider,
                // built from the same path getPhotoPath returns. Nothing is written to storage, so
                // no permission is requested here.
                case 3: {
                    Intent sendIntent;
                    if (shareEnabled) {
                        sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                        sendIntent.setType("image/jpeg");
                        String fileName = getPhotoPath(position);
                        if (fileName != "") {
                            sendIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev623844.app779556.provider.FileAssetProvider/" + fileName));

                            sendIntent = Intent.createChooser(sendIntent, this.getString(R.string.share_using));
                        }
                        else {
                            sendIntent = null;
                        }
                    }
                    else {
                        sendIntent = null;
                    }

                    if (sendIntent != null)
                        this.startActivity(sendIntent);

                    break;
                }

                default: {
                    result = super.onContextItemSelected(item);
                    break;
                }
            }
        }
        else {
            result = super.onContextItemSelected(item);
        }

        return result;
    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Register the receiver for the wallpaper responses
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered before anything else so that a wallpaper change is noticed for the whole
        // lifetime of the activity.
        this.registerReceiver(wallpaperReceiver, filter);

        if (theme == -1) {
            theme = ThemeHelper.getTheme(this);
        }

        initLayout();

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            // Determine size of ImageView based on Screen Width
            Display d = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // A cell starts at a third of the shorter side, and the column count is rounded up to
            // fill the width. On 1080x1920, min(360, 640) = 360, giving 3 columns and an itemSize
            // of 360. On 1920x1080, the start is 360, 1920/360 = 5 is below 5.33 so it becomes 6
            // columns, and itemSize = 1920/6 = 320.
            itemSize = Math.min(d.getWidth() / 3, d.getHeight() / 3);

            columnCount = d.getWidth() / itemSize;
            if (columnCount < ((double)d.getWidth() / itemSize)) {
                columnCount += 1;
            }

            itemSize = d.getWidth() / columnCount;


            // Adapter changes never alter the RecyclerView's own size, so layout can skip
            // remeasuring it.
            recyclerView.setHasFixedSize(true);

            switch (layoutMode) {
                case 0: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }

                case 1: {
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                }

                default: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
            }
            recyclerView.setLayoutManager(layoutManager);

            // The adapter gets this activity as its click listener, and itemSize fixes every
            // thumbnail's square size.
            adapter = new ThumbnailAdapter(this, itemSize, this);

            if (layoutMode == 1) {
                // Spacing is added only in grid mode, where cells sit side by side.
                recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0f));
            }

            recyclerView.setAdapter(adapter);
        }

        final LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdManager.loadAd(this, adLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the receiver must be removed before the
        // activity is gone.
        this.unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Code 2 is the wallpaper request, and pendingPosition still holds the photo picked in
            // the context menu. A denied or cancelled request leaves the action undone.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(pendingPosition);
                }
                return;
            }

            default: {
                // Ignore all other requests.
                break;
            }
        }

        // Other request codes go to the base activity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /*
     * -------------------------------------------------------------------------
     *                                Inner Classes
     * -------------------------------------------------------------------------
     */

    public static final class ThumbnailAdapter extends RecyclerView.Adapter {

        private ImageCache imageCache = null;
        private final LayoutInflater inflater;
        /**
         * Thumbnail file names. The full-size names used by getPhotoPath come from a different
         * array.
         */
        int arrayResId = R.array.Gallery144591_photo_index_files;
        Resources resources;
        String[] files;

        private int itemSize;
        private ItemClickListener listener;

        public ThumbnailAdapter (Context c, int size, ItemClickListener l) {

            inflater = LayoutInflater.from(c);
            imageCache = ImageCache.getInstance(c);
            resources = c.getResources();
            // Read once per adapter, so getItemCount is the array's length.
            files = resources.getStringArray(arrayResId);
            itemSize = size;

            listener = l;
        }

        @Override
        public final int getItemCount() {
            return files.length;
        }

        @Override
        public final void onBindViewHolder (RecyclerView.ViewHolder h, int position) {

            ThumbnailHolder holder = (ThumbnailHolder)h;

            if ((holder != null) && (holder.thumbnail != null)) {
                String uriPrefix = "Gallery144591/gallery_779556_623844_144591/";
                String imageUrl = uriPrefix + files[position];

                // The tag records the asset this view expects. On a cache hit the drawable is set
                // at once and the tag is cleared. On a miss the view keeps its tag, and loadTask,
                // built with this view and URL, goes to the cache.
                ImageLoadTask loadTask = new ImageLoadTask(holder.thumbnail, imageUrl);
                holder.thumbnail.setTag(imageUrl);

                BitmapDrawable result = imageCache.getDrawable(imageUrl, loadTask);
                if (result != null) {
                    holder.thumbnail.setImageDrawable(result);
                    holder.thumbnail.setTag(null);
                }

            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {

            // Inflated without attaching, so that the RecyclerView can add the view itself.
            View itemView = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(itemView, itemSize, listener);
        }

        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            private ItemClickListener listener;
            ImageView thumbnail = null;

            public ThumbnailHolder (View itemView, int itemSize, ItemClickListener l) {

                super(itemView);
                listener = l;
                itemView.setOnClickListener(this);
                // The context menu listener is attached only when at least one action exists, so a
                // long press offers no empty menu.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    // Makes every thumbnail an itemSize square, matching the column width computed
                    // in onCreate.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemSize, itemSize);
                    thumbnail.setLayoutParams(layoutParams);
                }

            }

            @Override
            public final void onClick (View v) {
                if (listener != null) {
                    // getAdapterPosition is the position in the adapter at the time of the click;
                    // it is handed to the activity unchanged.
                    final int clickedPosition = getAdapterPosition();
                    listener.onItemClick(clickedPosition);
                }
            }

            @Override
            public final void onCreateContextMenu (ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // Each entry carries this position as its item id, which onContextItemSelected
                // reads back.
                final int clickedPosition = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    menu.add(1, clickedPosition, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    menu.add(3, clickedPosition, Menu.NONE, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * A non-static inner class, so it can read and clear the enclosing activity's
     * wallpaperPending.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive (final Context context, final Intent unused) {
            // Wallpaper changes made elsewhere while nothing is pending produce no toast.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Opens the photo detail activity and passes the tapped position as "index_position".
     * FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing instance in the task. If the
     * class cannot be found, nothing happens.
     */
    @Override
    public final void onItemClick (final int clickedPosition) {
        Class contentClass = null;
        try {
            contentClass = Class.forName("com.mivorio.dev623844.app779556.Gallery144591_Content");
            final Intent intent = new Intent(this, contentClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", clickedPosition);
            Navigator.startActivity(this, intent);
        }
        catch (ClassNotFoundException e) {
        }
    }

}
