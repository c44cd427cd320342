/*
 * Reads the url field from the host-address response and either hands it to the caller's handler
 * or, when no handler was given, stores it as the host preference that requestAppList later reads.
 */
package me.privilin.helpcenter.network;

import android.os.Handler;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import me.privilin.helpcenter.net.BusinessStatusCode;
import me.privilin.helpcenter.util.AppLog;
import me.privilin.helpcenter.util.AppPrefs;

class HostAddressListener implements Response.Listener<String> {

    private final Handler handler;
    private final int requestId;

    HostAddressListener(final Handler handler, int requestId) {
        this.handler = handler;
        this.requestId = requestId;
    }

    @Override
    public void onResponse(String response) {
        handleHostResponse(response);
    }

    public void handleHostResponse(String response) {
        AppLog.log("NetRequestService", "responseUrl:" + response);
        try {
            JSONObject result = new JSONObject(response);
            String url = result.getString("url");
            if (handler != null) {
                NetRequestService.sendResult(handler, requestId, BusinessStatusCode.REQUEST_DATA_SUCCESS, url);
            } else {
                // NetRequestService.context is set by NetRequestService.init, which has to run
                // before this point.
                AppPrefs.saveString(NetRequestService.context, "host", url);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A body that is not JSON or lacks url is reported as REQUEST_NET_ERROR; with a null
            // handler that report is dropped and nothing is saved.
            NetRequestService.sendResult(handler, requestId, BusinessStatusCode.REQUEST_NET_ERROR, null);
        }

    }
}
