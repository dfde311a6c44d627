/*
 * Built on the main thread, where it takes the resources and a target size. doInBackground reads
 * the asset twice, first for its bounds and then to decode at a power-of-two sample size, and
 * stores the drawable in the cache that ImageCache.getDrawable passed in. onPostExecute, back on
 * the main thread, sets the drawable only while the view lives and its tag still equals the asset
 * path.
 */
package com.mivorio.dev623844.app779556;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes a photo asset off the main thread, sampled down to the view's size and never past the
 * texture limit, caches it, and shows it only if the view's tag still names this photo.
 */
public final class ImageLoadTask extends AsyncTask<ImageCache, Void, BitmapDrawable> {
    private static final String TAG = "ImageLoadTask";

    /**
     * Weak, so a pending decode does not keep a discarded page's view alive.
     */
    private final WeakReference<ImageView> viewRef;
    private final String assetPath;
    private final Resources resources;
    private final int targetWidth;
    private final int targetHeight;

    public ImageLoadTask(final ImageView view, final String assetPath) {
        this.viewRef = new WeakReference<ImageView>(view);
        this.assetPath = assetPath;
        this.resources = view.getResources();
        // Before layout the view has no size: its layout params, else the screen, stand in.
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        final DisplayMetrics metrics = resources.getDisplayMetrics();
        this.targetWidth = view.getWidth() > 0 ? view.getWidth()
                : params != null && params.width > 0 ? params.width : metrics.widthPixels;
        this.targetHeight = view.getHeight() > 0 ? view.getHeight()
                : params != null && params.height > 0 ? params.height : metrics.heightPixels;
    }

    @Override
    protected BitmapDrawable doInBackground(final ImageCache... caches) {
        final AssetManager assets = resources.getAssets();
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(assets, options);

            options.inSampleSize = 1;
            // Doubles only while both sides would stay at least the target, so the bitmap never
            // ends up smaller than the view. A 4000 by 3000 photo for a 1080 by 1920 view keeps
            // sample 1, since 1500 is below 1920.
            while (options.outWidth / (options.inSampleSize * 2) >= targetWidth
                    && options.outHeight / (options.inSampleSize * 2) >= targetHeight) {
                options.inSampleSize *= 2;
            }
            // The same photo at sample 1 is 4000 wide, over 2048, so the sample becomes 2 and it
            // decodes to 2000 by 1500.
            while (options.outWidth / options.inSampleSize > TextureSize.maxWidth
                    || options.outHeight / options.inSampleSize > TextureSize.maxHeight) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;

            // decode opens a new stream on each call, because the bounds pass closed the first
            // one.
            final Bitmap bitmap = decode(assets, options);
            // BitmapFactory gives null for data it cannot decode; nothing is cached then.
            if (bitmap == null) {
                return null;
            }
            final BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
            caches[0].put(assetPath, drawable);
            return drawable;
        } catch (IOException e) {
            Log.w(TAG, "Unable to read " + assetPath, e);
            return null;
        }
    }

    private Bitmap decode(final AssetManager assets, final BitmapFactory.Options options) throws IOException {
        final InputStream in = assets.open(assetPath);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    @Override
    protected void onPostExecute(final BitmapDrawable drawable) {
        final ImageView view = viewRef.get();
        // A recycled view has been tagged with another photo by now.
        if (drawable != null && view != null && assetPath.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            // Clearing the tag marks the view as filled, just as PhotoViewerFragment does on a
            // cache hit.
            view.setTag(null);
        }
    }
}
