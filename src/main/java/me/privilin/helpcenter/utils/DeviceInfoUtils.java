/*
 * Reads one system property and substitutes fixed text when it is missing or empty.
 */
package me.privilin.helpcenter.utils;

import android.text.TextUtils;

import me.privilin.helpcenter.util.SystemPropertyReader;

public class DeviceInfoUtils {

    /**
     * The device's channel, sent as the channel header of the app's requests.
     */
    public static String getChannelId() {
        // A null value and an empty value both fall back, since isEmpty checks for either.
        String channel = SystemPropertyReader.getSystemProperty("ro.droid4x.channel");
        // Falls back to fixed text, like DeviceInfo.getDeviceId.
        return (!TextUtils.isEmpty(channel)) ? channel : "channel is invalid";
    }
}
