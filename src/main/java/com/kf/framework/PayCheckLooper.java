/*
 * Polls the server for one order's status every 20 seconds, for up to five minutes. On a
 * successful status for this order it reports success and cancels itself. Every other tick reports
 * "now paying" through onFail. If the time runs out without a success, onFinish reports failure.
 * The payment params are passed back untouched with each report.
 */
package com.kf.framework;

import android.os.CountDownTimer;

import com.kf.framework.callback.PayCallback;
import com.kf.framework.java.KFSDKPay;

import java.util.HashMap;

public class PayCheckLooper extends CountDownTimer {
	private static final long TOTAL_FUTURE = 5 * 60 * 1000;// 5分钟
	// 每20秒查询一次
	private static final long COUNTDOWN_INTERVAL = 20 * 1000;
	private final HashMap params;// 网络请求参数
	private final PayCallback payCallback;
	private final HashMap payParams;// 支付参数

	public PayCheckLooper(PayCallback payCallback, String orderID,
			HashMap payParams) {
		super(TOTAL_FUTURE, COUNTDOWN_INTERVAL);
		this.payCallback = payCallback;
		this.payParams = payParams;
		params = new HashMap<String, String>();
		params.put("orderid", orderID);
	}

	/**
	 * Same as the other constructor, but the caller picks the total time and the polling interval.
	 */
	public PayCheckLooper(long millisInFuture, long countDownInterval,
			PayCallback payCallback, String orderID, HashMap payParams) {
		super(millisInFuture, countDownInterval);
		this.payCallback = payCallback;
		this.payParams = payParams;
		params = new HashMap<String, String>();
		params.put("orderid", orderID);
	}

	@Override
	public void onFinish() {
		// Reached only when cancel() was never called, that is, no tick saw a success for this
		// order.
		payCallback.onFail(PayWrapper.PAYRESULT_FAIL, "支付失败或者取消，请服务器检查支付结果", this.payParams);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Sends a fresh status query; the check below reads whatever status and order number
		// KFSDKPay holds at this moment.
		KFSDKPay.getInstance().getOrderInfo(params);
		// The status counts only when it was answered for this order, not for an earlier one.
		if (KFSDKPay.getInstance().getOrderStatus() == PayWrapper.PAYRESULT_SUCCESS
				&& params.get("orderid").equals(KFSDKPay.getInstance().getOrderNo())) {
			this.payCallback.onSuccess(PayWrapper.PAYRESULT_SUCCESS, "支付成功", this.payParams);
			this.cancel();
		}else{
            this.payCallback.onFail(PayWrapper.PAYRESULT_NOW_PAYING, "支付中",payParams);
        }
	}

}
