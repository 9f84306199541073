/*
 * Payment plugin that registers itself with the KFSDKPay singleton when constructed. It asks the
 * server for an order number and then either runs a simulated payment or shows the pay dialog. It
 * also queries an order's status and caches the number, status and message for the getters. Both
 * network flows are posted to the main thread through SDKPluginWrapper. Every outcome ends in
 * payResult, which shows a toast and forwards the code to PayWrapper.onPayResult.
 */
package com.kf.framework;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.kf.framework.callback.OrderCallback;
import com.kf.framework.callback.OrderInfoCallback;
import com.kf.framework.java.KFSDKPay;
import com.kf.utils.KFLog;
import com.kf.utils.ToastBuilder;

import java.lang.reflect.Method;
import java.util.HashMap;

public class PayKF implements IPay {
    private static final String TAG = "PayKF";

    Context mContext = null;
    private IPay mAdapter = null;
    /**
     * 订单状态
     */
    int orderStatus = -1;
    /**
     * 订单编号
     */
    String orderNO;
    /**
     * 订单状态描述
     */
    String orderStatusMessage;

    public PayKF(Context context) {
        // The cast means the given context must be an Activity; any other Context throws
        // ClassCastException.
        mContext = (Activity) context;
        // onPayResult builds the native callback's class name from mAdapter, so it names this
        // class.
        mAdapter = this;
        KFSDKPay.getInstance().init(this, new PayResultCallback(new PayKFListener(this)));
    }

    @Override
    public boolean isSupportFunction(String name) {
        // getMethods also returns inherited public methods, so names such as "toString" report
        // true too. Overloads match by name alone.
        Method[] methodlist = PayKF.class.getMethods();
        for (int i = 0; i < methodlist.length; i++) {
            if (methodlist[i].getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 网络获取订单号
     */
    @Override
    public void pay(final HashMap payParams) {
        // If SDKPluginWrapper has neither a handler nor an Activity context, the runnable is
        // dropped and no request is sent.
        SDKPluginWrapper.runOnMainThread(new Runnable() {

            @Override
            public void run() {

                PayWrapper.getOrderId(payParams, new OrderCallback() {

                    @Override
                    public void onFail(int code, String msg, HashMap pay_params) {
                        payResult(PayWrapper.PAYRESULT_ORDERNO_FAIL, msg);
                    }

                    @Override
                    public void onSuccess(int code, String msg,
                                          HashMap pay_params) {
                        // The caller's own map is emptied and refilled with the params from the
                        // server's reply, so it reflects the reply afterwards.
                        payParams.clear();
                        payParams.putAll(pay_params);

                        // The value under "type" must be an Integer; a missing value or one of
                        // another type throws here. Type 3 takes the simulated-pay request with
                        // KFSDKPay's pay callback instead of the dialog.
                        if ((int) payParams.get("type") == 3) {
                            /** 查询模拟充值情况这里比较特殊 */
                            PayWrapper.simulatePay(payParams, KFSDKPay
                                    .getInstance().getPayCallback());
                        } else {
                            KFSDKPay.getPayDialog(mContext, payParams).show();
                        }
                    }

                    @Override
                    public void onNetFail(Throwable t, String strMsg,
                                          HashMap pay_params) {
                        KFLog.e("netFail",strMsg);
                        payResult(PayWrapper.PAYRESULT_NETWORK_ERROR, strMsg);
                    }
                });

            }
        });
    }

    /**
     * 网络获取支付订单情况
     */
    @Override
    public void getOrderInfo(final HashMap params) {
        SDKPluginWrapper.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                PayWrapper.getOrderInfo(params, new OrderInfoCallback() {

                    @Override
                    public void onSuccess(int code, String msg, String orderNo,
                                          int orderStatus, String orderStatusMessage) {
                        // The fields are stored before payResult runs, so listeners called from
                        // there already see the new order number and status.
                        orderNO = orderNo;
                        PayKF.this.orderStatus = orderStatus;
                        PayKF.this.orderStatusMessage = orderStatusMessage;
                        payResult(PayWrapper.PAYRESULT_ORDER_INFO_SUCCESS, msg);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        payResult(PayWrapper.PAYRESULT_ORDER_INFO_FAIL, msg);
                    }

                    @Override
                    public void onNetFail(Throwable t, String strMsg) {
                        payResult(PayWrapper.PAYRESULT_NETWORK_ERROR, strMsg);
                    }
                });
            }
        });
    }

    public void payResult(int code, String msg) {
        // Every result, success or failure, shows its message as a short toast before it is
        // forwarded.
        ToastBuilder.make(mContext, msg, Toast.LENGTH_SHORT);
        PayWrapper.onPayResult(mAdapter, code, msg);
    }

    @Override
    public String getOrderNo() {
        return orderNO;
    }

    @Override
    public int getOrderStatus() {
        return orderStatus;
    }

    @Override
    public String getOrderStatusMessage() {
        return orderStatusMessage;
    }
}
