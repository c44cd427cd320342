/*
 * Static helpers that read the device id from a system property and join three device details into
 * one tab-separated string.
 */
package me.privilin.helpcenter.util;

import android.content.Context;
import android.text.TextUtils;

public class DeviceInfo {

	public static String getDeviceId() {
		String did = SystemPropertyReader.getSystemProperty("ro.droid4x.did");
		// TextUtils.isEmpty covers both null and empty, giving the fixed fallback text.
		return (!TextUtils.isEmpty(did)) ? did : "did is invalid";
	}

	public static String getDeviceInfo(Context cxt) {
		StringBuilder dataBuf = new StringBuilder();
		dataBuf.append(String.valueOf(DeviceDetails.getPrimaryInfo(cxt))).append("\t")
				.append(DeviceDetails.getSecondaryInfo(cxt)).append("\t").append(DeviceDetails.getSystemInfo());
		return dataBuf.toString();
	}

}
