/*
 * Stand-in for xUtils' RequestParams (xUtils is not served by any registry here): only the
 * members that the app calls.
 */
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;

/**
 * Holds the body that a request sends.
 */
public class RequestParams {
	private HttpEntity bodyEntity;

	public void setBodyEntity(HttpEntity bodyEntity) {
		this.bodyEntity = bodyEntity;
	}

	public HttpEntity getBodyEntity() {
		return bodyEntity;
	}
}
