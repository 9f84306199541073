/*
 * Reports an account switch back to the owning UserKF. On success it stores the new user info and
 * sets the login flags. On failure it clears those flags and stops the floating-view service.
 */
package com.kf.framework;

import android.content.Intent;

import com.kf.framework.callback.UserCallback;

import org.json.JSONObject;

class ChangeAccountCallback extends UserCallback {
    final UserKF parent;

    ChangeAccountCallback (UserKF parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(int ret, String msg,JSONObject userInfo) {
        // Stored before actionResult, so getters such as getOpenId already return the new account
        // when the result is delivered.
        parent.userInfo = userInfo;
        ChannelSdkAgent.getInstance().setmLogined(true);
        parent.actionResult(UserWrapper.ACTION_RET_CHANGE_ACCOUNT_SUCCESS,msg);
        parent.ifLogin = true;

    }

    @Override
    public void onFail(int ret, String msg) {
        parent.ifLogin = false;
        Intent intent = new Intent(parent.mContext, KFFloatViewService.class);
        parent.mContext.stopService(intent);
        parent.actionResult(UserWrapper.ACTION_RET_CHANGE_ACCOUNT_FAIL, msg);
        ChannelSdkAgent.getInstance().setmLogined(false);
    }
}
