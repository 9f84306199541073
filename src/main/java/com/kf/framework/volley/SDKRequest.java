/*
 * Sends Volley requests whose JSON body and JSON reply pass through AESUtil with the key from
 * SDKNativeWrapper.getKey(), and builds the payload those requests carry. makePostJSONData puts
 * the device, session and developer fields from getCommonParams under "info" and the caller's map,
 * serialized by mapToJson, under "param". A constructor keeps that object, and getBody encodes it
 * when Volley sends the request. parseNetworkResponse decodes the reply into a JSONObject, which
 * deliverResponse passes to the listener.
 */
package com.kf.framework.volley;

import android.os.Build;
import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.kf.framework.SDKNativeWrapper;
import com.kf.framework.SDKPluginWrapper;
import com.kf.framework.java.KFSDK;
import com.kf.framework.util.AESUtil;
import com.kf.framework.util.DeviceInfo;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKRequest extends Request {

    private Response.Listener listener;
    protected Map params;
    private JSONObject postJsonObject;

    /**
     * Shared by all requests and read on each getCommonParams call, so once a value is assigned it
     * is sent as "session" from then on; it starts empty.
     */
    public static String SESSION = "";

    /**
     * Always POST; the JSON object is kept by reference and only serialized in getBody.
     */
    public SDKRequest(String url, JSONObject jsonObject,
                      Response.Listener listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, url, errorListener);
        this.listener = listener;
        this.postJsonObject = jsonObject;
    }

    public SDKRequest(int method, String url, JSONObject jsonObject,
                      Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        this.postJsonObject = jsonObject;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // Passes the JSON text, its char count and the key to AESUtil.encode, then sends the
        // returned string's bytes in the default charset, which is UTF-8 on Android.
        return AESUtil.encode(postJsonObject.toString(),
                postJsonObject.toString().length(),
                SDKNativeWrapper.getKey()).getBytes();
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        try {
            // Volley's parseCharset falls back to ISO-8859-1 when the Content-Type header names no
            // charset.
            String json = new String(
                    response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            // The decoded text must form a JSON object; otherwise the JSONException becomes a
            // ParseError and the listener is not called.
            JSONObject jsonObject = new JSONObject(AESUtil.decode(json, json.length(), SDKNativeWrapper.getKey()));
            return Response.success(jsonObject,
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }

    @Override
    protected void deliverResponse(Object t) {
        // Request is used as a raw type, so Volley calls this overload; the cast holds because
        // parseNetworkResponse succeeds only with a JSONObject.
        deliverResponse((JSONObject)t);
    }

    protected void deliverResponse(JSONObject response) {
        listener.onResponse(response);
    }

    /**
     * Returns null if any put throws. makePostJSONData then puts that null, and JSONObject.put
     * with a null value stores no "info" key at all.
     */
    public static JSONObject getCommonParams() {
        JSONObject params = new JSONObject();

        try {
            params.put("version", "3.0.0");
            params.put("os", "android");
            params.put("osver", Build.VERSION.RELEASE);
            params.put("wlan", DeviceInfo.getMacAddress());
            params.put("network", DeviceInfo.getNetworkType());
            params.put("channel", "");
            params.put("root", 0);

            // Keeps the maker from appearing twice: manufacturer "ABC" with model "ABC X1" gives
            // "ABC X1", while model "X1" gives "ABCX1". The match is case-sensitive.
            if (Build.MODEL.contains(Build.MANUFACTURER)) {
                params.put("device", Build.MODEL);
            } else {
                params.put("device", Build.MANUFACTURER + Build.MODEL);
            }

            params.put("session", SESSION);
            params.put("lang", DeviceInfo.getLanguageCode());
            params.put("gamekey", SDKPluginWrapper.getDeveloperInfo().get("HJR_GAMEKEY"));
            params.put("devicetoken", DeviceInfo.getAndroidId());
            params.put("accept", 0);
            // Base64.DEFAULT wraps lines at 76 characters and ends with a newline, so this value
            // contains line breaks.
            params.put("cookie", new String(Base64.encode(getCookie().getBytes(), Base64.DEFAULT)));
            params.put("resolution", DeviceInfo.getScreenSize());
            params.put("source", KFSDK.SOURCE);
            params.put("cp", SDKPluginWrapper.getDeveloperInfo().get("channel"));
            params.put("sdkversion", SDKPluginWrapper.getDeveloperInfo().get("channelSdkVersion"));
        } catch (JSONException je) {
            return null;
        }

        return params;
    }

    /**
     * Keys are cast to String, so any other key type throws ClassCastException. A null or empty
     * map gives "" rather than "{}", and entries follow the map's iteration order.
     */
    public static String mapToJson(Map map) {
        if(map != null && !map.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            builder.append("{");
            Iterator iterator = map.entrySet().iterator();

            while(iterator.hasNext()) {
                Map.Entry entry = (Map.Entry)iterator.next();
                builder.append("\"");
                builder.append((String)entry.getKey());
                builder.append("\":");
                if(entry.getValue() instanceof Map) {
                    // Empty nested maps are written as "{}" here because the recursive call would
                    // return "", which is not valid JSON.
                    builder.append(((Map) entry.getValue()).isEmpty() ? "{}" : mapToJson((Map) entry.getValue()));
                } else if(entry.getValue() instanceof String) {
                    // quote() adds the surrounding quotes and escapes the content
                    builder.append(JSONObject.quote((String) entry.getValue()));
                } else {
                    // wrap() gives null as JSONObject.NULL, numbers and booleans as they are, and
                    // other values as text, which is quoted
                    Object value = JSONObject.wrap(entry.getValue());
                    builder.append(value instanceof String ? JSONObject.quote((String) value) : value);
                }

                builder.append(",");
            }

            // Every entry ends with a comma, so the last one is trailing: {a="x", n=1} builds
            // {"a":"x","n":1, and this step removes that last comma. The map is non-empty here, so
            // a comma always exists.
            builder.deleteCharAt(builder.lastIndexOf(","));
            builder.append("}");
            return builder.toString();
        } else {
            return "";
        }
    }

    /**
     * Leaves out "param" for a null or empty map because mapToJson would return "" and new
     * JSONObject("") throws. A JSONException is only printed, and the partly built object is still
     * returned.
     */
    public static JSONObject makePostJSONData(HashMap params) {
        final JSONObject json = new JSONObject();

        try {
            json.put("info", getCommonParams());
            if(params != null && !params.isEmpty()) {
                json.put("param", new JSONObject(mapToJson(params)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * Joins 17 fields with "|" in a fixed order, so position gives each value its meaning and the
     * empty fields hold their places. A null value is appended as the text "null".
     */
    private static String getCookie()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("channel");
        builder.append("|");
        if (DeviceInfo.isRooted()) {
            builder.append("1");
        } else {
            builder.append("0");
        }
        builder.append("|");
        builder.append(DeviceInfo.getScreenSize());
        builder.append("|");
        builder.append("android" + Build.VERSION.RELEASE);
        builder.append("|");
        builder.append(Build.MANUFACTURER);
        builder.append("|");
        builder.append("3.0.0");
        builder.append("|");
        builder.append(DeviceInfo.getMacAddress());
        builder.append("|");
        builder.append(DeviceInfo.getNetworkType());
        builder.append("|");
        builder.append(DeviceInfo.getOperatorName());
        builder.append("|");
        if (Build.MODEL.contains(Build.MANUFACTURER)) {
            builder.append(Build.MODEL);
        } else {
            builder.append(Build.MANUFACTURER + Build.MODEL);
        }
        builder.append("|");
        builder.append(DeviceInfo.getSimCountry());
        builder.append("|");
        builder.append(Locale.getDefault().toString());
        builder.append("|");
        builder.append("");
        builder.append("|");
        builder.append("1");
        builder.append("|");
        builder.append("");
        builder.append("|");
        builder.append((String) SDKPluginWrapper.getDeveloperInfo().get("gameType"));
        builder.append("|");
        builder.append((String) SDKPluginWrapper.getDeveloperInfo().get("gameVersion"));
        return builder.toString();
    }

}
