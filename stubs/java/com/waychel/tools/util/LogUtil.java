/*
 * Stand-in for the outside library com.waychel.tools, which can't be had: only the members this
 * app calls, written to log through android.util.Log.
 */
package com.waychel.tools.util;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "LogUtil";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
