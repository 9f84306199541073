/*
 * Stand-in for the native game engine's result callbacks: a Robolectric shadow of InvokeNative
 * that prints each call and keeps the last ones, registered in robolectric.properties.
 */
package com.kf.stubs;

import com.kf.framework.InvokeNative;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(InvokeNative.class)
public class ShadowInvokeNative {
    public static String userClass;
    public static Integer userRet;
    public static String userMsg;
    public static String payClass;
    public static Integer payCode;
    public static String payMsg;

    @Implementation
    protected static void nativeUserCallBack(String className, int ret, String msg) {
        System.out.println("native user callback: " + className + " " + ret + " " + msg);
        userClass = className;
        userRet = ret;
        userMsg = msg;
    }

    @Implementation
    protected static void nativePayCallBack(String className, int code, String msg) {
        System.out.println("native pay callback: " + className + " " + code + " " + msg);
        payClass = className;
        payCode = code;
        payMsg = msg;
    }

    /** Forgets the kept calls. */
    public static void reset() {
        userClass = payClass = userMsg = payMsg = null;
        userRet = payCode = null;
    }
}
