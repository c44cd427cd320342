/*
 * Reads the app's version code and name from the package manager on every call, and the release
 * string from Build.
 */
package me.privilin.helpcenter.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * The app's version and the Android release, for the statistics metadata.
 */
public class DeviceDetails {

	public static int getPrimaryInfo(Context cxt) {
		PackageInfo info = getPackageInfo(cxt);
		// A missing package gives 0 here and an empty string from getSecondaryInfo.
		return info != null ? info.versionCode : 0;
	}

	public static String getSecondaryInfo(Context cxt) {
		PackageInfo info = getPackageInfo(cxt);
		return info != null ? info.versionName : "";
	}

	public static String getSystemInfo() {
		return Build.VERSION.RELEASE;
	}

	private static PackageInfo getPackageInfo(Context cxt) {
		try {
			// Flags of 0 ask for basic package data only.
			return cxt.getPackageManager().getPackageInfo(cxt.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
