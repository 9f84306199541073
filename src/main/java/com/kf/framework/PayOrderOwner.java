/*
 * Pairs a pay callback with its parameter map; the map is the caller's own object, held by
 * reference and not copied.
 */
package com.kf.framework;

import com.kf.framework.callback.PayCallback;

import java.util.HashMap;

/**
 * The caller's pay callback and pay parameters, kept for PayOrderCallback.
 */
class PayOrderOwner {
    final PayCallback callback;
    final HashMap params;

    PayOrderOwner(PayCallback callback, HashMap params) {
        this.callback = callback;
        this.params = params;
    }
}
