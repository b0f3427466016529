/*
 * Stand-in for the Facebook SDK 3 graph request (served only with a support library that is not;
 * the graph server is not rebuilt). executeAsync answers on the main looper: for an opened session
 * the signed-in account's user or friends, otherwise nothing and an error.
 */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

import java.util.List;

public class Request {
	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	public interface GraphUserListCallback {
		void onCompleted(List<GraphUser> users, Response response);
	}

	private final Session session;
	private final GraphUserCallback userCallback;
	private final GraphUserListCallback userListCallback;

	private Request(Session session, GraphUserCallback userCallback, GraphUserListCallback userListCallback) {
		this.session = session;
		this.userCallback = userCallback;
		this.userListCallback = userListCallback;
	}

	public static Request newMeRequest(Session session, GraphUserCallback callback) {
		return new Request(session, callback, null);
	}

	public static Request newMyFriendsRequest(Session session, GraphUserListCallback callback) {
		return new Request(session, null, callback);
	}

	/**
	 * Contacts no server and returns nothing, unlike the SDK's executeAsync, which returns a
	 * RequestAsyncTask; the answer comes from Session's signed-in account.
	 */
	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				boolean opened = session != null && session.isOpened();
				Response response = new Response(opened ? null
						: new FacebookRequestError("No opened session to make the request with."));
				if (userCallback != null) {
					userCallback.onCompleted(opened ? Session.account() : null, response);
				} else {
					userListCallback.onCompleted(opened ? Session.accountFriends() : null, response);
				}
			}
		});
	}
}
