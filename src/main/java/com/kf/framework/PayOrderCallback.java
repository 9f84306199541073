/*
 * Links order creation to payment: on success it hands the order number to PayWrapper.simulatePay,
 * and on failure it reports PAYRESULT_ORDERNO_FAIL to the owner's callback with the owner's
 * params.
 */
package com.kf.framework;

import com.kf.framework.callback.OrderCallback;

import java.util.HashMap;

class PayOrderCallback extends OrderCallback {
    final PayOrderOwner owner;
    PayOrderCallback(PayOrderOwner o){
        owner= o;
    }

    @Override
    public void getOrderSuccess(int code, HashMap map) {
        HashMap result = new HashMap();
        // The map must hold order_no, which GetOrderIdResponse puts there; if the key is missing,
        // toString throws NullPointerException. The value is passed to simulatePay under the key
        // orderid.
        result.put("orderid", map.get("order_no").toString());
        PayWrapper.simulatePay(result,owner.callback);
    }

    @Override
    public void getOrderFail(int code, String errorMsg) {
        owner.callback.onFail(PayWrapper.PAYRESULT_ORDERNO_FAIL, errorMsg,owner.params);
    }
}
