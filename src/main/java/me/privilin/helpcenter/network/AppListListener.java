/*
 * Receives a successful app-list JSON response, parses it with AppInfoParser and forwards the
 * list, or an error, to the caller's handler under its requestId.
 */
package me.privilin.helpcenter.network;

import android.os.Handler;

import com.android.volley.Response;

import java.util.ArrayList;

import me.privilin.helpcenter.exception.ServerStatusException;
import me.privilin.helpcenter.net.BusinessStatusCode;
import me.privilin.helpcenter.util.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

class AppListListener implements Response.Listener<JSONObject> {
    private final Handler handler;
    private final int requestId;

    AppListListener(final Handler handler, int requestId){
        this.handler = handler;
        this.requestId = requestId;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleAppList(response);
    }

    public void handleAppList(JSONObject response) {
        AppLog.log("NetRequestService", "applistinfo->jsonObject = " + response.toString());
        try {
            // A body that arrived as valid JSON can still be rejected here: a non-success status
            // raises ServerStatusException, and missing data or app_infos raises JSONException.
            ArrayList listinfos = AppInfoParser.parse(response);
            NetRequestService.sendResult(handler, requestId, BusinessStatusCode.REQUEST_DATA_SUCCESS, listinfos);
        } catch (JSONException e) {
            e.printStackTrace();
            // Both failure kinds are reported identically, as REQUEST_NET_ERROR with null data, so
            // the receiver cannot tell a server status from a malformed body.
            NetRequestService.sendResult(handler, requestId, BusinessStatusCode.REQUEST_NET_ERROR, null);
        } catch (ServerStatusException e) {
            e.printStackTrace();
            NetRequestService.sendResult(handler, requestId, BusinessStatusCode.REQUEST_NET_ERROR, null);
        }
    }
}
