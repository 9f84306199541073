/*
 * Unchecked base exception of the SDK: every message starts with "gamesdk runtime exception ", and
 * the two-argument form keeps the cause in the stack trace.
 */
package com.kf.framework.exception;

public class SdkRuntimeException extends RuntimeException {

    public SdkRuntimeException(String reason) {
        super("gamesdk runtime exception " + reason);
    }

    public SdkRuntimeException(String reason, Throwable throwable) {
        super("gamesdk runtime exception " + reason, throwable);
    }

}
