/*
 * User action result: success carries user info as JSON, failure carries a code and message.
 */
package com.kf.framework.callback;

import org.json.JSONObject;

public abstract class UserCallback {
    public abstract void onSuccess(int ret, String msg, JSONObject userInfo);

    public abstract void onFail(int ret, String msg);
}
