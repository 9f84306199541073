/*
 * Handles the logout result for UserKF: success stops the floating-view service, reports the
 * result and then clears ifLogin, while failure only reports.
 */
package com.kf.framework;

import android.content.Intent;

import com.kf.framework.callback.UserCallback;

import org.json.JSONObject;

class LogoutCallback extends UserCallback{
    final UserKF parent;

    LogoutCallback (UserKF parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(int ret, String msg,JSONObject userInfo) {
        Intent intent = new Intent(parent.mContext, KFFloatViewService.class);
        parent.mContext.stopService(intent);
        parent.actionResult(ret, msg);
        parent.ifLogin =  false;

    }

    @Override
    public void onFail(int ret, String msg) {
        parent.actionResult(ret, msg);
    }
}
