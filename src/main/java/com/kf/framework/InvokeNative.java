/*
 * Native entry points for user and pay results; the engine's library must be loaded before either
 * is called, or the JVM throws UnsatisfiedLinkError.
 */
package com.kf.framework;

/**
 * Results reported to the native game engine, which implements these methods.
 */
public class InvokeNative {
    public static native void nativeUserCallBack(String className, int ret, String msg);

    public static native void nativePayCallBack(String className, int code, String msg);
}
