/*
 * Static entry point for the app's Volley traffic. init creates one shared request queue and image
 * loader; requestHostAddress fetches the host and either reports or stores it, requestAppList
 * builds its URL from that stored host, and the listener classes return outcomes through
 * sendResult as an ItemHolder message to the caller's handler.
 */
package me.privilin.helpcenter.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.VolleyProxy;

import me.privilin.helpcenter.model.ItemHolder;
import me.privilin.helpcenter.util.AppLog;
import me.privilin.helpcenter.util.AppPrefs;
import me.privilin.helpcenter.util.ChannelUtil;

public class NetRequestService {

    private static ImageLoader imageLoader;

    private static RequestQueue requestQueue;

    /**
     * Shared with HostAddressListener, which saves the host preference through it.
     */
    static Context context;

    /**
     * Joins the parts without URL-encoding, so value must already be encoded.
     */
    private static String appendParam(String url, String key, String value) {
        return url + "&" + key + "=" + value;
    }

    public static void init(Context context) {
        NetRequestService.context = context;
        // Only the first call builds the queue and loader, which every request method needs; later
        // calls just replace the context.
        if (requestQueue == null) {
            requestQueue = VolleyProxy.newRequestQueue(NetRequestService.context);
            imageLoader = new ImageLoader(requestQueue, new BitmapLruCache());
            imageLoader.setIsCacheToFile(true);
        }
    }

    public static void requestHostAddress(final Handler handler, int requestId) {

        String hostUrl = "https://api.example/channelapi.php";
        AppLog.log("NetRequestService", "requestHostAddress:" + hostUrl);
        StringRequest hostRequest = new StringRequest(Request.Method.GET, hostUrl,
                new HostAddressListener(handler, requestId), new HostAddressErrorListener(handler, requestId));
        hostRequest.addHeader("channel", ChannelUtil.getChannel());
        requestQueue.add(hostRequest);
    }

    /**
     * The Message's what is the caller's requestId, and its obj is an ItemHolder whose position
     * holds the status code and whose data holds the payload.
     */
    protected static void sendResult(Handler handler, int what, int errorcode, Object data) {
        if (null != handler) {
            ItemHolder ih = new ItemHolder();
            ih.setPosition(errorcode);
            ih.setData(data);
            Message msg = handler.obtainMessage(what);
            msg.obj = ih;
            handler.sendMessage(msg);
        }
    }

    public static void requestAppList(final Handler handler, String appNum, int requestId) {
        // Uses the host saved by HostAddressListener, which writes it only when requestHostAddress
        // ran with a null handler. For example, with appNum 8 the URL is that host followed by
        // ?a=new_user_recommend_d4x&app_num=8.
        String mainUrl = AppPrefs.getString2(context, "host", "");
        String url = appendParam(mainUrl + "?a=new_user_recommend_d4x", "app_num", appNum);
        AppLog.log("NetRequestService", "applistinfo->url = " + url);

        JsonObjectRequest appListRequest = new JsonObjectRequest(Request.Method.GET,
                url, null, new AppListListener(handler, requestId), new AppListErrorListener(handler, requestId));
        appListRequest.addHeader("channel", ChannelUtil.getChannel());
        requestQueue.add(appListRequest);
    }

    public static void loadImage(String url, ImageLoader.ImageListener listener, int maxwidth, int maxheight) {
        imageLoader
                .get(url, listener, maxwidth, maxheight);
    }

}
