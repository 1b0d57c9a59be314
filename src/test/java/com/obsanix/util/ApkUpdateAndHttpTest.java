/*
 * Checks the package download-and-install flow of ApkUpdate and the GET and POST helpers of
 * U8HttpUtils against a local HttpServer, under Robolectric. Each test gets a fresh server on a
 * free loopback port. Its handler either serves the fixed package bytes or echoes back what it
 * received, so the assertions can check the exact request. Failures are produced by removing the
 * server's context or by stopping the server.
 */
package com.obsanix.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.u8.sdk.utils.U8HttpUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.AppActivityTest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ApkUpdateAndHttpTest {

	/**
	 * 3000 bytes, all set to 7 in startServer. A download that stopped early, or a file left over
	 * from before, would not match.
	 */
	private static final byte[] APK = new byte[3000];

	private HttpServer server;
	private String base;

	/** Serves APK at /files/game.apk; anywhere else, answers the method, query and body it got. */
	@Before
	public void startServer() throws Exception {
		Arrays.fill(APK, (byte) 7);
		// Port 0 lets the system pick a free port, and base is built from the port actually bound.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				InputStream in = exchange.getRequestBody();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				// The whole body is read before answering, so a POST's form is echoed in full. A
				// GET sends no body, which leaves it empty.
				for (int b; (b = in.read()) != -1;) {
					body.write(b);
				}
				// Paths ending in .apk get the package bytes, and every other path gets the echo.
				// getRawQuery gives null when the URL has no query, which produces the literal
				// null in the POST answers. The expected texts hold no line break before end, so
				// the break sent here does not reach the returned string.
				byte[] answer = exchange.getRequestURI().getPath().endsWith(".apk") ? APK
						: (exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " " + body + "\nend").getBytes("UTF-8");
				// Passing the exact length sends a fixed-length answer instead of a chunked one.
				exchange.sendResponseHeaders(200, answer.length);
				OutputStream out = exchange.getResponseBody();
				out.write(answer);
				out.close();
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/**
	 * LinkedHashMap keeps a before b, so the encoded text always reads a=1&b=x+y, with the space
	 * form-encoded as +.
	 */
	private static Map<String, String> map() {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("a", "1");
		params.put("b", "x y");
		return params;
	}

	/**
	 * The value holds the separators themselves. It must be encoded as c=%26%3D, or the server
	 * would see extra parameters.
	 */
	private static final List<NameValuePair> LIST = Arrays.<NameValuePair>asList(new BasicNameValuePair("c", "&="));

	/** Downloads, waits for the installer and checks that it opens the file, written in full into dir. */
	private static void update(final AppActivity activity, String url, File dir) throws Exception {
		ApkUpdate.GoToDownloadNew(url);
		// The progress dialog must already be showing right after the call, before any bytes have
		// arrived.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// The download finishes later, so the test polls until the installer activity has been
		// started.
		AppActivityTest.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(activity).peekNextStartedActivity() != null;
			}
		});
		File apk = new File(dir, "game.apk");
		// A full byte comparison, so a partial write, or the empty file left in place, would fail
		// here.
		assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The intent must open exactly the file that was just checked.
		assertEquals(Uri.fromFile(apk), install.getData());
		// The dialog must have closed by the time the installer opens.
		assertFalse(progress.isShowing());
	}

	@Test
	public void updateDownloadsTheApkToExternalStorageOrFilesAndOpensItsInstaller() throws Exception {
		AppActivity activity = AppActivityTest.start().get();
		// An app's own files are its alone, as Android makes them; the installer must read the package, and no one else may write it.
		final Path apk = Files.setPosixFilePermissions(Files.write(new File(activity.getFilesDir(), "game.apk").toPath(), new byte[0]),
				PosixFilePermissions.fromString("rw-------"));
		// Before external storage is reported as mounted, the test expects the package in the
		// app's files directory, overwriting the empty owner-only file made just above.
		update(activity, base + "/files/game.apk", activity.getFilesDir());
		// Polled rather than asserted once, so the permission change may arrive at any point
		// within the waitFor limit.
		AppActivityTest.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return Files.getPosixFilePermissions(apk).contains(PosixFilePermission.OTHERS_READ);
			}
		});
		assertFalse(Files.getPosixFilePermissions(apk).contains(PosixFilePermission.OTHERS_WRITE));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Once storage is mounted, the same flow must save into the Download folder on external
		// storage. The /v2 path still ends in .apk, so the server sends the package.
		update(activity, base + "/v2/game.apk", new File(Environment.getExternalStorageDirectory(), "Download"));
	}

	/** Starts an update that cannot be had and checks that its dialog closes, the player is told and nothing is installed. */
	private static void updateFails(final AppActivity activity, String url) throws Exception {
		ApkUpdate.GoToDownloadNew(url);
		final Dialog progress = ShadowDialog.getLatestDialog();
		// A failure starts no activity, so the test waits for the dialog to close instead.
		AppActivityTest.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !progress.isShowing();
			}
		});
		// The toast text is also passed as the assert message, so a failing run shows what the
		// player was told.
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("下载失败:"));
		// A failed download must leave no install intent behind.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void aMissingPackageOrServerEndsTheUpdateWithAMessage() throws Exception {
		AppActivity activity = AppActivityTest.start().get();
		// With no context left, HttpServer answers every path with 404, which covers a package the
		// server does not have.
		server.removeContext("/");
		updateFails(activity, base + "/files/game.apk");
		// A stopped server refuses the connection, and the same URL must then fail in the same
		// way.
		server.stop(0);
		updateFails(activity, base + "/files/game.apk");
	}

	@Test
	public void getSendsTheParametersInTheQuery() {
		// Worked example: map() gives the query a=1&b=x+y and no body, so the echo is GET, a
		// space, the query, a space, an empty body and then end.
		assertEquals("GET a=1&b=x+y end", U8HttpUtils.httpGet(base + "/get", map()));
		assertEquals("GET c=%26%3D end", U8HttpUtils.httpGet(base + "/get", LIST));
	}

	@Test
	public void postSendsTheParametersAsAForm() {
		// The POST URL has no query, so the echo reads null, then the form as the body, and the
		// expected text joins the form directly to end.
		assertEquals("POST null a=1&b=x+yend", U8HttpUtils.httpPost(base + "/post", map()));
		assertEquals("POST null c=%26%3Dend", U8HttpUtils.httpPost(base + "/post", LIST));
	}

	@Test
	public void anUnreachableServerGivesNull() {
		// Both helpers must turn a refused connection into null rather than throw.
		server.stop(0);
		assertNull(U8HttpUtils.httpGet(base + "/get", map()));
		assertNull(U8HttpUtils.httpPost(base + "/post", LIST));
	}
}
