/*
 * Sends one statistics upload as a Runnable. run() calls doRequest(), which asks the subclass for
 * a text body through getPutData(), posts it to getServerUrl() with the shared SingleHttpClient,
 * reads the reply as UTF-8 and parses it as JSON. Every outcome is handed back to the subclass
 * through onHttpResponseComplete(statusCode, json), where subclasses decide whether queued data
 * can be dropped. Only a connect timeout makes doRequest() return false, and only that case is
 * retried by run().
 */
package me.privilin.helpcenter.net;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import me.privilin.helpcenter.InitApplication;
import me.privilin.helpcenter.util.DeviceInfo;
import me.privilin.helpcenter.utils.LogUtils;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class NetTask implements Runnable {
    public static final String DATA = "data";
    public static final String STATUSCODE = "statusCode";
    public static final String ErrorDesc = "errorDesc";
    public static final int JSON_DATA_SUCCESS_CODE = 1;
    public static final int JSON_DATA_SERVER_INTERNAL_ERROR = -1;
    public static final int SUCCESS_STATUS = 200;
    private static final String TAG = "NetTask";
    /**
     * Read once when the class loads and shared by all tasks for the HTTP client, the DAOs and
     * file logging.
     */
    protected static InitApplication application = InitApplication
            .getInitApplication();

    @Override
    public void run() {
        try {
            boolean ret = doRequest();
            int secondCounts = 0;// 5次
            LogUtils.log2Console(TAG, "上传请求操作结果：" + ret);
            // Retries only after a connect timeout, two seconds apart; the counter passes for 0 to
            // 3, so there are at most five attempts in all.
            while (!ret && secondCounts++ < 4) {
                Thread.sleep(2 * 1000);
                ret = doRequest();
            }
            // After the fifth timeout the subclass still gets one callback, with -1 as the status
            // and no data.
            if (!ret) {
                onHttpResponseComplete(JSON_DATA_SERVER_INTERNAL_ERROR, null);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns false only on a connect timeout; every other path either reports to
     * onHttpResponseComplete or, when there is nothing to send, returns true without a callback.
     */
    protected boolean doRequest() {
        int HttpreturnStatusCode = -1;
        boolean ret = true;
        HttpUriRequest httpRequest = null;
        try {
            httpRequest = getUriRequest();
            // A null request means getPutData() gave an empty body, so nothing is sent and no
            // callback fires.
            if (httpRequest != null) {
                HttpResponse httpResponse = SingleHttpClient
                        .getInstance(application).execute(httpRequest);

                HttpreturnStatusCode = httpResponse.getStatusLine()
                        .getStatusCode();
                Header hce = httpResponse.getLastHeader("Content-Encoding");
                String responseBodyString = retrieveInputStream(
                        httpResponse.getEntity(), hce);
                JSONObject responeJsonData = null;
                // An empty body gives a null JSON object rather than an exception.
                if (!TextUtils.isEmpty(responseBodyString)) {
                    responeJsonData = new JSONObject(responseBodyString);
                }
                onHttpResponseComplete(HttpreturnStatusCode, responeJsonData);
            }
        } catch (ConnectTimeoutException e) {
            ret = false;
            LogUtils.log2file(application, TAG, "connection time out");
        } catch (Exception e) {
            LogUtils.log2file(application, TAG, e.getMessage());
            e.printStackTrace();
            onHttpResponseComplete(HttpreturnStatusCode, null);
        } finally {
            if (httpRequest != null) {
                LogUtils.log2file(application, TAG, 
                        "httpReturnStatusCode:" + HttpreturnStatusCode);
            }
        }

        return ret;
    }

    /**
     * Builds a POST carrying the subclass body, or returns null when that body is empty.
     */
    protected HttpUriRequest getUriRequest() {
        HttpUriRequest httpRequest = null;

        String postString = getPutData();

        if (!TextUtils.isEmpty(postString)) {
            LogUtils.log2file(application,TAG, "post-data:" + postString);

            httpRequest = new HttpPost(getServerUrl());
            // Encodes with the platform default charset, while the reply is decoded as UTF-8.
            byte[] data = postString.getBytes();
            ByteArrayEntity entity = new ByteArrayEntity(data);
            ((HttpPost) httpRequest).setEntity(entity);

        }
        return httpRequest;
    }

    public String getServerUrl() {
        return RequestUrl.STATISTICS_URL;
    }

    protected String getCommonParameters() {
        return DeviceInfo.getDeviceInfo(application);
    }

    protected String getDid() {
        return DeviceInfo.getDeviceId();
    }

    protected boolean isPostRequest() {
        return false;
    }

    protected boolean responseIsOK(int statusCode, JSONObject responseData) {
        if (statusCode == SUCCESS_STATUS&&responseData!=null) {
            try {
				if (responseData.getInt(STATUSCODE)==JSON_DATA_SUCCESS_CODE) {
				    return true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }
        return false;
    }
    protected abstract String getPutData();

    protected abstract void onHttpResponseComplete(int statusCode,
                                                   JSONObject responseData);

    private String retrieveInputStream(HttpEntity httpEntity,
                                       Header contetEncoding) {
        StringBuffer fileContent = new StringBuffer();
        InputStream in = null;
        InputStreamReader reader = null;
        try {
            in = httpEntity.getContent();
            reader = new InputStreamReader(in, "UTF-8");
            char buf[] = new char[4096];
            int readCount = 0;
            // read returns -1 at end of stream, which stops the loop; each pass appends only the
            // chars actually read.
            while ((readCount = reader.read(buf, 0, 4096)) > 0) {
                fileContent.append(buf, 0, readCount);
            }

        } catch (UnsupportedEncodingException e) {
            LogUtils.log2Console(TAG, e.toString());
        } catch (IllegalStateException e) {
            LogUtils.log2Console(TAG, e.toString());
        } catch (IOException e) {
            LogUtils.log2Console(TAG, e.toString());
        } finally {
            try {
                if (in != null) in.close();
                if(reader!=null) reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        // If reading fails part way, the text read so far is returned, possibly empty.
        return fileContent.toString();
    }

}
