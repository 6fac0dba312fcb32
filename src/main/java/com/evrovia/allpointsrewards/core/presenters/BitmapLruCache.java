package com.evrovia.allpointsrewards.core.presenters;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * This class used to encapsulate cache lru related methods. <p>
 */
public final class BitmapLruCache extends LruCache implements ImageLoader.ImageCache
{
    // Size of an entry in kilobytes
    @Override
    protected final int sizeOf(final Object key, final Object value)
    {
        final Bitmap bitmap = (Bitmap) value;
        // Integer kilobytes, rounded down. For example, a 100×100 bitmap with 400 row bytes gives
        // 400 × 100 = 40000 bytes / 1024 = 39. A bitmap under 1 KB counts as 0.
        return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
    }

    /*--------------------------------
        Constructor
    --------------------------------*/

    public BitmapLruCache()
    {
        //  Allocate cache with an eighth of the available RAM, in kilobytes.
        this((int) (Runtime.getRuntime().maxMemory() / 1024) / 8);
    }

    /**
     * The limit is in kilobytes, matching the per-entry size above. With a 64 MB heap: 65536 KB /
     * 8 = 8192 KB.
     */
    private BitmapLruCache(final int sizeLimit)
    {
        super(sizeLimit);
    }


    /*--------------------------------
        Methods - ImageLoader.ImageCache
    --------------------------------*/

    @Override
    public final Bitmap getBitmap(final String url)
    {
        return (Bitmap) get(url);
    }

    @Override
    public final void putBitmap(final String url, final Bitmap bitmap)
    {
        put(url, bitmap);
    }
}
