package com.zendatia.app.view.videoview.dlna.util;

import android.util.Log;

/**
 * Log helper used across the app. The one-argument form logs under a fixed tag.
 */
public class LogUtil {
    private static final String TAG = "zendatia";

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
