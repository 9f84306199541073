/*
 * Lazily created singleton for a Java game's payments. init must run before getOrderInfo,
 * getOrderStatus or getOrderNo, which forward to the stored IPay. It must also run before the pay
 * dialog's buttons are pressed, because both buttons read the stored PayCallback. The listener is
 * only stored here for other code to fetch.
 */
package com.kf.framework.java;

import android.content.Context;

import com.kf.framework.IPay;
import com.kf.framework.PayCheckLooper;
import com.kf.framework.PayWrapper;
import com.kf.framework.callback.PayCallback;
import com.kf.widget.dialog.KFAlertDialog;

import java.util.HashMap;

/**
 * The Java game's pay side: its listener, and the pay plugin with the callback that reports its
 * results.
 */
public class KFSDKPay {
    private static KFSDKPay instance;
    private IPay pay;
    private PayCallback payCallback;
    private KFSDKListener listener;

    /**
     * Created on the first call and then kept for the life of the process.
     */
    public static KFSDKPay getInstance() {
        if (instance == null) {
            instance = new KFSDKPay();
        }
        return instance;
    }

    /**
     * Overwrites any earlier plugin and callback, so a second call replaces both for all later pay
     * calls.
     */
    public void init(IPay pay, PayCallback payCallback) {
        this.pay = pay;
        this.payCallback = payCallback;
    }

    public PayCallback getPayCallback() {
        return payCallback;
    }

    public KFSDKListener getListener() {
        return listener;
    }

    public void setListener(KFSDKListener listener) {
        this.listener = listener;
    }

    /**
     * Throws NullPointerException if init has not stored a plugin yet.
     */
    public void getOrderInfo(HashMap params) {
        pay.getOrderInfo(params);
    }

    public int getOrderStatus() {
        return pay.getOrderStatus();
    }

    public String getOrderNo() {
        return pay.getOrderNo();
    }

    /**
     * Shows the product of an order; confirm polls the order until it is paid, cancel reports
     * PAYRESULT_CANCEL.
     */
    public static KFAlertDialog getPayDialog(Context context, final HashMap payParams) {
        // The dialog is only built here; the caller must call show on it.
        return new KFAlertDialog(context, 1)
                .setTitleText("支付")
                .setContentText("商品：" + payParams.get("product_name"))
                .showCancelButton(true)
                .setConfirmText("确认支付")
                .setCancelText("取消")
                .setConfirmClickListener(new KFAlertDialog.OnKFDialogClickListener() {
                    @Override
                    public void onClick(KFAlertDialog kfAlertDialog) {
                        kfAlertDialog.dismiss();
                        // The callback is read when the button is pressed, not when the dialog is
                        // built, so a later init changes which callback the looper reports to.
                        new PayCheckLooper(getInstance().getPayCallback(),
                                String.valueOf(payParams.get("order_no")), payParams).start();
                    }
                })
                .setCancelClickListener(new KFAlertDialog.OnKFDialogClickListener() {
                    @Override
                    public void onClick(KFAlertDialog kfAlertDialog) {
                        kfAlertDialog.dismiss();
                        // The original payParams map is passed as the result, so the callback sees
                        // the same map the dialog was built from.
                        getInstance().getPayCallback().onFail(PayWrapper.PAYRESULT_CANCEL, "支付取消",
                                payParams);
                    }
                });
    }
}
