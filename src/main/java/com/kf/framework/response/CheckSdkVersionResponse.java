/*
 * Handles the SDK version check reply. It reads info.result, and when that is "0" it compares
 * data.latest_version with the fixed version 3.0.0. A newer server version shows a modal dialog
 * that finishes the activity. Every other outcome, including parse failures, continues init by
 * calling UserWrapper.produceSession with the stored InitCallback.
 */
package com.kf.framework.response;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.android.volley.Response;
import com.kf.framework.UserWrapper;
import com.kf.framework.callback.InitCallback;
import com.kf.utils.KFLog;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckSdkVersionResponse implements Response.Listener {
	private Activity activity;
	private InitCallback callback;

	public CheckSdkVersionResponse(Activity activity, InitCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	public void handle(JSONObject json) {
		KFLog.d("framework_CheckSdkVersionResponse",json.toString());
		String result = null;
		String errorInfo = null;
		// If info.result reads but errorinfo does not, result keeps its value, because it was
		// assigned before the exception.
		try {
			JSONObject info = json.getJSONObject("info");
			result = info.getString("result");
			errorInfo = info.getString("errorinfo");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Any result other than "0", including an unparsable info block, and a "0" without a
		// readable latest version still go on to session creation.
		if("0".equals(result)){
			try {
				JSONObject data = json.getJSONObject("data");
				String latest_version = data.getString("latest_version");
				String hardcode = "3.0.0";
				// Versions compare part by part, a missing part counting as 0.
				String[] latest_parts = latest_version.split("\\."), hardcode_parts = hardcode.split("\\.");
				int latest_int = 0, hardcode_int = 0;
				// The loop stops at the first part that differs. Example: "3.1" against "3.0.0"
				// reads 3 and 3, then 1 and 0, and stops with 1 > 0, so the dialog shows. "3.0"
				// against "3.0.0" ends with 0 = 0, so session creation goes ahead.
				for (int i = 0; latest_int == hardcode_int && i < Math.max(latest_parts.length, hardcode_parts.length); i++) {
					latest_int = i < latest_parts.length ? Integer.parseInt(latest_parts[i]) : 0;
					hardcode_int = i < hardcode_parts.length ? Integer.parseInt(hardcode_parts[i]) : 0;
				}
				if(latest_int>hardcode_int){//SDK版本旧，提示更新，不做嵌套回调
					// The dialog cannot be cancelled, so the button is the only way out; it
					// dismisses the dialog and finishes the activity. On this path produceSession
					// is never called, so the callback gets no init result.
					new AlertDialog.Builder(activity).setTitle("SDK新版本提示").setCancelable(false)
							.setMessage("\n发现新版本："+latest_version+"\n请前往http://www.gamesdk.example下载\n")
							.setNegativeButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									activity.finish();
								}
							}).show();
				}else {
					UserWrapper.produceSession(callback);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				UserWrapper.produceSession(callback);
			}
		}else{
			UserWrapper.produceSession(callback);
		}
	}

	/**
	 * Volley delivers the parsed body as an Object; anything other than a JSONObject fails the
	 * cast with ClassCastException.
	 */
	@Override
	public void onResponse(Object response) {
		handle((JSONObject) response);
	}

}
