/*
 * Finishes SDK init. A reply with result "0" and data.session stores the session in the static
 * SDKRequest.SESSION and reports ACTION_RET_INIT_SUCCESS. Any other outcome, including a parse
 * failure, reports ACTION_RET_INIT_FAIL.
 */
package com.kf.framework.response;

import com.android.volley.Response;
import com.kf.framework.UserWrapper;
import com.kf.framework.callback.InitCallback;
import com.kf.framework.volley.SDKRequest;
import com.kf.utils.KFLog;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionResponse implements Response.Listener {
	private InitCallback callback;

	public SessionResponse(InitCallback callback) {
		this.callback = callback;
	}

	public void handle(JSONObject json) {
		KFLog.d("framework_SessionResponse",json.toString());
		String result = null;
		String errorInfo = null;
		try {
			JSONObject info = json.getJSONObject("info");
			result = info.getString("result");
			errorInfo = info.getString("errorinfo");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// If the session field is missing, onFail runs.
		if("0".equals(result)){
			try {
				JSONObject data = json.getJSONObject("data");
				String session = data.getString("session");
				// The session is set before onSuccess so it is already in place when the callback
				// runs. On failure the earlier value stays.
				SDKRequest.SESSION = session;
				// The callback may be null, so every notification is guarded; with a null callback
				// the session is still stored.
				if(this.callback != null) {
					this.callback.onSuccess(UserWrapper.ACTION_RET_INIT_SUCCESS, "初始化成功");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				if(this.callback != null) {
					this.callback.onFail(UserWrapper.ACTION_RET_INIT_FAIL, "初始化失败");
				}
			}
		}else{
			if(this.callback != null) {
				this.callback.onFail(UserWrapper.ACTION_RET_INIT_FAIL, "初始化失败");
			}

		}
	}
	@Override
	public void onResponse(Object response) {
		handle((JSONObject) response);
	}

}
