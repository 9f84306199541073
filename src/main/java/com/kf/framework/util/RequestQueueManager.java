/*
 * Holds one lazily created Volley queue and adds requests to it.
 */
package com.kf.framework.util;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.kf.framework.FrameworkUtils;

/**
 * The SDK's one Volley queue, made on first use from the application context.
 */
public class RequestQueueManager {
    private static RequestQueue requestQueue;

    /**
     * Synchronized, so concurrent first calls create only one queue; this class never stops or
     * replaces the queue.
     */
    public static synchronized void addToRequestQueue(Request request) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(FrameworkUtils.getAppContext());
        }
        requestQueue.add(request);
    }
}
