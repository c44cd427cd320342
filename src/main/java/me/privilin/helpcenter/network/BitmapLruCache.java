/*
 * In-memory bitmap cache for Volley's ImageLoader, keyed by the URL string the loader supplies.
 */
package me.privilin.helpcenter.network;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapLruCache implements ImageLoader.ImageCache {

    /**
     * 10 * 1024 * 1024 = 10485760 is handed to BitmapMemoryCache as its size limit.
     */
    private LruCache<String, Bitmap> lruCache = new BitmapMemoryCache(this, 10 * 1024 * 1024);

    @Override
    public Bitmap getBitmap(String url) {
        return lruCache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        lruCache.put(url, bitmap);
    }
}
