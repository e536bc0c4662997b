/*
 * Stand-in for xUtils' ResponseInfo (xUtils is not served by any registry here): only the
 * members that the app calls.
 */
package com.lidroid.xutils.http;

/**
 * The answer of a request: result is the body text.
 */
public class ResponseInfo<T> {
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
