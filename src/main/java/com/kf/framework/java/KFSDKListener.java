/*
 * Receives a result code and message for each reported action.
 */
package com.kf.framework.java;

/**
 * Gets each user or pay result of the SDK, as the native callbacks do.
 */
public interface KFSDKListener {
    void onCallBack(int code, String msg);
}
