/*
 * Declares the entry points into a native library for user, statistics, payment and
 * activity-context calls; none has a Java body. A library that provides these symbols must be
 * loaded before any of them is called, or the call throws UnsatisfiedLinkError.
 */
package com.kf.framework;

import android.app.Activity;

import java.util.HashMap;

public class SDKNativeWrapper {

    public static native void nativeInitPlugins();
    // user
    public static native void nativeLogin();
    public static native void nativeLogout();
    public static native void nativeChangeAccount();
    public static native void nativeExit();
    public static native void nativeUserCenter();
    public static native String nativeGetOpenId();
    public static native String nativeGetToken();
    public static native String nativeGetChannel();
    public static native String nativeGetUserId();
    public static native String nativeGetUserName();

    // statistics
    public static native void nativeRecordLogin(HashMap loginParams);
    public static native void nativeRecordRoleUp(HashMap hashMap);
    public static native void nativeRecordRoleCreate(HashMap hashMap);
    public static native void nativeRecordBtnClicked(HashMap hashMap);
    public static native void nativeRecordPay(HashMap hashMap);
    public static native void nativeRecordServerRoleInfo(HashMap hashMap);

    // pay
    public static native void nativePay(HashMap payParams);
    public static native void nativeGetOrderInfo(HashMap infoParams);
    public static native String nativeGetOrderNo();
    public static native int nativeGetOrderStatus();
    public static native String nativeGetOrderStatusMessage();

    //Activity 生命周期
    public static native void nativeChangeContext(Activity act);

    public static native String getKey();
}
