/*
 * Stand-in for the Facebook SDK 3 Session (served only with a support library that is not; the
 * sign-in service is not rebuilt). Log-in is refused unless a test's own call to signIn has put an
 * account on this device; an opened session is cached, as the SDK caches its token.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;

import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Session {
	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	private static GraphUser account;
	private static List<GraphUser> accountFriends = Collections.emptyList();
	private static Session activeSession;
	private static Session cachedSession;

	private SessionState state = SessionState.OPENING;

	private Session() {
	}

	/**
	 * Signs an account, with its friends, into the stand-in's sign-in service, or signs out with
	 * null. Sessions opened before are forgotten. Only a test calls it.
	 */
	public static void signIn(GraphUser user, List<GraphUser> friends) {
		account = user;
		accountFriends = user == null ? Collections.<GraphUser>emptyList() : new ArrayList<GraphUser>(friends);
		activeSession = null;
		cachedSession = null;
	}

	/**
	 * Ignores activity and allowLoginUI and never shows log-in UI, which the SDK may show; the
	 * callback runs before this returns, first with OPENING, then with the outcome.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		Session session = new Session();
		activeSession = session;
		callback.call(session, session.state, null);
		if (account != null) {
			session.state = SessionState.OPENED;
			cachedSession = session;
			callback.call(session, session.state, null);
		} else {
			session.state = SessionState.CLOSED_LOGIN_FAILED;
			callback.call(session, session.state, new Exception("Log-in failed: no account is signed in."));
		}
		return session;
	}

	public static Session openActiveSessionFromCache(Context context) {
		if (cachedSession != null) {
			activeSession = cachedSession;
		}
		return cachedSession;
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public final boolean isOpened() {
		return state.isOpened();
	}

	static GraphUser account() {
		return account;
	}

	static List<GraphUser> accountFriends() {
		return accountFriends;
	}
}
