package me.privilin.helpcenter.network;

import b.a.a.aa;
import b.a.a.u;

import me.privilin.helpcenter.util.AppLog;

class HostAddressErrorListener implements u {
    @Override
    public void a(aa error) {
        AppLog.log("NetRequestService", "VolleyError:requestHostAddress: " + error.getMessage());
    }
}
