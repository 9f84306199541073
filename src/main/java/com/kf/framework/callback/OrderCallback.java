/*
 * Order-number result with two override levels: the get* methods adapt the raw result, and the on*
 * methods receive a message and a map.
 */
package com.kf.framework.callback;

import com.kf.framework.PayWrapper;

import java.util.HashMap;

/**
 * Result of fetching an order number. GetOrderIdResponse calls the get* methods, which hand on to
 * onSuccess / onFail; a network failure counts as a failed order. A subclass overrides whichever
 * level it needs.
 */
public abstract class OrderCallback {
    /**
     * Hands on a copy: PayKF.pay clears its own map, the one GetOrderIdResponse got, and refills
     * it from the result.
     */
    public void getOrderSuccess(int code, HashMap params) {
        onSuccess(code, "获取订单成功", new HashMap(params));
    }

    public void getOrderFail(int code, String msg) {
        // A failure carries no map, so onFail always gets null for params.
        onFail(code, msg, null);
    }

    public void onSuccess(int code, String msg, HashMap params) {
    }

    public void onFail(int code, String msg, HashMap params) {
    }

    public void onNetFail(Throwable t, String msg, HashMap params) {
        // The Throwable and params are dropped; only msg reaches getOrderFail.
        getOrderFail(PayWrapper.PAYRESULT_ORDERNO_FAIL, msg);
    }
}
