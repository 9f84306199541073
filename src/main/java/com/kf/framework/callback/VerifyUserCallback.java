/*
 * One method receives the answer; both JSON objects are handed on as received.
 */
package com.kf.framework.callback;

import org.json.JSONObject;

/**
 * Handed in by the caller of UserWrapper.verifyUser; gets the server's answer and the user sent.
 */
public abstract class VerifyUserCallback {
    public abstract void onResponse(JSONObject json, JSONObject params);
}
