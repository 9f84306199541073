/*
 * Handles the start-game reply by logging it and reading info.result and info.errorinfo. Both
 * branches of the result check are empty, so no state changes and no one is notified.
 */
package com.kf.framework.response;

import com.android.volley.Response;
import com.kf.utils.KFLog;

import org.json.JSONException;
import org.json.JSONObject;

public class StartGameResponse implements Response.Listener {
	public void handle(JSONObject json) {
		KFLog.d("framework_StartGameResponse",json.toString());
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

		}else{
		}
	}

	/**
	 * Casts the Volley response to JSONObject; any other type throws ClassCastException.
	 */
	@Override
	public void onResponse(Object response) {
		handle((JSONObject) response);
	}

}
