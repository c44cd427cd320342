package me.privilin.helpcenter.network;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapLruCache implements ImageLoader.ImageCache {

    private LruCache lruCache = new BitmapMemoryCache(this, 10 * 1024 * 1024);

    @Override
    public Bitmap getBitmap(String s) {
        return (Bitmap) lruCache.get(s);
    }

    @Override
    public void putBitmap(String s, Bitmap bitmap) {
        lruCache.put(s, bitmap);
    }
}
