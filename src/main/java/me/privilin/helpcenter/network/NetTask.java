/*
 * Base class for statistics uploads that POST a subclass-built body to a fixed URL and pass the
 * HTTP status and parsed JSON reply to onResult. run retries only when an attempt reports failure,
 * and only a connection timeout does; any other exception or a completed exchange ends the loop
 * after onResult has been called. Subclasses supply buildPostData and onResult, and
 * StatisticsController runs them on its worker thread.
 */
package me.privilin.helpcenter.network;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import me.privilin.helpcenter.InitApplication;
import me.privilin.helpcenter.util.AppLog;
import me.privilin.helpcenter.util.DeviceInfo;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONObject;

public abstract class NetTask implements Runnable {

    protected static InitApplication application;

    static {
        // Read once when the class is first loaded, so every task uses whatever getInstance
        // returned at that moment.
        application = InitApplication.getInstance();
    }

    protected abstract String buildPostData();

    @Override
    public void run() {
        try {
            int retry = 0;
            boolean success = performRequest();
            AppLog.log("NetTask", "上传请求操作结果：" + success);
            // retry up to four more times, two seconds apart
            while (!success && retry < 4) {
                Thread.sleep(2000L);
                retry++;
                success = performRequest();
            }
            // Reached only when all five attempts timed out, after about eight seconds of sleeps
            // in total; an interrupt instead ends run without any onResult call.
            if (!success) {
                onResult(-1, null);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    protected abstract void onResult(int httpReturnStatusCode, JSONObject jsonObject);

    private String readResponse(HttpEntity response, Header header) {
        InputStream in = null;
        StringBuffer stringBuffer = new StringBuffer();
        InputStreamReader reader = null;
        try {
            in = response.getContent();
            reader = new InputStreamReader(in, "UTF-8");
            char[] buffer = new char[4096];
            int len;
            // Reads in 4096-char chunks; an I/O error stops reading and returns whatever text
            // arrived so far.
            while ((len = reader.read(buffer, 0, 4096)) > 0) {
                stringBuffer.append(buffer, 0, len);
            }
        } catch (UnsupportedEncodingException e) {
            AppLog.log("NetTask", e.toString());
        } catch (IllegalStateException e) {
            AppLog.log("NetTask", e.toString());
        } catch (IOException e) {
            AppLog.log("NetTask", e.toString());
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return stringBuffer.toString();
    }

    protected boolean performRequest() {
        HttpUriRequest request = null;
        int statusCode = -1;
        JSONObject jobj = null;
        try {
            request = buildRequest();
            if (request != null) {
                HttpResponse response = HttpClientFactory.getHttpClient(application).execute(request);
                statusCode = response.getStatusLine().getStatusCode();
                Header header = response.getLastHeader("Content-Encoding");
                HttpEntity entity = response.getEntity();
                String responseText = readResponse(entity, header);
                // An empty body reaches onResult as a null object; a body that is not JSON throws
                // on the next line and is reported through the generic catch.
                if (!TextUtils.isEmpty(responseText)) {
                    jobj = new JSONObject(responseText);
                }
                onResult(statusCode, jobj);
                return true;
            }
        } catch (ConnectTimeoutException e) {
            AppLog.log(application, "NetTask", "connection time out");
            return false;
        } catch (Exception e) {
            // Any other failure, such as an unparsable reply, reports the status seen so far, -1
            // if none, and returns true so run does not retry.
            AppLog.log(application, "NetTask", e.getMessage());
            e.printStackTrace();
            onResult(statusCode, null);
            return true;
        } finally {
            if (request != null) {
                AppLog.log(application, "NetTask", "httpReturnStatusCode:" + statusCode);
            }
        }
        // Reached when buildRequest returns null: nothing is sent, onResult is not called, and the
        // task counts as done.
        return true;
    }

    protected HttpUriRequest buildRequest() {
        String post_data = buildPostData();
        HttpPost post = null;
        // A null or empty body means no request at all, not an empty POST.
        if (!TextUtils.isEmpty(post_data)) {
            AppLog.log(application, "NetTask", "post-data:" + post_data);
            post = new HttpPost(getUrl());
            // getBytes encodes with the platform default charset.
            byte[] entity = post_data.getBytes();
            post.setEntity(new ByteArrayEntity(entity));
        }
        return post;
    }

    public String getUrl() {
        return "http://stats.example/statistics.php";
    }

    protected String getDeviceInfo() {
        return DeviceInfo.getDeviceInfo(application);
    }

    protected String getDeviceId() {
        return DeviceInfo.getDeviceId();
    }

}
