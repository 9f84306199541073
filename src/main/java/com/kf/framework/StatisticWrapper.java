/*
 * Sends game statistics to the statistics server as POST requests on the shared Volley queue. Each
 * method builds the form from the caller's map and posts it with its own response class. It passes
 * an empty RequestCallback, so no outcome ever reaches the caller. recordLogin and recordPay post
 * the caller's map itself, while the role and button methods copy only the keys they need into a
 * fresh map.
 */
package com.kf.framework;

import android.util.Base64;

import com.android.volley.VolleyError;
import com.kf.framework.response.RecordBtnClickedResponse;
import com.kf.framework.response.RecordLoginResponse;
import com.kf.framework.response.RecordPayResponse;
import com.kf.framework.response.RecordRoleCreateResponse;
import com.kf.framework.response.RecordRoleUpResponse;
import com.kf.framework.util.RequestCallback;
import com.kf.framework.util.RequestFactory;
import com.kf.framework.util.RequestQueueManager;
import com.kf.framework.volley.SDKRequestFactory;

import java.util.HashMap;

public class StatisticWrapper {
    private static final String TAG = "StatisticWrapper";
    public static void recordLogin(HashMap hashMap) {
        // The whole map is posted as given, so every key the game supplies is sent.
        RequestQueueManager.addToRequestQueue(SDKRequestFactory.createPostRequest(":Volley:Tag:String",
                "http://d.gamesdk.example/user/login/", hashMap, new RecordLoginResponse(),
                RequestFactory.createRequest(new RequestCallback() {
                    @Override
                    public void onResult(boolean success, int statusCode, VolleyError throwable) {

                    }
                })));
    }

    public static void recordRoleUp(HashMap hashMap) {
        HashMap paramsMap = new HashMap<>();
        // Only these three keys are sent; a key missing from the caller's map is stored as null in
        // the copy.
        paramsMap.put("usermark", hashMap.get("usermark"));
        paramsMap.put("serverno", hashMap.get("serverno"));
        paramsMap.put("grade", hashMap.get("grade"));
        RequestQueueManager.addToRequestQueue(SDKRequestFactory.createPostRequest(":Volley:Tag:String",
                "http://d.gamesdk.example/user/upgrade/", paramsMap, new RecordRoleUpResponse(),
                RequestFactory.createRequest(new RequestCallback() {
                    @Override
                    public void onResult(boolean success, int statusCode, VolleyError throwable) {

                    }
                })));
    }

    public static void recordRoleCreate(HashMap hashMap) {
        HashMap paramsMap = new HashMap<>();
        paramsMap.put("usermark", hashMap.get("usermark"));
        // The game's role_id key is sent under the name rolemark.
        paramsMap.put("rolemark", hashMap.get("role_id"));
        paramsMap.put("serverno", hashMap.get("serverno"));
        RequestQueueManager.addToRequestQueue(SDKRequestFactory.createPostRequest(":Volley:Tag:String",
                "http://d.gamesdk.example/user/createrole/", paramsMap, new RecordRoleCreateResponse(),
                RequestFactory.createRequest(new RequestCallback() {
                    @Override
                    public void onResult(boolean success, int statusCode, VolleyError throwable) {

                    }
                })));
    }

    public static void recordBtnClicked(HashMap hashMap) {
        HashMap paramsMap = new HashMap<>();
        paramsMap.put("usermark", hashMap.get("usermark"));
        // Base64 with DEFAULT flags wraps long output and ends it with a newline, and a missing
        // name key throws NullPointerException from toString before any request is made.
        paramsMap.put("name", new String(Base64.encode(
                hashMap.get("name").toString().getBytes(), Base64.DEFAULT)));
        RequestQueueManager.addToRequestQueue(SDKRequestFactory.createPostRequest(":Volley:Tag:String",
                "http://d.gamesdk.example/sys/gamebtnclick/", paramsMap, new RecordBtnClickedResponse(),
                RequestFactory.createRequest(new RequestCallback() {
                    @Override
                    public void onResult(boolean success, int statusCode, VolleyError throwable) {

                    }
                })));
    }

    public static void recordPay(HashMap hashMap) {
        // Unlike the other records this rewrites the caller's own map, so payname and productdesc
        // remain Base64 encoded in it afterwards, and passing the same map twice encodes them
        // twice.
        hashMap.put("payname", new String(Base64.encode(
                hashMap.get("payname").toString().getBytes(), Base64.DEFAULT)));
        hashMap.put("productdesc",new String(Base64.encode(
                hashMap.get("productdesc").toString().getBytes(), Base64.DEFAULT)));
        RequestQueueManager.addToRequestQueue(SDKRequestFactory.createPostRequest(":Volley:Tag:String",
                "http://d.gamesdk.example/order/submit", hashMap, new RecordPayResponse(),
                RequestFactory.createRequest(new RequestCallback() {
                    @Override
                    public void onResult(boolean success, int statusCode, VolleyError throwable) {

                    }
                })));
    }

    public static void recordServerRoleInfo(HashMap hashMap) {

    }
}
