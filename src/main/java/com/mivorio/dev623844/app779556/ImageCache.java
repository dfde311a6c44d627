/*
 * Process-wide LRU of decoded photos keyed by asset path and sized in bytes rather than entries. A
 * miss in getDrawable starts the caller's ImageLoadTask with this cache, and the task puts the
 * result back from its background thread.
 */
package com.mivorio.dev623844.app779556;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/**
 * One per process: the decoded photos, by asset path, within an eighth of the app's memory.
 */
public final class ImageCache {
    private static ImageCache instance;

    private final LruCache<String, BitmapDrawable> drawables;

    private ImageCache(final int maxBytes) {
        drawables = new LruCache<String, BitmapDrawable>(maxBytes) {
            @Override
            protected int sizeOf(final String assetPath, final BitmapDrawable drawable) {
                // Bytes per entry, so the limit counts memory: a 1000 by 800 ARGB_8888 bitmap
                // weighs 3,200,000.
                return drawable.getBitmap().getByteCount();
            }
        };
    }

    public static synchronized ImageCache getInstance(final Context context) {
        if (instance == null) {
            final int memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
            // A memory class of 64 gives 64 * 1024 * 1024 / 8 = 8,388,608 bytes.
            instance = new ImageCache(memoryClass * 1024 * 1024 / 8);
        }
        return instance;
    }

    /**
     * @return the cached drawable, or null after starting the task that loads it.
     */
    public BitmapDrawable getDrawable(final String assetPath, final ImageLoadTask task) {
        final BitmapDrawable drawable = drawables.get(assetPath);
        if (drawable == null) {
            // An AsyncTask can be executed only once, so each call needs a new task; on a hit the
            // task is dropped without running.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
        }
        return drawable;
    }

    void put(final String assetPath, final BitmapDrawable drawable) {
        drawables.put(assetPath, drawable);
    }
}
