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

    static Context context;

    private static String appendParam(String s1, String s2, String s3) {
        StringBuilder sb = new StringBuilder(String.valueOf(s1));
        sb.append("&").append(s2).append("=")
                .append(s3);

        return sb.toString();
    }

    public static void init(Context context) {
        NetRequestService.context = context;
        if (requestQueue == null) {
            requestQueue = VolleyProxy.newRequestQueue(NetRequestService.context);
            imageLoader = new ImageLoader(requestQueue, new BitmapLruCache());
            imageLoader.setIsCacheToFile(true);
        }
    }

    public static void requestHostAddress(final Handler handler, int requestId) {

        StringBuilder hostUrl = new StringBuilder("https://api.example/channelapi.php");
        AppLog.log("NetRequestService", "requestHostAddress:" + hostUrl);
        StringRequest hostRequest = new StringRequest(Request.Method.GET, hostUrl.toString(),
                new HostAddressListener(handler, requestId), new HostAddressErrorListener(handler, requestId));
        hostRequest.addHeader("channel", ChannelUtil.getChannel());
        requestQueue.add(hostRequest);
    }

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

    public static void requestAppList(final Handler handler, String first_open, int requestId) {
        String mainUrl = AppPrefs.getString2(context, "host", "");
        StringBuilder mhost = new StringBuilder(String.valueOf(mainUrl));
        mhost.append("?a=new_user_recommend_d4x");
        mhost = new StringBuilder(appendParam(
                mhost.toString(), "app_num", first_open));
        AppLog.log("NetRequestService", "applistinfo->url = " + mhost);

        JsonObjectRequest appListRequest = new JsonObjectRequest(Request.Method.GET,
                mhost.toString(), null, new AppListListener(handler, requestId), new AppListErrorListener(handler, requestId));
        appListRequest.addHeader("channel", ChannelUtil.getChannel());
        requestQueue.add(appListRequest);
    }

    public static void loadImage(String url, ImageLoader.ImageListener listener, int maxwidth, int maxheight) {
        imageLoader
                .get(url, listener, maxwidth, maxheight);
    }

}
