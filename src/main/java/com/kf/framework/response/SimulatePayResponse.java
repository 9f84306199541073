/*
 * Reports a simulated payment to a PayCallback. Result "0" calls onSuccess with PAYRESULT_SUCCESS
 * and the params map given at construction; any other result calls onFail with PAYRESULT_FAIL.
 */
package com.kf.framework.response;

import com.android.volley.Response;
import com.kf.framework.PayWrapper;
import com.kf.framework.callback.PayCallback;
import com.kf.utils.KFLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SimulatePayResponse implements Response.Listener {
	private PayCallback callback;
	private HashMap params;

	public SimulatePayResponse(HashMap params, PayCallback callback) {
		this.params = params;
		this.callback = callback;
	}

	public void handle(JSONObject json) {
		KFLog.d("framework_SimulatePayResponse", json.toString());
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
			// The same map object given to the constructor is passed back, so an orderid the
			// caller put in reaches the callback.
			callback.onSuccess(PayWrapper.PAYRESULT_SUCCESS, "支付成功!", params);
		}else{
			// Failure passes a null map, so callbacks must handle null. The message is the fixed
			// prefix plus errorinfo and ends in "null" when info could not be read.
			callback.onFail(PayWrapper.PAYRESULT_FAIL, "支付失败:" + errorInfo, null);
		}
	}

	@Override
	public void onResponse(Object response) {
		handle((JSONObject) response);
	}

}
