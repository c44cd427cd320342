/*
 * Stand-in for the customised Volley library (see com.android.volley.Request): loads images
 * through the given ImageCache and, while setIsCacheToFile(true), through a file cache in the
 * app's cache folder.
 */
package com.android.volley.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;

/**
 * Answers from the in-memory ImageCache at once, or else queues an ImageRequest whose bitmap is
 * stored in that cache and then delivered to the listener.
 */
public class ImageLoader {

    public interface ImageCache {
        Bitmap getBitmap(String url);

        void putBitmap(String url, Bitmap bitmap);
    }

    public interface ImageListener extends Response.ErrorListener {
        void onResponse(ImageContainer response, boolean isImmediate);
    }

    public static class ImageContainer {
        private final Bitmap bitmap;

        ImageContainer(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }

    private final RequestQueue queue;
    private final ImageCache cache;
    private volatile boolean isCacheToFile;

    public ImageLoader(RequestQueue queue, ImageCache cache) {
        this.queue = queue;
        this.cache = cache;
    }

    public void setIsCacheToFile(boolean isCacheToFile) {
        this.isCacheToFile = isCacheToFile;
    }

    /** Shows the default image until the bitmap arrives, and the error image if it fails. */
    public static ImageListener getImageListener(final ImageView view, final int defaultImageResId,
            final int errorImageResId) {
        return new ImageListener() {
            @Override
            public void onResponse(ImageContainer response, boolean isImmediate) {
                if (response.getBitmap() != null) {
                    view.setImageBitmap(response.getBitmap());
                } else if (defaultImageResId != 0) {
                    view.setImageResource(defaultImageResId);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (errorImageResId != 0) {
                    view.setImageResource(errorImageResId);
                }
            }
        };
    }

    /** A cached bitmap answers at once; otherwise the listener gets none at once, then the loaded one. */
    public void get(String url, ImageListener listener, int maxWidth, int maxHeight) {
        // Volley's get returns an ImageContainer that can cancel the load; this one returns
        // nothing, so a queued load cannot be cancelled.
        String cacheKey = "#W" + maxWidth + "#H" + maxHeight + url;
        Bitmap cached = cache.getBitmap(cacheKey);
        if (cached != null) {
            listener.onResponse(new ImageContainer(cached), true);
            return;
        }
        listener.onResponse(new ImageContainer(null), true);
        // Every miss queues its own request and nothing checks the calling thread, unlike Volley,
        // which joins calls for a key already in flight and throws when get runs off the main
        // thread.
        queue.add(new ImageRequest(url, cacheKey, listener, maxWidth, maxHeight));
    }

    private class ImageRequest extends Request<Bitmap> {
        private final String url;
        private final String cacheKey;
        private final ImageListener listener;
        private final int maxWidth;
        private final int maxHeight;

        ImageRequest(String url, String cacheKey, ImageListener listener, int maxWidth, int maxHeight) {
            super(Method.GET, url, listener);
            this.url = url;
            this.cacheKey = cacheKey;
            this.listener = listener;
            this.maxWidth = maxWidth;
            this.maxHeight = maxHeight;
        }

        @Override
        protected byte[] fetch() throws IOException, VolleyError {
            File file = new File(new File(queue.getCacheDir(), "images"), URLEncoder.encode(url, "UTF-8"));
            if (isCacheToFile && file.isFile()) {
                return readAll(new FileInputStream(file));
            }
            byte[] data = super.fetch();
            if (isCacheToFile) {
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(data);
                }
            }
            return data;
        }

        @Override
        protected Bitmap parseResponse(byte[] data) throws VolleyError {
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap == null) {
                throw new VolleyError("not an image: " + url);
            }
            float scale = Math.min(maxWidth > 0 ? (float) maxWidth / bitmap.getWidth() : 1f,
                    maxHeight > 0 ? (float) maxHeight / bitmap.getHeight() : 1f);
            if (scale < 1f) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            }
            return bitmap;
        }

        @Override
        protected void deliverResponse(Bitmap bitmap) {
            cache.putBitmap(cacheKey, bitmap);
            listener.onResponse(new ImageContainer(bitmap), false);
        }
    }
}
