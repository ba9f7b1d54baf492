// Stand-in for the Facebook SDK 3.x Graph request error (com.facebook).
package com.facebook;

public class FacebookRequestError {
	private final int errorCode;
	private final String errorMessage;

	FacebookRequestError(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	public int getErrorCode() {
		return errorCode;
	}

	@Override
	public String toString() {
		return "FacebookRequestError: " + errorCode + " " + errorMessage;
	}
}
