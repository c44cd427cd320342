/*
 * Stand-in for the customised Volley library (see Request): the listeners of a request.
 */
package com.android.volley;

/**
 * Only the two listener interfaces; Volley's Response also carries the parsed result or error.
 */
public class Response {
    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
