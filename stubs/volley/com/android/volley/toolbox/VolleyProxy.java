/*
 * Stand-in for the customised Volley library (see com.android.volley.Request): makes the app's
 * request queue.
 */
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;

/**
 * Builds the app's request queue from a Context.
 */
public class VolleyProxy {
    public static RequestQueue newRequestQueue(Context context) {
        return new RequestQueue(context);
    }
}
