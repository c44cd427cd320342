/*
 * Reads the width in pixels of the default display, reached through an activity's window manager,
 * as a stateless static helper.
 */
package me.privilin.helpcenter.utils;

import android.app.Activity;
import android.view.Display;
import android.view.WindowManager;

/**
 * 获取屏幕的宽度
 */
public class ScreenUtils {
    private static final String TAG = "ScreenUtils";

    /**
     * Returns the default display's width in pixels.
     */
    public static int getWidth(Activity pActivity) {
        // A null activity throws NullPointerException here.
        WindowManager _windowManager = pActivity.getWindowManager();
        Display _display = _windowManager.getDefaultDisplay();

        //得到屏幕的宽度
        return _display.getWidth();

    }
}
