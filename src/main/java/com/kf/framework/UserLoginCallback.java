/*
 * Applies a login result to UserKF. Success stores the user info, sets both login flags and starts
 * the floating-view service before reporting. Failure clears the flags and reports.
 */
package com.kf.framework;

import android.content.Intent;

import com.kf.framework.callback.UserCallback;

import org.json.JSONObject;

class UserLoginCallback extends UserCallback {
    final UserKF parent;

    UserLoginCallback (UserKF user) {
        this.parent = user;
    }
    @Override
    public void onSuccess(int ret, String msg,JSONObject userInfo) {
        // Stored before actionResult so the getters return the new account by the time the game is
        // told.
        parent.userInfo  = userInfo;
        parent.ifLogin = true;
        Intent intent = new Intent(parent.mContext, KFFloatViewService.class);
        parent.mContext.startService(intent);
        ChannelSdkAgent.getInstance().setmLogined(true);
        parent.actionResult(ret,msg);


    }

    @Override
    public void onFail(int ret, String msg) {
        parent.ifLogin = false;
        ChannelSdkAgent.getInstance().setmLogined(false);

        parent.actionResult(ret, msg);
    }
}
