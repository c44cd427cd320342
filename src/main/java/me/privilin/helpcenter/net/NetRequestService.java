/*
 * Static networking helper built on Volley. initService must run first, because it creates the
 * shared request queue and image loader and stores the context used for preferences. Each request
 * method enqueues a GET request with a channel header. Results reach the caller's Handler as a
 * ResponseBean message whose what is the caller's code. requestHostAddress either reports the host
 * URL or saves it as the "host" preference, and requestAppListInfo builds its URL from that
 * preference. Every parse or network failure is reported as REQUEST_NET_ERROR.
 */
package me.privilin.helpcenter.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.VolleyProxy;

import java.util.ArrayList;

import me.privilin.helpcenter.bean.AppBean;
import me.privilin.helpcenter.bean.ResponseBean;
import me.privilin.helpcenter.ex.ResponseErrorException;
import me.privilin.helpcenter.network.BitmapLruCache;
import me.privilin.helpcenter.utils.DeviceInfoUtils;
import me.privilin.helpcenter.utils.LogUtils;
import me.privilin.helpcenter.utils.PreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：<br/> 网络请求
 */
public class NetRequestService {

    private static final String TAG = "NetRequestService";

    private static Context mContext;

    private static RequestQueue mQueue;

    private static ImageLoader imageLoader;

    /**
     * 初始化网络请求，加载网络请求框架：voley
     */
    public static void initService(Context pContext) {
        mContext = pContext;
        // Only the first call creates the queue and image loader; later calls only replace the
        // stored context.
        if (mQueue == null) {
            mQueue = VolleyProxy.newRequestQueue(mContext);

            imageLoader = new ImageLoader(mQueue, new BitmapLruCache());
            imageLoader.setIsCacheToFile(true);
        }
    }

    /**
     * 请求主机地址
     */
    public static void requestHostAddress(final Handler handler, final int initHost) {
        String url = "https://channel.example/channelapi.php";

        LogUtils.log2Console(TAG, "requestHostAddress:" + url);

        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String pString) {
                        LogUtils.log2Console(TAG, "responseUrl:" + pString);
                        try {
                            JSONObject jsonObject = new JSONObject(pString);
                            String _url = jsonObject.getString("url");
                            // With no handler the host is stored under "host" for later use by
                            // requestAppListInfo; with a handler it is only sent in the message,
                            // not saved.
                            if (handler != null) {
                                sendMessage(handler, initHost, BusinessStatusCode.REQUEST_DATA_SUCCESS, _url);
                            } else {
                                PreferencesUtils.setValue(mContext, "host", _url);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // The same error path is used for a null handler; sendMessage then
                            // drops the result.
                            sendMessage(handler, initHost, BusinessStatusCode.REQUEST_NET_ERROR, null);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError pVolleyError) {
                        LogUtils.log2Console(TAG, "VolleyError:requestHostAddress: "
                                + pVolleyError.getMessage());
                        sendMessage(handler, initHost, BusinessStatusCode.REQUEST_NET_ERROR, null);
                    }
                });

        request.addHeader("channel", DeviceInfoUtils.getChannelId());
        mQueue.add(request);
    }

    /**
     * 请求应用列表
     */
    public static void requestAppListInfo(final Handler mHandler, final String appNum,
            final int requestAppList) {
        // When no host has been saved yet the default "" is used, so the URL starts at "?a=...".
        // The request depends on requestHostAddress having stored a host first.
        String host = PreferencesUtils.getValue(mContext, "host", "");
        String url = host + "?a=new_user_recommend_d4x";
        // With host H and appNum "5" the URL becomes H?a=new_user_recommend_d4x&app_num=5; appNum
        // is appended without encoding.
        url = plusGetParam(url, "app_num", appNum);
        LogUtils.log2Console(TAG, "applistinfo->url = " + url);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        LogUtils.log2Console(TAG, "applistinfo->jsonObject = "
                                + jsonObject.toString());
                        try {
                            // On success the message carries the parsed list, which may be empty;
                            // a non-success status arrives here as ResponseErrorException.
                            ArrayList<AppBean> recommedListBean = JsonParseService
                                    .parseAppListJsonObject(jsonObject);
                            sendMessage(mHandler, requestAppList,
                                    BusinessStatusCode.REQUEST_DATA_SUCCESS, recommedListBean);

                        } catch (JSONException e) {
                            e.printStackTrace();

                            sendMessage(mHandler, requestAppList,
                                    BusinessStatusCode.REQUEST_NET_ERROR, null);
                        } catch (ResponseErrorException e) {
                            e.printStackTrace();
                            sendMessage(mHandler, requestAppList,
                                    BusinessStatusCode.REQUEST_NET_ERROR, null);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError pVolleyError) {
                        LogUtils.log2Console(TAG, "VolleyError: requestAppListInfo:" + pVolleyError.getMessage());
                        sendMessage(mHandler, requestAppList, BusinessStatusCode.REQUEST_NET_ERROR,
                                null);
                    }
                });

        request.addHeader("channel", DeviceInfoUtils.getChannelId());
        mQueue.add(request);
    }

    /**
     * 请求图片
     */
    public static void requestImage(String requestUrl, ImageLoader.ImageListener imageListener, int maxWidth, int maxHeight)
    {
    	// Relies on initService having created imageLoader; results reach imageListener rather
    	// than a Handler.
    	imageLoader.get(requestUrl, imageListener, maxWidth, maxHeight);
    }

    private static String plusGetParam(String url, String key, String value) {
        // Always joins with "&", so the URL must already contain a "?" query part.
        return url + "&" + key + "=" + value;
    }

    /**
     * 发消息和值
     */
    protected static void sendMessage(Handler handler, int handlerCode, int statusCode, Object object) {
        // A null handler means the result is dropped; callers such as requestHostAddress depend on
        // this when they pass none.
        if(handler != null) {
            ResponseBean responseBean = new ResponseBean();
            responseBean.setStausCode(statusCode);
            responseBean.setData(object);

            // obtainMessage sets what to handlerCode and the target to this handler, so the
            // receiver tells requests apart by what and reads the status and data from the
            // ResponseBean.
            Message message = handler.obtainMessage(handlerCode);
            message.obj = responseBean;
            handler.sendMessage(message);
        }
    }
}
