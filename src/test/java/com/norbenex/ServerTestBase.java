package com.norbenex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norbenex.apistub.ApiServer;
import com.norbenex.host.AppHost;
import com.norbenex.utils.PrefsHelper;
import com.norbenex.utils.VersionUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Runs each test against a fresh API stand-in, with the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
	protected static final String PHONE = "13800000001";
	protected static final String PASSWORD = "secret1";
	protected ApiServer api;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port; api.url() reports it.
		api = ApiServer.start(0);
		AppHost.pointAt(api.url());
		// Both lists are static, so without clearing they would carry over from one test to the
		// next.
		AppHost.stack.clear();
		AppHost.external.clear();
	}

	@After
	public void stopServer() {
		api.stop();
	}

	/** A GET as the app's own fetches and web views make it (to the stand-in); an error's body too. */
	protected static String fetch(String url) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// For a status of 400 or more, getInputStream throws, so the error stream is read instead.
		try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** An admin- or patient-side route of the stand-in with its parameters. */
	protected JSONObject admin(String route, String... keysAndValues) throws IOException {
		return adminWithBody(route, null, keysAndValues);
	}

	/** An admin- or patient-side route of the stand-in with its parameters and a raw body (a file) if not null. */
	protected JSONObject adminWithBody(String route, byte[] body, String... keysAndValues) throws IOException {
		StringBuilder query = new StringBuilder();
		// Arguments come in key/value pairs; an odd count throws on the missing value. Only values
		// are URL-encoded: ("phone", "138 1") gives "?phone=138+1".
		for (int i = 0; i < keysAndValues.length; i += 2) {
			query.append(i == 0 ? '?' : '&').append(keysAndValues[i]).append('=')
					.append(URLEncoder.encode(keysAndValues[i + 1], StandardCharsets.UTF_8));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(api.url() + "/admin/" + route + query).openConnection();
		if (body != null) {
			// Setting doOutput turns the request into a POST carrying the body; without a body it
			// stays a GET.
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/octet-stream");
			c.getOutputStream().write(body);
		}
		try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
			return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/**
	 * Until closed, what the app fetches by URL itself (through the proxy setting) gets this raw answer, cut off where
	 * it ends, as a dropped or length-less download does.
	 */
	protected static ServerSocket rawProxy(String answer) throws IOException {
		// Listens on loopback only, on a free port, with a backlog of 50 connections.
		ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		// Only the port changes, so the proxy host stays whatever pointAt set.
		System.setProperty("http.proxyPort", String.valueOf(server.getLocalPort()));
		Thread serve = new Thread(() -> {
			while (!server.isClosed()) {
				try (Socket s = server.accept()) {
					// Reads up to 8192 bytes of the request without parsing them, writes the fixed
					// answer, and closes the socket. Closing ends the response, however much the
					// answer declared.
					s.getInputStream().read(new byte[8192]);
					// ISO-8859-1 writes each character of the answer as exactly one byte.
					s.getOutputStream().write(answer.getBytes(StandardCharsets.ISO_8859_1));
				} catch (IOException closed) {
				}
			}
		});
		// As a daemon, the thread cannot keep the test JVM running.
		serve.setDaemon(true);
		serve.start();
		return server;
	}

	/** A finger dragging the view from y by dy (down when positive) and letting go; then the app settles. */
	protected static void drag(View view, float y, float dy) {
		long t = SystemClock.uptimeMillis();
		// Events at 0, 50, 100 and 150 ms, halfway and then all the way. With y = 500 and dy =
		// -200, the moves reach 400 and then 300.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, y + dy / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, y + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10, y + dy, 0));
		AppHost.settle();
	}

	/** The device's network on (wifi) or off. */
	protected static void network(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means no connection at all.
		shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/** The hardware back key pressed and let go on the activity; returns where the app lands. */
	protected static Activity back(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Both key events are sent because the activity acts on the back key when it is let go.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		return AppHost.settle();
	}

	/** A step of the app while its server can't be reached (its requests fail), then the server back. */
	protected void unreachable(Runnable step) {
		// Nothing listens on loopback port 1, so the app's connections are refused.
		AppHost.pointAt("http://127.0.0.1:1");
		step.run();
		// Settling before restoring lets the failing requests finish while the server is still
		// unreachable.
		AppHost.settle();
		AppHost.pointAt(api.url());
	}

	/** A doctor account on the stand-in, and its login saved on the device as a returning user's is. */
	protected void savedLogin(String password) {
		// The account always has PASSWORD; the saved password may differ, so a test can make the
		// login fail.
		api.state().addDoctor(PHONE, PASSWORD, "张三", 2);
		Application app = RuntimeEnvironment.getApplication();
		PrefsHelper.init(app);
		PrefsHelper.putString("username", PHONE);
		PrefsHelper.putString("password", password);
		// The installed version code is saved so the app sees no upgrade; StartTest overwrites it
		// to fake one.
		PrefsHelper.putInt("versionCode", VersionUtils.getVersionCode(app));
	}
}
