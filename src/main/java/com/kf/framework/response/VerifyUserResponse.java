/*
 * Splits a user verification reply between two callbacks. Result "0" hands the full reply and the
 * JSONObject given at construction to verifyCallback; any other result reports
 * ACTION_RET_LOGIN_FAIL with errorinfo to userCallback.
 */
package com.kf.framework.response;

import com.android.volley.Response;
import com.kf.framework.UserWrapper;
import com.kf.framework.callback.UserCallback;
import com.kf.framework.callback.VerifyUserCallback;
import com.kf.utils.KFLog;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyUserResponse implements Response.Listener {
	private UserCallback userCallback;
	private VerifyUserCallback verifyCallback;
	private JSONObject params;

	public VerifyUserResponse(JSONObject params, UserCallback userCallback, VerifyUserCallback verifyCallback) {
		this.params = params;
		this.userCallback = userCallback;
		this.verifyCallback = verifyCallback;
	}

	public void handle(JSONObject json) {
		KFLog.d("framework_VerifyUserResponse",json.toString());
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
			// verifyCallback gets the raw reply with no parsing here, so it reads any data fields
			// itself; userCallback is not called on this path.
			this.verifyCallback.onResponse(json,this.params);
		}else{
			// Failures skip verifyCallback entirely. Neither call is guarded, so both callbacks
			// must be non-null.
			this.userCallback.onFail(UserWrapper.ACTION_RET_LOGIN_FAIL, errorInfo);
		}
	}

	@Override
	public void onResponse(Object response) {
		handle((JSONObject) response);
	}
}
