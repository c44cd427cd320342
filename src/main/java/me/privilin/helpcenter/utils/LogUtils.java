/*
 * Both methods do nothing in release builds, because every write first checks BuildConfig.DEBUG.
 */
package me.privilin.helpcenter.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import me.privilin.helpcenter.BuildConfig;

/**
 * Debug logging: to the console, and for log2file also to a log file in the app's files folder.
 */
public class LogUtils {
    private static final String LOG_FILE = "helpcenter.log";

    public static void log2Console(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            // String.valueOf turns a null message into the text null rather than passing null on.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void log2Console(Class cls, String msg) {
        log2Console(cls.getSimpleName(), msg);
    }

    /**
     * Synchronized, so concurrent calls append whole lines one after another.
     */
    public static synchronized void log2file(Context context, String tag, String msg) {
        log2Console(tag, msg);
        if (BuildConfig.DEBUG) {
            // The true flag appends, and try-with-resources closes the file even when the write
            // fails.
            try (FileWriter writer = new FileWriter(new File(context.getFilesDir(), LOG_FILE), true)) {
                writer.write(tag + ": " + msg + "\r\n");
            } catch (IOException e) {
                log2Console(tag, e.toString());
            }
        }
    }
}
