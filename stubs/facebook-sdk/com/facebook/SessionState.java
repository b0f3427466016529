/*
 * Stand-in for the Facebook SDK 3 session states (served only with a support library that is
 * not): those that the sign-in stand-in passes through.
 */
package com.facebook;

public enum SessionState {
	OPENING,
	OPENED,
	CLOSED_LOGIN_FAILED;

	public boolean isOpened() {
		return this == OPENED;
	}
}
