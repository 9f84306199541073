/*
 * Static helper that shows the SDK's exit confirmation on the given activity and reports the
 * player's choice to the callback; both buttons dismiss the dialog first.
 */
package com.kf.widget.dialog;

import android.app.Activity;

import com.kf.framework.ChannelSdkAgent;
import com.kf.framework.UserWrapper;
import com.kf.framework.callback.UserCallback;

public class DialogUtil {
    /**
     * Asks whether to leave the game: confirm exits the channel and reports
     * ACTION_RET_EXIT_SUCCESS, cancel reports ACTION_RET_EXIT_CANCEL.
     */
    public static void showExitDialog(Activity activity, final UserCallback callback) {
        // setCanCloseDialog is not called, so the back key or an outside touch closes the dialog
        // without running either callback.
        new KFAlertDialog(activity, 1)
                .setTitleText("退出游戏")
                .setContentText("确定要退出游戏吗？")
                .showCancelButton(true)
                .setConfirmText("退出")
                .setCancelText("继续游戏")
                .setConfirmClickListener(new KFAlertDialog.OnKFDialogClickListener() {
                    @Override
                    public void onClick(KFAlertDialog kfAlertDialog) {
                        kfAlertDialog.dismiss();
                        // The channel exit runs before the callback, so the channel's exit call
                        // has returned by the time the game hears of success.
                        ChannelSdkAgent.getInstance().exit();
                        // userInfo is null here, so a callback must not read it on exit.
                        callback.onSuccess(UserWrapper.ACTION_RET_EXIT_SUCCESS, "退出游戏", null);
                    }
                })
                .setCancelClickListener(new KFAlertDialog.OnKFDialogClickListener() {
                    @Override
                    public void onClick(KFAlertDialog kfAlertDialog) {
                        kfAlertDialog.dismiss();
                        callback.onFail(UserWrapper.ACTION_RET_EXIT_CANCEL, "取消退出");
                    }
                })
                .show();
    }
}
