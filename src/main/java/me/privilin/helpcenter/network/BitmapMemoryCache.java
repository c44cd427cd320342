/*
 * Keeps decoded bitmaps in memory under string keys, evicting the least recently used ones once
 * their byte total passes maxSize.
 */
package me.privilin.helpcenter.network;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * The memory cache behind BitmapLruCache, sized by the bytes of its bitmaps.
 */
class BitmapMemoryCache extends LruCache<String, Bitmap> {
    final BitmapLruCache cache;

    BitmapMemoryCache(BitmapLruCache cache, int maxSize) {
        super(maxSize);
        this.cache = cache;
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        // Each bitmap counts as its byte size: a 100x100 bitmap with 400 row bytes uses 40,000 of
        // maxSize.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
