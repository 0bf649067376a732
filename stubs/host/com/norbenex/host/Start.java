// The start: runs the API stand-in (unless --server names one) and launches the app from its launcher
// activity under Robolectric, then prints the activity it lands on and that screen's visible texts.
// Options: --server URL, --port N (in-process stand-in), --user PHONE --password PASSWORD (a saved login;
// the in-process stand-in gets that doctor account).
package com.norbenex.host;

import android.app.Activity;

import com.norbenex.apistub.ApiServer;
import com.norbenex.ui.LoadingActivity;
import com.norbenex.utils.PrefsHelper;
import com.norbenex.utils.VersionUtils;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Start {

	public static void main(String[] args) throws Exception {
		String server = null;
		int port = 0;
		for (int i = 0; i + 1 < args.length; i += 2) {
			switch (args[i]) {
			case "--server": server = args[i + 1]; break;
			case "--port": port = Integer.parseInt(args[i + 1]); break;
			case "--user": System.setProperty("start.user", args[i + 1]); break;
			case "--password": System.setProperty("start.password", args[i + 1]); break;
			default: throw new IllegalArgumentException("unknown option " + args[i]);
			}
		}
		ApiServer api = null;
		if (server == null) {
			api = ApiServer.start(port);
			server = api.url();
			String user = System.getProperty("start.user");
			if (user != null) {
				api.state().addDoctor(user, System.getProperty("start.password"), "Doctor " + user, 2);
			}
			System.out.println("API stand-in: " + server);
		}
		System.setProperty("start.server", server);
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		Result result = JUnitCore.runClasses(Start.class);
		result.getFailures().forEach(f -> System.out.println(f.getTrace()));
		if (api != null) {
			api.stop();
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() {
		AppHost.pointAt(System.getProperty("start.server"));
		String user = System.getProperty("start.user");
		if (user != null) {
			PrefsHelper.init(RuntimeEnvironment.getApplication());
			PrefsHelper.putString("username", user);
			PrefsHelper.putString("password", System.getProperty("start.password"));
			PrefsHelper.putInt("versionCode", VersionUtils.getVersionCode(RuntimeEnvironment.getApplication()));
		}
		Activity landed = AppHost.launch(LoadingActivity.class);
		System.out.println("Landed on: " + landed.getClass().getName());
		System.out.println("Visible texts: " + AppHost.texts(landed));
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("Last toast: " + ShadowToast.getTextOfLatestToast());
		}
	}
}
