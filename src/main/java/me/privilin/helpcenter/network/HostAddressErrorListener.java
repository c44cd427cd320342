/*
 * Reports a failed host-address request to the caller's handler as REQUEST_NET_ERROR with null
 * data under its requestId.
 */
package me.privilin.helpcenter.network;

import android.os.Handler;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import me.privilin.helpcenter.net.BusinessStatusCode;
import me.privilin.helpcenter.util.AppLog;

class HostAddressErrorListener implements Response.ErrorListener {

    private final Handler handler;
    private final int requestId;

    HostAddressErrorListener(Handler handler, int requestId) {
        this.handler = handler;
        this.requestId = requestId;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AppLog.log("NetRequestService", "VolleyError:requestHostAddress: " + error.getMessage());
        // With a null handler nothing is reported, and the stored host preference stays as it was.
        NetRequestService.sendResult(handler, requestId, BusinessStatusCode.REQUEST_NET_ERROR, null);
    }
}
