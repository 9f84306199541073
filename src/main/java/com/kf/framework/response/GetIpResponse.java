/*
 * Parses an IP lookup reply: when info.result is "0" it reads data.ip into a local variable. Apart
 * from logging the reply, handle stores nothing and calls no callback; JSON errors are only
 * printed.
 */
package com.kf.framework.response;

import com.android.volley.Response;
import com.kf.utils.KFLog;

import org.json.JSONException;
import org.json.JSONObject;

public class GetIpResponse implements Response.Listener {

	public void handle(JSONObject json) {
		KFLog.d("framework_GetIPResponse",json.toString());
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
			try {
				JSONObject data = json.getJSONObject("data");
				String ip = data.getString("ip");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Casts the Volley response to JSONObject and passes it to handle.
	 */
	@Override
	public void onResponse(Object response) {
		handle((JSONObject) response);
	}

}
