package com.a.a.a;

import com.android.volley.VolleyError;

/**
 * Outcome of a request, handed on by RequestFactory's error listener.
 */
public interface a_2 {
    /**
     * statusCode is the HTTP status of the error's response, or -1 when there was none.
     */
    void a(boolean success, int statusCode, VolleyError error);
}
