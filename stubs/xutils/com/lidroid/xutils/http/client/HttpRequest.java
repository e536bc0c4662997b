/*
 * Stand-in for xUtils' HttpRequest (xUtils is not served by any registry here): only the
 * members that the app calls.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {
	public enum HttpMethod {
		GET, POST
	}
}
