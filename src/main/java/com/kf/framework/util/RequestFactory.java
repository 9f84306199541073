/*
 * Builds Volley error listeners that turn a VolleyError into a failed RequestCallback result.
 */
package com.kf.framework.util;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class RequestFactory {
    /**
     * The error listener that hands a failed request on to the callback, with the status code of
     * the error's response or -1.
     */
    public static Response.ErrorListener createRequest(final RequestCallback callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // networkResponse is null for timeouts and connection errors, so the status then
                // falls back to -1.
                callback.onResult(false, error.networkResponse == null ? -1 : error.networkResponse.statusCode,
                        error);
            }
        };
    }
}
