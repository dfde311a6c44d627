package com.mivorio.dev623844.app779556;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Exposes app assets through content URIs, read-only. Every asset is reported as image/jpeg.
 */
public class FileAssetProvider extends ContentProvider
{
    private AssetManager assetManager; // Cache AssetManager, init in onCreate()

    private static String getOpenFailureMessage(Uri uri)
    {
        return MivorioApplication.getAppContext().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        // Not supported
        return 0;
    }

    @Override
    public String getType(Uri uri)
    {
        // The same type is returned whatever the URI names.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        return null;
    }

    /**
     * Always return true, indicating that the
     * provider loaded correctly.
     *
     * @return true Assumed to always succeed.
     */
    @Override
    public boolean onCreate()
    {
        assetManager = getContext().getAssets();
        return true;
    }

    /**
     * Returns an AssetFileDescriptor for the asset named by the URI path.
     *
     * @param uri The URI whose path, without the leading slash, is the asset path.
     * @param mode Access mode for the file.
     * @return An AssetFileDescriptor for the asset.
     * @throws java.io.FileNotFoundException Thrown if the underlying asset can't be opened.
     */
    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException
    {
        // The leading slash is dropped, so path "/images/a.jpg" opens asset "images/a.jpg".
        String assetPath = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
        if (assetPath == null)
            throw new FileNotFoundException(getOpenFailureMessage(uri));

        try
        {
            // AssetManager.openFd only works for assets stored uncompressed in the package. A
            // compressed asset throws IOException and ends up as FileNotFoundException.
            return assetManager.openFd(assetPath);
        }
        catch (IOException exc)
        {
            throw new FileNotFoundException(getOpenFailureMessage(uri));
        }
    }

    /**
     * @return null
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode)
    {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException
    {
        // mimeTypeFilter and opts are ignored; this opens the asset the same way openAssetFile
        // does.
        String assetPath = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
        if (assetPath == null)
            throw new FileNotFoundException(getOpenFailureMessage(uri));

        try
        {
            return assetManager.openFd(assetPath);
        }
        catch (IOException exc)
        {
            throw new FileNotFoundException(getOpenFailureMessage(uri));
        }
    }

    /**
     * Returns a single row with the asset's display name, size (when known), mime type and data.
     * The size column is left out when the size is unknown.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        String assetPath = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
        AssetFileDescriptor descriptor;
        // 0 stands for a missing asset, an unreadable one and an empty one alike; all three omit
        // the _size column.
        long size = 0;

        if (assetPath != null)
        {
            try
            {
                descriptor = assetManager.openFd(assetPath);
                if (descriptor != null)
                {
                    size = descriptor.getLength();
                    // The descriptor is opened only to read its length, so it is closed right
                    // away.
                    descriptor.close();
                }
            }
            catch (IOException exc) { /* File not exists */ }
        }

        String[] columns = size == 0 ?
                new String[] { "_display_name", "mime_type", "_data" } :
                new String[] { "_display_name", "_size", "mime_type", "_data" };
        MatrixCursor cursor = new MatrixCursor(columns);

        // Values must follow the column order above. _data holds only the last path segment, e.g.
        // "a.jpg" for "/images/a.jpg".
        if (size == 0)
            cursor.addRow(new Object[] { uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() });
        else
            cursor.addRow(new Object[] { uri.getLastPathSegment(), size, "image/jpeg", uri.getLastPathSegment() });
        return cursor;
    }

    /**
     * Read-only content provider
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        return 0;
    }
}
