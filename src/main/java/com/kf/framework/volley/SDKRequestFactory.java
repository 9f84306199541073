/*
 * Wraps the two-step builder in one call that makes a POST request whose body holds the common
 * "info" block plus the caller's data under "param".
 */
package com.kf.framework.volley;

import com.android.volley.Response;

import java.util.HashMap;

public class SDKRequestFactory {
    public static SDKRequest createPostRequest(Object tag, String url, HashMap data,
                                               Response.Listener listener,
                                               Response.ErrorListener errorListener) {
        SDKRequestBuilder.Builder builder = new SDKRequestBuilder.Builder();
        // category 2 selects a POST request
        builder.setCategory(2)
                .setTag(tag)
                .setUrl(url)
                .setJsonObject(SDKRequest.makePostJSONData(data))
                .setListener(listener)
                .setErrorListener(errorListener);
        // The first build() freezes the settings, and the second creates the SDKRequest.
        return builder.build().build();
    }
}
