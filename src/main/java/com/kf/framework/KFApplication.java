/*
 * Application subclass that publishes itself as a static singleton, records the external cache
 * path and installs a process-wide handler for uncaught exceptions. That handler writes the stack
 * trace through LogText, runs the game's optional crash job from FrameworkUtils, then kills the
 * process. The singleton and sdCachePath stay null until onCreate runs. The class also holds one
 * WindowManager.LayoutParams object that it hands to every caller.
 */
package com.kf.framework;

import android.app.Application;
import android.content.SharedPreferences;
import android.view.WindowManager;

import com.kf.utils.LogText;

import java.io.File;

/**
 * The SDK's application: its preferences, the floating icon's window parameters, the external
 * cache folder, and the crash handler that saves the stack trace for the next splash.
 */
public class KFApplication extends Application {
    private static KFApplication instance;
    public static String sdCachePath;

    /**
     * Every call returns this same object, so a change made through one reference shows through
     * all of them.
     */
    private final WindowManager.LayoutParams windowManagerLayoutParams = new WindowManager.LayoutParams();

    public static KFApplication getInstance() {
        return instance;
    }

    public static KFApplication getApplication() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        File cacheDir = getExternalCacheDir();
        // getExternalCacheDir returns null when external storage is unavailable; sdCachePath is
        // then null and callers must check it.
        sdCachePath = cacheDir == null ? null : cacheDir.getPath();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                // The trace is written first, so it is already on disk even if the custom job
                // throws.
                LogText.writeLog(KFApplication.this, FrameworkUtils.stackTraceToString(throwable));
                if (FrameworkUtils.customCrashJob != null) {
                    FrameworkUtils.customCrashJob.doJob(throwable);
                }
                FrameworkUtils.killProcess();
            }
        });
    }

    @Override
    public void onTerminate() {
        instance = null;
        super.onTerminate();
    }

    /**
     * Holds the forced-update keys that the splash reads.
     */
    public SharedPreferences getPreferences() {
        return getSharedPreferences("KFApplication", MODE_PRIVATE);
    }

    public WindowManager.LayoutParams getWindowManagerLayoutParams() {
        return windowManagerLayoutParams;
    }
}
