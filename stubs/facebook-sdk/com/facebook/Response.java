/*
 * Stand-in for the Facebook SDK 3 graph response (served only with a support library that is
 * not): whether the request failed.
 */
package com.facebook;

public final class Response {
	private final FacebookRequestError error;

	Response(FacebookRequestError error) {
		this.error = error;
	}

	public FacebookRequestError getError() {
		return error;
	}
}
