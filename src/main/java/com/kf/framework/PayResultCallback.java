/*
 * Passes a payment result on to owner.payKF. If the result map holds orderid, it first stores that
 * value in orderNO, then calls payResult with the code and message; success and failure follow the
 * same path.
 */
package com.kf.framework;

import com.kf.framework.callback.PayCallback;

import java.util.HashMap;

class PayResultCallback extends PayCallback {
    final PayKFListener owner;
    PayResultCallback(PayKFListener o) {
        this.owner=o;
    }

    @Override
    public void onSuccess(int code, String message, HashMap result) {
        // orderNO is stored before payResult runs, so that call already sees the order number. A
        // null map, such as SimulatePayResponse sends on failure, leaves orderNO unchanged.
        if (result != null && result.containsKey("orderid")) {
            owner.payKF.orderNO = result.get("orderid").toString();
        }
        owner.payKF.payResult(code, message);
    }

    @Override
    public void onFail(int code, String message, HashMap result) {
        if (result != null && result.containsKey("orderid")) {
            owner.payKF.orderNO = result.get("orderid").toString();
        }
        owner.payKF.payResult(code, message);
    }
}
