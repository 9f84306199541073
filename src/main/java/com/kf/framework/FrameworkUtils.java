/*
 * Holds process-wide helpers for the SDK: switching Volley and KFLog logging together, resolving
 * the application Context from KFApplication, turning a stack trace into text and ending the
 * process. Both static fields are public and mutable, so any code can change them at any time.
 */
package com.kf.framework;

import android.content.Context;
import android.os.Build;

import com.android.volley.VolleyLog;
import com.kf.framework.exception.SdkRuntimeException;
import com.kf.utils.KFLog;
import com.kf.utils.uncexc.UnCExcCustomJob;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

public class FrameworkUtils {
    public static boolean debugEnabled = true;
    public static UnCExcCustomJob customCrashJob;

    /**
     * Turns off both Volley debug output and all KFLog output in one call; enableLogs turns both
     * back on.
     */
    public static void disableLogs() {
        VolleyLog.DEBUG = false;
        KFLog.cancelAllKFLogs();
    }

    public static void enableLogs() {
        VolleyLog.DEBUG = true;
        KFLog.openAllFKLogs();
    }

    /**
     * Throws SdkRuntimeException instead of returning null when KFApplication.getInstance() gives
     * null, so callers can use the result without a null check.
     */
    public static Context getAppContext() {
        // retrieve application context
        Context context = KFApplication.getInstance();
        if (null != context) {
            return context.getApplicationContext();
        } else {
            throw new SdkRuntimeException(
                    "can not get application context, you are not setting KFApplication");
        }
    }

    /**
     * Returns null for null input; otherwise prints the trace into an in-memory buffer and decodes
     * it with the platform default charset.
     */
    public static String stackTraceToString(Throwable throwable) {
        if (throwable == null) {
            return null;
        }

        ByteArrayOutputStream os = new ByteArrayOutputStream();

        try {
            throwable.printStackTrace(new PrintStream(os));
        } finally {
            try {
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return os.toString();

    }

    public static void killProcess() {
        // From API 18 the current pid is killed directly; older versions call System.exit(0)
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            System.exit(0);
        }
    }

}
