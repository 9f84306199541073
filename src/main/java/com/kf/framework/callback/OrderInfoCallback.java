/*
 * Parses an order query answer and delivers its number, status and message to onSuccess; fail and
 * onNetFail carry the other outcomes.
 */
package com.kf.framework.callback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result of an order query. success reads the order from the answer's data block; an
 * order_status of 0 means paid, like PayWrapper.PAYRESULT_SUCCESS.
 */
public abstract class OrderInfoCallback {
    public void success(int code, String msg, JSONObject json) {
        // A missing data block or field, or a non-integer order_status, raises JSONException. That
        // exception is only printed, so in that case neither onSuccess nor onFail runs.
        try {
            JSONObject data = json.getJSONObject("data");
            onSuccess(code, msg, data.getString("order_number"), data.getInt("order_status"),
                    data.getString("order_status_message"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void fail(int code, String msg) {
        onFail(code, msg);
    }

    public abstract void onSuccess(int code, String msg, String orderNo, int orderStatus,
                                   String orderStatusMessage);

    public abstract void onFail(int code, String msg);

    public abstract void onNetFail(Throwable t, String msg);
}
