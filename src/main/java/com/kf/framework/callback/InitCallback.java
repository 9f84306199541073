/*
 * Result of SDK init: onSuccess or onFail, each with a code and a message.
 */
package com.kf.framework.callback;

public abstract class InitCallback {
    public abstract void onSuccess(int ret, String msg);

    public abstract void onFail(int ret, String msg);
}
