/*
 * Relays the SDK initialisation result to UserKF, setting the agent's inited flag first on success
 * so that login, which checks that flag, is allowed.
 */
package com.kf.framework;

import com.kf.framework.callback.InitCallback;

class UserInitCallback extends InitCallback {

    final UserKF parent;

    UserInitCallback (UserKF userKF) {
        this.parent = userKF;
    }

    @Override
    public void onSuccess(int ret, String msg) {
        ChannelSdkAgent.getInstance().setmInited(true);
        parent.actionResult(ret,msg);
    }

    @Override
    public void onFail(int ret, String msg) {
        parent.actionResult(ret, msg);
    }
}
