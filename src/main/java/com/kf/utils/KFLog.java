/*
 * Wraps android.util.Log behind one static switch that starts enabled; i logs at info level, e at
 * error level and d at debug level.
 */
package com.kf.utils;

import android.util.Log;

/**
 * The SDK's log, switched off and on by FrameworkUtils.disableLogs / enableLogs.
 */
public class KFLog {
    private static final String TAG = "KFLog";
    /**
     * One flag shared by all methods; it stays true until cancelAllKFLogs runs.
     */
    private static boolean enabled = true;

    public static void i(String msg) {
        if (enabled) {
            // String.valueOf turns a null message into the text null before it reaches Log.
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (enabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (enabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void cancelAllKFLogs() {
        enabled = false;
    }

    public static void openAllFKLogs() {
        enabled = true;
    }
}
