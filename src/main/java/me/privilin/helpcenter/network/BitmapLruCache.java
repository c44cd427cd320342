package me.privilin.helpcenter.network;

import android.graphics.Bitmap;

import b.a.a.a.s;

public class BitmapLruCache implements s {

    private a.a.a.b.a_2 lruCache = new BitmapMemoryCache(this, 10 * 1024 * 1024);

    @Override
    public Bitmap a(String s) {
        return (Bitmap) lruCache.a(s);
    }

    @Override
    public void a(String s, Bitmap bitmap) {
        lruCache.a(s, bitmap);
    }
}
