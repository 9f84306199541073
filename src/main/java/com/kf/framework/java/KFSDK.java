package com.kf.framework.java;

/**
 * The Java game's side of the SDK.
 */
public class KFSDK {
    /**
     * The "source" every request names: a game using the Java API.
     */
    public static final String SOURCE = "java";
}
