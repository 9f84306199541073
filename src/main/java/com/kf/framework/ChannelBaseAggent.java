/*
 * Base for one channel's SDK agent. It keeps whether init and login have finished and which
 * activity is current, and it declares the init, login, pay, logout, account switch, exit and
 * record calls that a concrete channel implements. Both flags start false and change only through
 * their setters, so the implementation sets them once its own init or login succeeds.
 */
package com.kf.framework;

import android.app.Activity;
import android.content.Context;

import com.kf.framework.callback.InitCallback;
import com.kf.framework.callback.PayCallback;
import com.kf.framework.callback.UserCallback;

import java.util.HashMap;
import java.util.Hashtable;

/**
 * A channel's SDK: its init and login state, the current activity, and the calls the plugins make.
 */
public abstract class ChannelBaseAggent {
    protected boolean mInited = false;
    protected boolean mLogined = false;
    protected Activity mActivity;

    public boolean isInited() {
        return mInited;
    }

    public void setmInited(boolean inited) {
        mInited = inited;
    }

    public boolean ismLogined() {
        return mLogined;
    }

    public void setmLogined(boolean logined) {
        mLogined = logined;
    }

    /**
     * Replaces only the stored activity and leaves the init and login flags as they are.
     */
    public void changeContext(Activity activity) {
        mActivity = activity;
    }

    /**
     * Hashtable and HashMap are raw types, so keys and value types are whatever the implementing
     * channel reads; nothing here checks them.
     */
    public abstract void initSDK(Context context, Hashtable info, InitCallback callback);

    public abstract void userLogin(Activity activity, UserCallback callback);

    public abstract void pay(Activity activity, HashMap params, PayCallback callback);

    public abstract void logout(Activity activity, UserCallback callback);

    public abstract void changeAccount(Activity activity, UserCallback callback);

    public abstract void exitDialog(Activity activity, UserCallback callback);

    public abstract void exit();

    public abstract void userCenter(Activity activity);

    public abstract void recordLogin(HashMap hashMap);

    public abstract void recordRoleUp(HashMap hashMap);

    public abstract void recordRoleCreate(HashMap hashMap);

    public abstract void recordBtnClicked(HashMap hashMap);

    public abstract void recordPay(HashMap hashMap);

    public abstract void recordServerRoleInfo(HashMap hashMap);
}
