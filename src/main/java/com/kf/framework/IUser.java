/*
 * User plugin contract: actions for login, account switch, logout, exit and user centre, plus
 * getters for the logged-in user's ids, token and channel.
 */
package com.kf.framework;

import android.app.Activity;

/**
 * The user plugin a game loads (PluginUser).
 */
public interface IUser {
    boolean isSupportFunction(String name);

    void login();

    void changeAccount();

    void logout();

    void exit();

    void userCenter();

    String getOpenId();

    String getToken();

    String getChannel();

    String getUserId();

    String getUserName();

    void changeContext(Activity activity);
}
