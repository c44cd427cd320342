/*
 * Stand-in for the customised Volley library (see Request): runs each added request on one of a
 * few threads of its own.
 */
package com.android.volley;

import android.content.Context;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
    private final Context context;
    private final ExecutorService executor = Executors.newFixedThreadPool(4, runnable -> {
        Thread thread = new Thread(runnable, "volley");
        thread.setDaemon(true);
        return thread;
    });

    public RequestQueue(Context context) {
        this.context = context;
    }

    /** The app's cache folder. */
    public File getCacheDir() {
        return context.getCacheDir();
    }

    public <T> Request<T> add(final Request<T> request) {
        executor.execute(request::perform);
        return request;
    }
}
