/*
 * Runs the network steps of the user flow as POSTs on the shared Volley queue: version check,
 * temporary session, simulated login, user verification and access token. Each step's response
 * class carries the flow on. Network errors become failure results on the given callback.
 * onActionResult is the single exit for user results. It delivers each code to the Java listener,
 * when one is registered, and always to native code, and the ACTION_RET constants are the codes
 * both receive.
 */
package com.kf.framework;

import android.app.Activity;
import android.util.Base64;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.kf.framework.callback.InitCallback;
import com.kf.framework.callback.UserCallback;
import com.kf.framework.callback.VerifyUserCallback;
import com.kf.framework.java.KFSDKUser;
import com.kf.framework.response.CheckSdkVersionResponse;
import com.kf.framework.response.GetAccessTokenResponse;
import com.kf.framework.response.GetIpResponse;
import com.kf.framework.response.SessionResponse;
import com.kf.framework.response.SimulateLoginResponse;
import com.kf.framework.response.StartGameResponse;
import com.kf.framework.response.VerifyUserResponse;
import com.kf.framework.util.DeviceInfo;
import com.kf.framework.util.RequestCallback;
import com.kf.framework.util.RequestFactory;
import com.kf.framework.util.RequestQueueManager;
import com.kf.framework.volley.SDKRequestFactory;

import java.util.HashMap;

import org.json.JSONObject;

public class UserWrapper {
    private static final String TAG = "UserWrapper";

    /**
     * Requests a temporary session with an empty form; initCallback may be null, which the error
     * path allows for, and a network error reports ACTION_RET_INIT_FAIL.
     */
    public static void produceSession(final InitCallback initCallback) {
        RequestQueueManager.addToRequestQueue(SDKRequestFactory.createPostRequest(":Volley:Tag:String",
                "http://z.gamesdk.example/user/tmpuser/", new HashMap<>(), new SessionResponse(initCallback),
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError throwable) {
                        if (initCallback != null) {
                            initCallback.onFail(ACTION_RET_INIT_FAIL, "初始化失败");
                        }
                    }
                }));
    }


    public static void verifyUser(JSONObject data, final UserCallback callback, final VerifyUserCallback verifyUserCallback) {
        HashMap map = new HashMap<>();
        // The user data travels as one Base64 field holding its JSON text; String.valueOf turns a
        // null data into the text null instead of throwing.
        map.put("data",  new String(Base64.encode(String.valueOf(data).getBytes(),
                Base64.DEFAULT)));
        RequestQueueManager.addToRequestQueue(SDKRequestFactory.createPostRequest(":Volley:Tag:String",
                "https://z.gamesdk.example/user/verify", map, new VerifyUserResponse(data, callback, verifyUserCallback),
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError throwable) {
                        // A network-level failure of verification is reported to the game as a
                        // login failure.
                        callback.onFail(ACTION_RET_LOGIN_FAIL, "验证用户失败");
                    }
                }));
    }

    public static void getAccessToken(String userId, JSONObject data, final UserCallback callback) {
        HashMap map = new HashMap<>();
        map.put("guid", userId);
        // Unlike verifyUser, data.toString() is called directly here, so a null data throws before
        // any request is queued.
        map.put("original", new String(Base64.encode(String.valueOf(data.toString()).getBytes(),
                Base64.DEFAULT)));
        RequestQueueManager.addToRequestQueue(SDKRequestFactory.createPostRequest(":Volley:Tag:String",
                "https://z.gamesdk.example/oauth/request", map, new GetAccessTokenResponse(callback),
                RequestFactory.createRequest(new RequestCallback() {
                    @Override
                    public void onResult(boolean success, int statusCode, VolleyError throwable) {
                        callback.onFail(ACTION_RET_LOGIN_FAIL, "获取令牌失败");
                    }
                })));
    }
    /**
     * 初始化SDK
     */
    public static void init(Activity activity, final InitCallback initCallback) {
        // The session request is queued first in every case, and the request that follows has an
        // empty error handler of its own, so its failure does not affect initialisation.
        produceSession(initCallback);
        if (!DeviceInfo.isNetworkConnected(activity)) {
            RequestQueueManager.addToRequestQueue(SDKRequestFactory.createPostRequest(":Volley:Tag:String",
                    "http://d.gamesdk.example/sys/net/", new HashMap<>(), new GetIpResponse(),
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError throwable) {
                        }
                    }));
        } else {
            HashMap hashMap = new HashMap<>();
            hashMap.put("cood", "");
            RequestQueueManager.addToRequestQueue(SDKRequestFactory.createPostRequest(":Volley:Tag:String",
                    "http://d.gamesdk.example/sys/gamestart/", hashMap, new StartGameResponse(),
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError throwable) {
                        }
                    }));

        }
    }

    /**
     * The success path is left to CheckSdkVersionResponse; on a network error the check is skipped
     * and initialisation goes on to produceSession with the same callback.
     */
    public static void checkSdkVersionAndNeedUpdate(final Activity activity, final InitCallback callback) {
        RequestQueueManager.addToRequestQueue(SDKRequestFactory.createPostRequest(":Volley:Tag:String",
                "http://z.gamesdk.example/sys/version/", new HashMap<>(), new CheckSdkVersionResponse(activity, callback),
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError throwable) {
                        produceSession(callback);
                    }
                }));
    }

    public static void simulateLogin(int type, final UserCallback callback) {
        HashMap map = new HashMap<>();
        // type selects the test account; ChannelSdkAgent passes 0 or 1 for its two account
        // buttons.
        map.put("type", type);
        RequestQueueManager.addToRequestQueue(SDKRequestFactory.createPostRequest(":Volley:Tag:String",
                "http://z.gamesdk.example/user/simulate/", map, new SimulateLoginResponse(callback),
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError throwable) {
                        callback.onFail(ACTION_RET_LOGIN_FAIL, "模拟登陆失败");
                    }
                }));
    }
    /**
     * The listener is optional, but the native call is made for every result, so native code is
     * notified even when a Java listener also is.
     */
    public static void onActionResult(IUser adapter, int ret, String msg) {
        if(KFSDKUser.getInstance().getListener() != null){
            KFSDKUser.getInstance().getListener().onCallBack(ret,msg);
        }
        InvokeNative.nativeUserCallBack(
                adapter.getClass().getName().replace(".", "/"), ret, msg);
    }
    /**
     * These are the ret values the listener and native code see, grouped by action with success
     * one below fail, for example LOGIN_SUCCESS 2 and LOGIN_FAIL 3.
     */
    public static final int ACTION_RET_INIT_SUCCESS = 0;
    public static final int ACTION_RET_INIT_FAIL = 1;

    public static final int ACTION_RET_LOGIN_SUCCESS = 2;
    public static final int ACTION_RET_LOGIN_FAIL = 3;

    public static final int ACTION_RET_LOGOUT_SUCCESS = 4;
    public static final int ACTION_RET_LOGOUT_FAIL = 5;
    public static final int ACTION_RET_LOGOUT_CANCEL = 6;

    public static final int ACTION_RET_CHANGE_ACCOUNT_SUCCESS = 7;
    public static final int ACTION_RET_CHANGE_ACCOUNT_FAIL = 8;

    public static final int ACTION_RET_EXIT_CANCEL = 9;
    public static final int ACTION_RET_EXIT_SUCCESS = 10;
    public static final int ACTION_RET_EXIT_FAIL = 11;
}
