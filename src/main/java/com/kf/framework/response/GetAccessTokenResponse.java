/*
 * Turns an access-token reply into a login result for a UserCallback. Result "0" with data.token
 * and data.guid sets the userId of the shared KFSDKUser singleton and reports
 * ACTION_RET_LOGIN_SUCCESS with the whole reply. Any other result reports ACTION_RET_LOGIN_FAIL
 * with the server's errorinfo, which is null if it could not be read.
 */
package com.kf.framework.response;

import com.android.volley.Response;
import com.kf.framework.UserWrapper;
import com.kf.framework.callback.UserCallback;
import com.kf.framework.java.KFSDKUser;
import com.kf.utils.KFLog;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAccessTokenResponse implements Response.Listener {
	private UserCallback callback;

	public GetAccessTokenResponse(UserCallback callback) {
		this.callback = callback;
	}

	public void handle(JSONObject json) {
		KFLog.d("framework_GetAccessTokenResponse",json.toString());
		String result = null;
		String errorInfo = null;
		try {
			JSONObject info = json.getJSONObject("info");
			result = info.getString("result");
			errorInfo = info.getString("errorinfo");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// On result "0" without a token and guid in data the login fails.
		if("0".equals(result)){
			try {
				JSONObject data = json.getJSONObject("data");
				// The token is read only to require that it exists. It is looked up before guid,
				// so if either is missing, userId keeps its earlier value.
				String token = data.getString("token");
				KFSDKUser user = KFSDKUser.getInstance();
				user.userId = data.getString("guid");
			} catch (JSONException e) {
				e.printStackTrace();
				this.callback.onFail(UserWrapper.ACTION_RET_LOGIN_FAIL, "获取令牌失败");
				return;
			}
			// This call is outside the try, so an exception thrown by the callback is not handled
			// as a parse failure.
			this.callback.onSuccess(UserWrapper.ACTION_RET_LOGIN_SUCCESS, "登陆成功!", json);
		}else{
			this.callback.onFail(UserWrapper.ACTION_RET_LOGIN_FAIL, errorInfo);
		}
	}

	@Override
	public void onResponse(Object response) {
		handle((JSONObject) response);
	}

}
