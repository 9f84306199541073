/*
 * Passes the exit dialog's result code and message straight to the owning UserKF, for success and
 * failure alike, without touching any login state.
 */
package com.kf.framework;

import com.kf.framework.callback.UserCallback;

import org.json.JSONObject;

class ExitCallback extends UserCallback {
    final UserKF parent;

    ExitCallback (UserKF userKF) {
        this.parent = userKF;
    }

    @Override
    public void onSuccess(int ret, String msg,JSONObject userInfo) {
        parent.actionResult(ret, msg);
    }

    @Override
    public void onFail(int ret, String msg) {
        parent.actionResult(ret, msg);
    }
}
