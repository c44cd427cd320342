/*
 * Stand-in for the customised Volley library that the app is written against, which no registry
 * serves: only the members the app calls. Requests run on the RequestQueue's threads over
 * HttpURLConnection, with their added headers, and are answered on the main looper.
 */
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public abstract class Request<T> {
    private static final int TIMEOUT = 10 * 1000;

    public interface Method {
        int GET = 0;
    }

    private final int method;
    private final String url;
    private final Response.ErrorListener errorListener;
    private final Map<String, String> headers = new HashMap<>();

    protected Request(int method, String url, Response.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    /** The body to send, or null for none. */
    protected byte[] getBody() {
        return null;
    }

    /** The answer's body; an I/O failure or a status outside 2xx throws. */
    protected byte[] fetch() throws IOException, VolleyError {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // Any method other than GET is sent as POST in this stub, while Volley sends each
            // Request.Method value as its own HTTP verb.
            connection.setRequestMethod(method == Method.GET ? "GET" : "POST");
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            byte[] body = getBody();
            if (body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = connection.getResponseCode();
            if (status < 200 || status > 299) {
                throw new VolleyError("HTTP status " + status + " for " + url);
            }
            return readAll(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }

    protected static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    protected abstract T parseResponse(byte[] data) throws Exception;

    protected abstract void deliverResponse(T response);

    /** Runs on a queue thread; the listeners are called on the main looper. */
    final void perform() {
        Runnable answer;
        try {
            final T response = parseResponse(fetch());
            answer = () -> deliverResponse(response);
        } catch (Exception e) {
            final VolleyError error = e instanceof VolleyError ? (VolleyError) e : new VolleyError(e);
            answer = () -> errorListener.onErrorResponse(error);
        }
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
