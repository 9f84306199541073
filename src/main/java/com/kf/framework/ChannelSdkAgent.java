/*
 * Implements the channel operations on one shared agent, using simulated screens: login and
 * account switching offer a failure button or two test accounts served by
 * UserWrapper.simulateLogin, and payment offers success or failure. Results go only to the
 * callback passed in; the UserKF callbacks are what update login state and notify the game. The
 * mInited, mLogined and mActivity fields come from ChannelBaseAggent, and statistic records are
 * passed unchanged to StatisticWrapper.
 */
package com.kf.framework;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.kf.framework.callback.InitCallback;
import com.kf.framework.callback.PayCallback;
import com.kf.framework.callback.UserCallback;
import com.kf.widget.dialog.DialogUtil;
import com.kf.widget.dialog.KFAlertDialog;

import java.util.HashMap;
import java.util.Hashtable;

public class ChannelSdkAgent extends ChannelBaseAggent {
    private static ChannelSdkAgent instance = null;


    /**
     * Lazily creates the single agent on first call; the init and login flags that every caller in
     * these files checks live on this one object.
     */
    public static ChannelSdkAgent getInstance() {
        if (instance == null) {
            instance = new ChannelSdkAgent();
        }
        return instance;
    }

    /**
     * 初始化SDK
     */
	@Override
	public void initSDK(Context context, Hashtable info, InitCallback callback) {
		// Returns early once initialised, but mInited is set by UserInitCallback after a
		// successful result, not here, so a call made before that result arrives runs again.
		if(mInited){
			return;
		}

		mActivity = (Activity)context;
		SDKPluginWrapper.addDeveloperInfo("channelSdkVersion","3.0.1");
		SDKPluginWrapper.getDeveloperInfo().put("channel","matrix");

        // Initialisation continues asynchronously from here: the version check gets the callback,
        // and on a network error it falls back to UserWrapper.produceSession with the same
        // callback.
        UserWrapper.checkSdkVersionAndNeedUpdate((Activity) context, callback);
	}
    /**
     * 用户登录操作
     */
	@Override
	public void userLogin(Activity activity, final UserCallback callback) {
		// Built on mActivity rather than the activity argument, so initSDK must have run first;
		// the positive button reports a login failure, the other two request a simulated login for
		// test account 0 or 1 whose response goes to the same callback.
		new AlertDialog.Builder(mActivity)
				.setTitle("登录")
				.setPositiveButton("登录失败",new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onFail(UserWrapper.ACTION_RET_LOGIN_FAIL, "登录失败");
						dialog.dismiss();
					}
				})
				.setNegativeButton("账号一",new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						UserWrapper.simulateLogin(0, callback);
						dialog.dismiss();
					}
				})
				.setNeutralButton("账号二",new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						UserWrapper.simulateLogin(1,callback);
						dialog.dismiss();
					}
				})
				.create()
				.show();
	}
	/**
	 * 支付操作
	 */
	@Override
	public void pay(Activity activity, final HashMap params, final PayCallback callback) {
		new KFAlertDialog(activity, 1)
				.setTitleText("模拟支付")
				.setContentText("")
				.showCancelButton(true)
				.setCancelText("支付失败")
				.setConfirmText("支付成功")
				.setConfirmClickListener(new KFAlertDialog.OnKFDialogClickListener() {
					@Override
					public void onClick(KFAlertDialog kfAlertDialog) {
						// The confirm path asks PayWrapper for an order id and hands the callback
						// and params on to the order response handler, while the cancel path below
						// reports failure at once with the same params.
						PayWrapper.getOrderId(params, new PayOrderCallback(new PayOrderOwner(callback, params)));
						kfAlertDialog.dismiss();
					}
				})
				.setCancelClickListener(new KFAlertDialog.OnKFDialogClickListener() {
					@Override
					public void onClick(KFAlertDialog kfAlertDialog) {
						callback.onFail(PayWrapper.PAYRESULT_FAIL,"支付失败", params);
						kfAlertDialog.dismiss();
					}
				}).show();
	}

    /**
     * 用户注销
     *
     */
	@Override
	public void logout(Activity activity, UserCallback callback) {
		// Logout succeeds locally every time: the flag is cleared and success is reported with
		// null user info, which LogoutCallback never reads.
		this.mLogined = false;
		callback.onSuccess(UserWrapper.ACTION_RET_LOGOUT_SUCCESS, "注销成功!", null);
	}

    /**
     * 切换账号
     *
     */
	@Override
	public void changeAccount(Activity activity, final UserCallback callback) {
		// Cleared before the dialog shows, so until an option is picked ismLogined is false and
		// UserKF's guarded calls such as logout return without doing anything.
		this.mLogined = false;
		new AlertDialog.Builder(mActivity)
				.setTitle("切换账号")
				.setPositiveButton("切换失败",new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onFail(UserWrapper.ACTION_RET_CHANGE_ACCOUNT_FAIL, "切换账号失败");
						dialog.dismiss();
					}
				})
				.setNegativeButton("账号一",new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						UserWrapper.simulateLogin(0,callback);
						dialog.dismiss();
					}
				})
				.setNeutralButton("账号二",new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						UserWrapper.simulateLogin(1,callback);
						dialog.dismiss();
					}
				})
				.create()
				.show();
	}

    /**
     * 显示退出界面
     * 
     */
	@Override
	public void exitDialog(Activity activity, UserCallback callback) {
		DialogUtil.showExitDialog(activity, callback);
	}

	
    /**
     * 退出游戏
     *
     */
	@Override
	public void exit() {
		this.mLogined = false;
	}

	/**
	 * 账号详情
	 */
	@Override
	public void userCenter(Activity activity) {
		KFFloatViewDetailActivity.start(activity);
	}

	@Override
	public void recordLogin(HashMap hashMap) {
		StatisticWrapper.recordLogin(hashMap);
	}

	@Override
	public void recordRoleUp(HashMap hashMap) {
		StatisticWrapper.recordRoleUp(hashMap);
	}

	@Override
	public void recordRoleCreate(HashMap hashMap) {
		StatisticWrapper.recordRoleCreate(hashMap);
	}

	@Override
	public void recordBtnClicked(HashMap hashMap) {
		StatisticWrapper.recordBtnClicked(hashMap);
	}

	@Override
	public void recordPay(HashMap hashMap) {
		StatisticWrapper.recordPay(hashMap);
	}

	@Override
	public void recordServerRoleInfo(HashMap hashMap) {
		StatisticWrapper.recordServerRoleInfo(hashMap);
	}
}
