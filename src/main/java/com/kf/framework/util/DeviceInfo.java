/*
 * Static helpers that read display, network, telephony and identity facts from Android system
 * services. Methods without a context argument use FrameworkUtils.getAppContext, so they work only
 * once that context is available. A missing connectivity or Wi-Fi service gives false or an empty
 * string rather than an exception.
 */
package com.kf.framework.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.kf.framework.FrameworkUtils;

import java.io.File;
import java.util.Locale;

/**
 * Device facts sent with every request. The methods without a context use the application's.
 */
public class DeviceInfo {

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
     * 0.5 = 5, and 10 dp gives 15.5, truncated to 15.
     */
    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name; getIdentifier returns 0
        // when no such resource exists, and the method then returns 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Pixels from the current display metrics, which follow the current orientation.
     */
    public static int getScreenWidth() {
        return FrameworkUtils.getAppContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return FrameworkUtils.getAppContext().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Width first, for example 720x1280 on a 720 by 1280 portrait screen.
     */
    public static String getScreenSize() {
        return getScreenWidth() + "x" + getScreenHeight();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // False both when no network is active and when the active one is not yet connected.
        return info != null && info.isConnected();
    }

    /**
     * The active network's type name, such as WIFI or MOBILE; "" without a network.
     */
    public static String getNetworkType() {
        NetworkInfo info = getActiveNetworkInfo(FrameworkUtils.getAppContext());
        return info == null ? "" : info.getTypeName();
    }

    public static String getMacAddress() {
        WifiManager wifiManager = (WifiManager) FrameworkUtils.getAppContext()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();
        // Empty string when the Wi-Fi service or its connection info is unavailable.
        return wifiInfo == null ? "" : wifiInfo.getMacAddress();
    }

    public static String getAndroidId() {
        return Settings.Secure.getString(FrameworkUtils.getAppContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public static String getLanguageCode() {
        // Language code only, without a country, for example zh or en.
        return Locale.getDefault().getLanguage();
    }

    public static String getOperatorName() {
        // Both telephony getters can return an empty string, for example on a device without a
        // SIM.
        return getTelephonyManager().getNetworkOperatorName();
    }

    public static String getSimCountry() {
        return getTelephonyManager().getSimCountryIso();
    }

    public static boolean isRooted() {
        // Checks only for an su binary at these three paths and returns true as soon as one
        // exists.
        for (String path : new String[]{"/system/bin/su", "/system/xbin/su", "/sbin/su"}) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shared by isNetworkConnected and getNetworkType; returns null when the connectivity service
     * or an active network is missing.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    private static TelephonyManager getTelephonyManager() {
        return (TelephonyManager) FrameworkUtils.getAppContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
    }
}
