/*
 * Pay result: onSuccess or onFail with a code, a message and the result map.
 */
package com.kf.framework.callback;

import java.util.HashMap;

public abstract class PayCallback {
    public abstract void onSuccess(int code, String msg, HashMap result);

    public abstract void onFail(int code, String msg, HashMap result);
}
