/*
 * Stand-in for the customised Volley library (see Request): why a request failed.
 */
package com.android.volley;

/**
 * Unlike Volley's VolleyError, this one has no networkResponse field.
 */
public class VolleyError extends Exception {
    public VolleyError(String message) {
        super(message);
    }

    public VolleyError(Throwable cause) {
        super(cause);
    }
}
