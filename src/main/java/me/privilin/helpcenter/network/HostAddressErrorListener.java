package me.privilin.helpcenter.network;

import android.os.Handler;

import b.a.a.aa;
import b.a.a.u;

import me.privilin.helpcenter.util.AppLog;

class HostAddressErrorListener implements u {

    private final Handler handler;
    private final int requestId;

    HostAddressErrorListener(Handler handler, int requestId) {
        this.handler = handler;
        this.requestId = requestId;
    }

    @Override
    public void a(aa error) {
        AppLog.log("NetRequestService", "VolleyError:requestHostAddress: " + error.getMessage());
        NetRequestService.sendResult(handler, requestId, 102, null);
    }
}
