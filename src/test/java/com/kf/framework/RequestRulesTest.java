/*
 * Checks the request layer without starting a game. The tests cover how mapToJson writes maps, how
 * a POST body wraps params and an info block under AES, which request SDKRequestBuilder makes for
 * each category, and how the response handlers turn server answers into callback codes. Each
 * handler's callback writes its arguments into got, so one list shows the order and content of the
 * outcomes.
 */
package com.kf.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.android.volley.Request;
import com.kf.framework.callback.InitCallback;
import com.kf.framework.callback.OrderCallback;
import com.kf.framework.callback.OrderInfoCallback;
import com.kf.framework.response.GetOrderIdResponse;
import com.kf.framework.response.GetOrderInfoResponse;
import com.kf.framework.response.SessionResponse;
import com.kf.framework.util.AESUtil;
import com.kf.framework.volley.SDKRequest;
import com.kf.framework.volley.SDKRequestBuilder;
import com.kf.framework.volley.SDKRequestFactory;
import com.kf.stubs.ShadowSDKNativeWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestRulesTest {
    private final List<String> got = new ArrayList<>();

    @Test
    public void bodyIsTheEncryptedInfoAndParams() throws Exception {
        Map inner = new LinkedHashMap();
        inner.put("k", 1);
        Map params = new LinkedHashMap();
        params.put("a", "x\"y");
        params.put("b", 2);
        params.put("c", inner);
        // Keys keep the LinkedHashMap order, quotes are escaped, and nested maps become nested
        // objects.
        assertEquals("{\"a\":\"x\\\"y\",\"b\":2,\"c\":{\"k\":1}}", SDKRequest.mapToJson(params));
        // An empty top-level map gives an empty string, while an empty nested map gives "{}" as
        // the next check shows.
        assertEquals("", SDKRequest.mapToJson(new HashMap()));
        Map other = new LinkedHashMap();
        other.put("l", 3L);
        other.put("d", 1.5);
        other.put("t", true);
        other.put("n", null);
        other.put("e", new HashMap());
        assertEquals("{\"l\":3,\"d\":1.5,\"t\":true,\"n\":null,\"e\":{}}", SDKRequest.mapToJson(other));
        // With no params the body has no "param" key at all.
        assertFalse(SDKRequest.makePostJSONData(new HashMap()).has("param"));

        // The session is read when the request is made. The body read after SESSION is cleared
        // still carries "s1".
        SDKRequest.SESSION = "s1";
        SDKRequest request = SDKRequestFactory.createPostRequest("tag", "http://z.gamesdk.example/x",
                new HashMap(params), null, null);
        SDKRequest.SESSION = "";
        assertEquals(Request.Method.POST, request.getMethod());
        String body = new String(request.getBody());
        // The body is the whole JSON text encrypted; decoding it with ShadowSDKNativeWrapper.KEY
        // gives back the param and info objects.
        JSONObject sent = new JSONObject(AESUtil.decode(body, body.length(), ShadowSDKNativeWrapper.KEY));
        assertEquals(1, sent.getJSONObject("param").getJSONObject("c").getInt("k"));
        JSONObject info = sent.getJSONObject("info");
        assertEquals("s1", info.getString("session"));
        assertEquals("kf-demo-game", info.getString("gamekey"));
        assertEquals("java", info.getString("source"));
        // cp carries the channel from developer info.
        assertEquals(SDKPluginWrapper.getDeveloperInfo().get("channel"), info.getString("cp"));
        // The cookie is Base64 text of 17 fields separated by '|'. The limit -1 keeps trailing
        // empty fields, so the count is exact.
        String[] cookie = new String(android.util.Base64.decode(info.getString("cookie"), 0)).split("\\|", -1);
        assertEquals(17, cookie.length);
        assertEquals(info.getString("resolution"), cookie[2]);
        assertEquals("1.0.0", cookie[16]);
    }

    @Test
    public void builderMakesTheRequestOfItsCategory() {
        SDKRequestBuilder.Builder builder = new SDKRequestBuilder.Builder().setUrl("http://z.gamesdk.example/x")
                .setJsonObject(new JSONObject());
        // With no category set, build() gives null.
        assertNull(builder.build().build());
        // Category 1 makes a GET and category 3 a PUT.
        assertEquals(Request.Method.GET, builder.setCategory(1).build().build().getMethod());
        SDKRequest put = builder.setCategory(3).build().build();
        assertEquals(Request.Method.PUT, put.getMethod());
        assertEquals(":Volley:Tag:String", put.getTag());
        // The default tag and the 5000 ms timeout are set by the builder.
        assertEquals(5000, put.getTimeoutMs());
    }

    /**
     * Builds a server answer with the result code, an errorinfo of "err" and the given data
     * object.
     */
    private static JSONObject answer(String result, String data) throws Exception {
        return new JSONObject("{\"info\":{\"result\":\"" + result + "\",\"errorinfo\":\"err\"},\"data\":" + data + "}");
    }

    @Test
    public void handlersFollowTheResult() throws Exception {
        SessionResponse session = new SessionResponse(new InitCallback() {
            @Override public void onSuccess(int ret, String msg) { got.add(ret + msg); }
            @Override public void onFail(int ret, String msg) { got.add(ret + msg); }
        });
        // Result "1", result "0" without a session, and an empty answer all fail with 1. Only "0"
        // with a session succeeds.
        session.handle(answer("1", "{}"));
        session.handle(answer("0", "{}"));
        session.handle(new JSONObject("{}"));
        session.handle(answer("0", "{\"session\":\"s9\"}"));
        assertEquals(List.of("1初始化失败", "1初始化失败", "1初始化失败", "0初始化成功"), got);
        // A successful answer stores its session in the static SDKRequest.SESSION, so the test
        // clears it again.
        assertEquals("s9", SDKRequest.SESSION);
        SDKRequest.SESSION = "";

        got.clear();
        HashMap params = new HashMap();
        GetOrderIdResponse orderId = new GetOrderIdResponse(params, new OrderCallback() {
            @Override public void onSuccess(int code, String msg, HashMap result) { got.add(code + " " + result); }
            @Override public void onFail(int code, String msg, HashMap result) { got.add(code + msg + result); }
        });
        orderId.handle(answer("0", "{}"));
        orderId.handle(answer("1", "{}"));
        orderId.handle(answer("0", "{\"order_number\":\"KF7\"}"));
        // A "0" answer without order_number fails just like "1": code 10 with a null result. With
        // a number, code 9 gets a map whose order_no is that number.
        assertEquals(List.of("10获取订单失败!null", "10获取订单失败!null", "9 {order_no=KF7}"), got);

        got.clear();
        new GetOrderInfoResponse(new OrderInfoCallback() {
            @Override public void onSuccess(int code, String msg, String no, int status, String statusMsg) { }
            @Override public void onFail(int code, String msg) { got.add(code + msg); }
            @Override public void onNetFail(Throwable t, String msg) { }
        }).handle(new JSONObject("{}"));
        // An empty answer fails with 11, and the message ends in "null" because there is no error
        // info to append.
        assertEquals(List.of("11获取订单信息失败:null"), got);
    }
}
