/*
 * Builds one Apache HTTP client on the first getInstance call and returns that same client
 * afterwards. The method is synchronized, so two threads racing on the first call cannot build two
 * clients. The thread-safe connection manager lets the shared client serve several threads at
 * once.
 */
package me.privilin.helpcenter.net;

import android.content.Context;

import java.security.KeyStore;

import me.privilin.helpcenter.network.TlsSocketFactory;
import me.privilin.helpcenter.utils.LogUtils;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * One Apache HTTP client, shared by the statistics uploads.
 */
public class SingleHttpClient {

    private static final String TAG = "SingleHttpClient";

    /**
     * Ten seconds, used both for connecting and for waiting on socket reads.
     */
    private static final int TIMEOUT = 10 * 1000;

    private static HttpClient httpClient;

    public static synchronized HttpClient getInstance(Context context) {
        if (httpClient == null) {
            HttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
            HttpConnectionParams.setSoTimeout(params, TIMEOUT);

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            try {
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // Loading with null input creates an empty key store, which TlsSocketFactory then
                // receives.
                keyStore.load(null, null);
                registry.register(new Scheme("https", new TlsSocketFactory(keyStore), 443));
            } catch (Exception e) {
                LogUtils.log2Console(TAG, e.toString());
            }
            httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
        }
        return httpClient;
    }
}
