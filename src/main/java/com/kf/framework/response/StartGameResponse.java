package com.kf.framework.response;

import com.a.a.s;
import com.kf.utils.KFLog;

import org.json.JSONException;
import org.json.JSONObject;

public class StartGameResponse implements s.b {
	/**
	 * No callback or state change follows either result; only the log line has an effect.
	 */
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

	@Override
	public void a(Object response) {
		handle((JSONObject) response);
	}

}
