/*
 * Robolectric tests that drive ScorePuller inside a launched RatRodActivity, with the Facebook SDK
 * stubs for sign-in and graph requests, a loopback HTTP server for web calls, and
 * ShadowScorePuller recording each call that would reach the native game. Session keeps its
 * account and sessions in static fields, so launch signs out first and no test inherits another's
 * sign-in or cached session. Some results take real network time, so nativeCalls idles and waits
 * up to a limit rather than idling once. At most one server runs at a time and it is stopped after
 * each test.
 */
package com.vg.RatRod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.vg.RatRod.libRatRod.ShadowScorePuller;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLog;

/** Plays the native game: creates ScorePuller on a launched RatRodActivity and calls it. */
@RunWith(RobolectricTestRunner.class)
public class ScorePullerTest {
	/**
	 * Base URL up to the colon; callers append a port, as serve and the closed-port case do.
	 */
	private static final String LOOPBACK = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":";

	private RatRodActivity activity;
	private HttpServer server;

	@Before
	public void launch() {
		Session.signIn(null, null);
		activity = Robolectric.buildActivity(RatRodActivity.class).setup().get();
		// As the installed APK would be signed; Robolectric gives the package no signature.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo("com.vg.RatRod").signatures =
				new Signature[] {new Signature("01020304"), new Signature("0a0b")};
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop(0);
		}
	}

	private ScorePuller scorePuller() {
		// Each call gives a new instance, so each has its own shadow and its own calls list.
		return new ScorePuller("app-id", activity, 0);
	}

	/**
	 * A minimal GraphUser that the Session stub hands back unchanged from the me and friends
	 * requests.
	 */
	private static GraphUser user(final String id, final String name) {
		return new GraphUser() {
			public String getId() {
				return id;
			}

			public String getName() {
				return name;
			}
		};
	}

	private static void signIn() {
		// Account 100 (Ann) with friends 200 (Bob) and 300 (Cy), in this order; the ID and friends
		// tests expect exactly these values.
		Session.signIn(user("100", "Ann"), Arrays.asList(user("200", "Bob"), user("300", "Cy")));
	}

	/** Runs the main looper until the native side has had count calls, for at most five seconds. */
	private static List<List<Object>> nativeCalls(ScorePuller scorePuller, int count) throws InterruptedException {
		List<List<Object>> calls = ((ShadowScorePuller) Shadow.extract(scorePuller)).calls;
		// At most 500 rounds of 10 ms, about five seconds; the looper is idled before each check
		// because stub callbacks are posted to it, and a short list is returned as it is so the
		// assertion shows what did arrive.
		for (int i = 0; i < 500 && calls.size() < count; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (calls.size() < count) {
				Thread.sleep(10);
			}
		}
		return calls;
	}

	/**
	 * Gathers the expected calls into one list, which equals the recorded List<List<Object>> when
	 * every call matches element by element.
	 */
	private static List<List<?>> calls(List<?>... calls) {
		return Arrays.asList(calls);
	}

	/** Serves on loopback: the request body back, and a PNG at /100/picture; 404 elsewhere. */
	private String serve(final byte[] picture) throws IOException {
		// Port 0 lets the system pick a free port, which the returned URL reads back.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", (HttpExchange exchange) -> {
			// The picture path answers with picture, which serve(null) leaves null and so 404; any
			// other POST echoes its body, and everything else gets 404.
			byte[] body = exchange.getRequestURI().getPath().equals("/100/picture") ? picture
					: exchange.getRequestMethod().equals("POST") ? exchange.getRequestBody().readAllBytes() : null;
			// A length of -1 sends the 404 with no body.
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) {
				exchange.getResponseBody().write(body);
			}
			exchange.close();
		});
		server.start();
		return LOOPBACK + server.getAddress().getPort() + "/";
	}

	@Test
	public void logsTheKeyHashOfEachSigningCertificate() {
		// Construction alone is expected to log: the two signatures set in launch give two entries
		// under the tag KeyHash:, in that order, each ending in a newline.
		scorePuller();

		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("KeyHash:");
		assertEquals(2, logs.size());
		assertEquals("EtraH/9NR4et4zMxRyAsO0Q+N28=\n", logs.get(0).msg);
		assertEquals("4m57mTVw416hfDzp7zRM/QrFXGI=\n", logs.get(1).msg);
	}

	@Test
	public void connectFBConfirmsOnlyWithAnAccount() throws Exception {
		ScorePuller refused = scorePuller();
		// With no account the stub's log-in fails, so connectFB is expected to report false.
		refused.connectFB();
		assertEquals(calls(Arrays.asList("connectFBConfirmed", false)), nativeCalls(refused, 1));

		signIn();
		ScorePuller connected = scorePuller();
		connected.connectFB();
		assertEquals(calls(Arrays.asList("connectFBConfirmed", true)), nativeCalls(connected, 1));
	}

	@Test
	public void sessionIsOpenOnlyOnceLoggedInOrFromTheCache() {
		ScorePuller refused = scorePuller();
		refused.connectFB();
		assertFalse(refused.isSessionOpen());

		signIn();
		ScorePuller scorePuller = scorePuller();
		// signIn cleared any cached session, so a new instance is still closed even with an
		// account, until connectFB opens one.
		assertFalse(scorePuller.isSessionOpen());
		scorePuller.connectFB();
		assertTrue(scorePuller.isSessionOpen());
		// A further instance sees an open session without connectFB, from the session the Session
		// stub cached at the log-in above.
		assertTrue(scorePuller().isSessionOpen());
	}

	@Test
	public void getIDGivesTheAccountsIdOrEmpty() throws Exception {
		ScorePuller noSession = scorePuller();
		// With no session the ID is expected as an empty string, not null.
		noSession.getID();
		assertEquals(calls(Arrays.asList("userIDRetrieved", "")), nativeCalls(noSession, 1));

		signIn();
		ScorePuller scorePuller = scorePuller();
		scorePuller.connectFB();
		scorePuller.getID();
		// connectFB's confirmation is recorded first, then the account's id 100.
		assertEquals(calls(Arrays.asList("connectFBConfirmed", true), Arrays.asList("userIDRetrieved", "100")),
				nativeCalls(scorePuller, 2));
	}

	@Test
	public void getFriendsGivesParallelArraysOrLogsTheError() throws Exception {
		ScorePuller noSession = scorePuller();
		// Without an opened session the Request stub answers with a null list and an error; the
		// native side is expected to get two empty arrays, and the log line under tag RatRod.
		noSession.getFriends();
		assertEquals(calls(Arrays.asList("friendsIDRetrieved", Arrays.asList(), Arrays.asList())),
				nativeCalls(noSession, 1));
		assertTrue(ShadowLog.getLogsForTag("RatRod").stream()
				.anyMatch(log -> log.msg.equals("Error while getting friends...")));

		signIn();
		ScorePuller scorePuller = scorePuller();
		scorePuller.connectFB();
		scorePuller.getFriends();
		// Ids and names arrive as parallel arrays in signIn's order; NativeCalls turns them into
		// lists so they compare by value.
		assertEquals(calls(Arrays.asList("connectFBConfirmed", true),
				Arrays.asList("friendsIDRetrieved", Arrays.asList("200", "300"), Arrays.asList("Bob", "Cy"))),
				nativeCalls(scorePuller, 2));
	}

	@Test
	public void restCallPostsFormEncodedPairsOrGivesEmptyOnFailure() throws Exception {
		ScorePuller scorePuller = scorePuller();
		// serve(null) makes the server echo the POST body, so the result shows the encoding: the
		// space in Ann B becomes + and the pairs join with &.
		scorePuller.restCall(new String[] {"name", "score"}, new String[] {"Ann B", "120"}, serve(null));
		assertEquals(calls(Arrays.asList("resultFromRestCall", "name=Ann+B&score=120")), nativeCalls(scorePuller, 1));

		int closedPort;
		// Binding and then closing a ServerSocket gives a loopback port with nothing listening, so
		// the connection is refused and the result is expected to be empty.
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			closedPort = socket.getLocalPort();
		}
		ScorePuller failed = scorePuller();
		failed.restCall(new String[] {"name"}, new String[] {"Ann"}, LOOPBACK + closedPort + "/");
		assertEquals(calls(Arrays.asList("resultFromRestCall", "")), nativeCalls(failed, 1));
	}

	@Test
	public void loadFBImgSavesThePictureAsPngThenReportsEvenOnFailure() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 3 by 2 PNG, so the dimensions read back from the saved file prove it was written as a
		// picture.
		Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		// ScorePuller's static graphAddress is pointed at the loopback server, whose /100/picture
		// path serves this PNG.
		ScorePuller.graphAddress = serve(png.toByteArray());

		File saved = new File(activity.getFilesDir(), "100.png");
		ScorePuller scorePuller = scorePuller();
		scorePuller.loadFBImg("100", saved.getPath());
		assertEquals(calls(Arrays.asList("imgLoaded", "100")), nativeCalls(scorePuller, 1));
		Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
		assertEquals(3, picture.getWidth());
		assertEquals(2, picture.getHeight());

		File missing = new File(activity.getFilesDir(), "404.png");
		ScorePuller failed = scorePuller();
		// Id 404 gets a 404 from the server; imgLoaded must still arrive, and no file may be left
		// behind.
		failed.loadFBImg("404", missing.getPath());
		assertEquals(calls(Arrays.asList("imgLoaded", "404")), nativeCalls(failed, 1));
		assertFalse(missing.exists());

		// As on a device: a body that is not a picture decodes to null.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		// The field holds one server and the @After stops only that one, so the first is stopped
		// before it is replaced.
		server.stop(0);
		ScorePuller.graphAddress = serve("not a picture".getBytes());
		File undecodable = new File(activity.getFilesDir(), "bad.png");
		ScorePuller unreadable = scorePuller();
		// The body arrives but does not decode, so imgLoaded is again reported and nothing is
		// saved.
		unreadable.loadFBImg("100", undecodable.getPath());
		assertEquals(calls(Arrays.asList("imgLoaded", "100")), nativeCalls(unreadable, 1));
		assertFalse(undecodable.exists());
	}
}
