/*
 * Reports an order-info lookup to an OrderInfoCallback. Result "0" calls success with
 * PAYRESULT_ORDER_INFO_SUCCESS and the full reply, so the callback reads the order fields itself;
 * any other result calls fail with PAYRESULT_ORDER_INFO_FAIL.
 */
package com.kf.framework.response;

import com.android.volley.Response;
import com.kf.framework.PayWrapper;
import com.kf.framework.callback.OrderInfoCallback;
import com.kf.utils.KFLog;

import org.json.JSONException;
import org.json.JSONObject;

public class GetOrderInfoResponse implements Response.Listener {
	private OrderInfoCallback callback;

	public GetOrderInfoResponse(OrderInfoCallback callback) {
		this.callback = callback;
	}

	public void handle(JSONObject json) {
		KFLog.d("framework_GetOrderInfoResponse", json.toString());
		String result = null;
		String errorInfo = null;
		try {
			JSONObject info = json.getJSONObject("info");
			result = info.getString("result");
			errorInfo = info.getString("errorinfo");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if("0".equals(result)){
			callback.success(PayWrapper.PAYRESULT_ORDER_INFO_SUCCESS, "获取订单信息成功", json);
		}else{
			// The message is the fixed prefix plus errorinfo; if info could not be read, errorInfo
			// is null and the message ends in "null".
			callback.fail(PayWrapper.PAYRESULT_ORDER_INFO_FAIL, "获取订单信息失败:" + errorInfo);
		}

	}

	@Override
	public void onResponse(Object response) {
		handle((JSONObject) response);
	}

}
