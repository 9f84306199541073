/*
 * Stand-in for the native game engine's key: a Robolectric shadow of SDKNativeWrapper.getKey(),
 * registered in src/test/resources/robolectric.properties.
 */
package com.kf.stubs;

import com.kf.framework.SDKNativeWrapper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SDKNativeWrapper.class)
public class ShadowSDKNativeWrapper {
    /** The AES key that the engine and the server stand-in share (16 bytes). */
    public static final String KEY = "kf-stand-in-key!";

    @Implementation
    protected static String getKey() {
        return KEY;
    }
}
