/*
 * Stand-in for the Facebook SDK 3 graph user (served only with a support library that is not):
 * the fields of a user that RatRod reads.
 */
package com.facebook.model;

public interface GraphUser {
	String getId();

	String getName();
}
