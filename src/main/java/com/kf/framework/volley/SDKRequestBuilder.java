/*
 * Collects request settings through the nested Builder and turns them into a configured SDKRequest
 * in two steps. Builder.build() copies its fields into a final-field SDKRequestBuilder, and that
 * object's build() creates a DefaultRetryPolicy and picks the GET, POST or PUT constructor from
 * the category code. Each variant applies the same tag and retry policy, so only the HTTP method
 * differs between them.
 */
package com.kf.framework.volley;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONObject;

public final class SDKRequestBuilder {

    // 1 = GET, 2 = POST, 3 = PUT
    private final int category;
    private final Object tag;
    private final int timeoutMs;
    private final int maxRetries;
    private final float backoffMultiplier;

    private final String url;
    private final JSONObject jsonObject;
    private final Response.Listener listener;
    private final Response.ErrorListener errorListener;

    private DefaultRetryPolicy retryPolicy;
    /**
     * build() returns this field, so a category matching no case returns null.
     */
    private SDKRequest request;

    public static class Builder {

        /**
         * A value of 0 matches no case in build(), so setCategory must be called.
         */
        private int category = 0;
        private Object tag = ":Volley:Tag:String";
        /**
         * The Builder has no setters for the timeout, retry count or backoff, so every request
         * gets these values. Volley's DefaultRetryPolicy then allows 5000 ms for the first attempt
         * and 5000 + 5000 × 1 = 10000 ms for the single retry.
         */
        private int timeoutMs = 5 * 1000;
        private int maxRetries = 1;
        private float backoffMultiplier = 1f;

        private String url = "";
        private JSONObject jsonObject = null;
        private Response.Listener listener = null;
        private Response.ErrorListener errorListener = null;

        public Builder setCategory(int category) {
            this.category = category;
            return this;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setJsonObject(JSONObject jsonObject) {
            this.jsonObject = jsonObject;
            return this;
        }

        public Builder setListener(Response.Listener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setErrorListener(Response.ErrorListener errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        /**
         * Only freezes the settings; the request itself comes from calling build() on the result.
         */
        public SDKRequestBuilder build() {
            return new SDKRequestBuilder(this);
        }
    }

    private SDKRequest buildGet(String url, JSONObject jsonObject,
                                Response.Listener listener, Response.ErrorListener
                                        errorListener) {
        SDKRequest sdkRequest = new
                SDKRequest(Request.Method.GET, url, jsonObject, listener, errorListener);
        sdkRequest.setTag(tag);
        sdkRequest.setRetryPolicy(retryPolicy);
        return sdkRequest;
    }

    private SDKRequest buildPost(String url, JSONObject jsonObject,
                                 Response.Listener listener, Response.ErrorListener
                                         errorListener) {
        SDKRequest sdkRequest = new SDKRequest(url, jsonObject, listener, errorListener);
        sdkRequest.setTag(tag);
        sdkRequest.setRetryPolicy(retryPolicy);
        return sdkRequest;
    }

    private SDKRequest buildPut(String url, JSONObject jsonObject,
                                Response.Listener listener, Response.ErrorListener
                                        errorListener) {
        SDKRequest sdkRequest = new
                SDKRequest(Request.Method.PUT, url, jsonObject, listener, errorListener);
        sdkRequest.setTag(tag);
        sdkRequest.setRetryPolicy(retryPolicy);
        return sdkRequest;
    }

    private SDKRequestBuilder(Builder builder) {

        category = builder.category;
        tag = builder.tag;

        timeoutMs = builder.timeoutMs;
        maxRetries = builder.maxRetries;
        backoffMultiplier = builder.backoffMultiplier;

        url = builder.url;
        jsonObject = builder.jsonObject;
        listener = builder.listener;
        errorListener = builder.errorListener;
    }

    public SDKRequest build() {

        // These checks only print a stack trace and the build goes on. url starts as "", so its
        // check fires only after setUrl(null).
        if (null == url) {
            new Throwable("You must set params at url").printStackTrace();
        }
        if (null == jsonObject) {
            new Throwable("You must set params at jsonObject").printStackTrace();
        }
        if (null == listener) {
            new Throwable("You must set params at responseListener").printStackTrace();
        }
        if (null == errorListener) {
            new Throwable("You must set params at errorListener").printStackTrace();
        }

        // Must come before the switch, because each build helper reads this field when it attaches
        // the policy to the request.
        retryPolicy = new DefaultRetryPolicy(timeoutMs, maxRetries, backoffMultiplier);

        switch (category) {
            case 1:
                request = buildGet(url, jsonObject, listener, errorListener);
                break;
            case 2:
                request = buildPost(url, jsonObject, listener, errorListener);
                break;
            case 3:
                request = buildPut(url, jsonObject, listener, errorListener);
                break;
            default:
                // An unmatched category is reported but not thrown, and request stays unassigned.
                new Throwable("category error").printStackTrace();
                break;
        }

        return request;
    }

}
