/*
 * Runtime exception for misuse of the SDK; with the parent's prefix, reason "x" gives the message
 * "gamesdk runtime exception when API use x".
 */
package com.kf.framework.exception;

public class ApiUsageException extends SdkRuntimeException {

	public ApiUsageException(String reason) {
		super("when API use " + reason);
	}

}
