/*
 * Handles the order-number reply. On result "0" it writes data.order_number into the caller's
 * params map under order_no and passes that same map to getOrderSuccess with
 * PAYRESULT_ORDERNO_SUCCESS. Otherwise getOrderFail receives PAYRESULT_ORDERNO_FAIL.
 */
package com.kf.framework.response;

import com.android.volley.Response;
import com.kf.framework.PayWrapper;
import com.kf.framework.callback.OrderCallback;
import com.kf.utils.KFLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetOrderIdResponse implements Response.Listener {
	private OrderCallback callback;
	private HashMap params;

	public GetOrderIdResponse(HashMap params, OrderCallback callback) {
		this.params = params;
		this.callback = callback;
	}

	public void handle(JSONObject json) {
		KFLog.d("framework_GetOrderIdResponse",json.toString());
		String result = null;
		String errorInfo = null;
		try {
			JSONObject info = json.getJSONObject("info");
			result = info.getString("result");
			errorInfo = info.getString("errorinfo");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// If data or order_number is missing, getOrderFail is called.
		if("0".equals(result)){
			try {
				JSONObject data = json.getJSONObject("data");
				String order_number = data.getString("order_number");
				// This changes the map given to the constructor, so the caller's map holds
				// order_no afterwards; PayOrderCallback reads this key. A null params map would
				// throw NullPointerException here, which the JSONException catch does not handle.
				params.put("order_no", order_number);
				this.callback.getOrderSuccess(PayWrapper.PAYRESULT_ORDERNO_SUCCESS, params);
			} catch (JSONException e) {
				e.printStackTrace();
				this.callback.getOrderFail(PayWrapper.PAYRESULT_ORDERNO_FAIL, "获取订单失败!");
			}
		}else{
			// The server's errorinfo is not passed on; both failure paths send the same fixed
			// message.
			this.callback.getOrderFail(PayWrapper.PAYRESULT_ORDERNO_FAIL, "获取订单失败!");
		}
	}

	@Override
	public void onResponse(Object response) {
		handle((JSONObject) response);
	}

}
