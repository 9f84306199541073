/*
 * Lazily created singleton holding the Java game's listener and the current user id; userId is a
 * public field and stays null until something assigns it.
 */
package com.kf.framework.java;

/**
 * The Java game's user side: its listener and the logged-in account's id.
 */
public class KFSDKUser {
    private static KFSDKUser instance;
    private KFSDKListener listener;
    public String userId;

    public static KFSDKUser getInstance() {
        if (instance == null) {
            instance = new KFSDKUser();
        }
        return instance;
    }

    public KFSDKListener getListener() {
        return listener;
    }

    public void setListener(KFSDKListener listener) {
        this.listener = listener;
    }
}
