package com.kf.framework.util;

import com.android.volley.VolleyError;

/**
 * Outcome of a request, handed on by RequestFactory's error listener.
 */
public interface RequestCallback {
    /**
     * statusCode is the HTTP status of the error's response, or -1 when there was none.
     */
    void onResult(boolean success, int statusCode, VolleyError error);
}
