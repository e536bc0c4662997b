/*
 * Stand-in for xUtils' HttpException (xUtils is not served by any registry here): only the
 * members that the app calls.
 */
package com.lidroid.xutils.exception;

/**
 * A failed request: the HTTP status, or 0 when no answer came at all.
 */
public class HttpException extends Exception {
	private int exceptionCode;

	public HttpException(int exceptionCode, String message, Throwable cause) {
		super(message, cause);
		this.exceptionCode = exceptionCode;
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
