/*
 * Runtime exception for setup failures, with an optional cause; reason "x" gives "gamesdk runtime
 * exception initialization x".
 */
package com.kf.framework.exception;

public class InitializationException extends SdkRuntimeException {

	public InitializationException(String reason) {
		super("initialization " + reason);
	}

	public InitializationException(String reason, Throwable e) {
		super("initialization " + reason, e);
	}

}
