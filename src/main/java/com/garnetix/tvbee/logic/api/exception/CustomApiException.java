/*
 * Carries an error code and message for API failures, taken from the given API_ERROR when one was
 * passed, otherwise from the int and String arguments or the defaults.
 */
package com.garnetix.tvbee.logic.api.exception;

public class CustomApiException extends Throwable {
	public CustomApiException(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public CustomApiException(API_ERROR apiError) {
		this.error = apiError;
	}

	/**
	 * When set, this value overrides code and message in both getters.
	 */
	private API_ERROR error = null;
	private int code = 0;
	private String message = "其它错误";

	public int getCode() {
		return error != null ? error.getCode() : code;
	}

	public String getMessage() {
		return error != null ? error.getMessage() : message;
	}
}
