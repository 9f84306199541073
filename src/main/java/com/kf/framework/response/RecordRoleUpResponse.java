/*
 * Handles the reply to a role level-up record. It stays silent on result "0" and otherwise passes
 * errorinfo to ToastBuilder.make; no callback or state is involved.
 */
package com.kf.framework.response;

import android.widget.Toast;

import com.android.volley.Response;
import com.kf.framework.KFApplication;
import com.kf.utils.KFLog;
import com.kf.utils.ToastBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordRoleUpResponse implements
		Response.Listener {
	public void handle(JSONObject json) {
		KFLog.d("framework_RecordRoleUpResponse", json.toString());
		String result = null;
		String errorInfo = null;
		try {
			JSONObject info = json.getJSONObject("info");
			result = info.getString("result");
			errorInfo = info.getString("errorinfo");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// "0".equals is used so a null result, from an unreadable info block, counts as failure
		// without a NullPointerException.
		if("0".equals(result)){
		}else{
			ToastBuilder.make(KFApplication.getInstance(), errorInfo, Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onResponse(Object response) {
		handle((JSONObject) response);
	}

}
