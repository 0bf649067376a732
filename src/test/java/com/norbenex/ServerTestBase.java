package com.norbenex;

import android.app.Application;

import com.norbenex.apistub.ApiServer;
import com.norbenex.host.AppHost;
import com.norbenex.utils.PrefsHelper;
import com.norbenex.utils.VersionUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs each test against a fresh API stand-in, with the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
	protected static final String PHONE = "13800000001";
	protected static final String PASSWORD = "secret1";
	protected ApiServer api;

	@Before
	public void startServer() throws Exception {
		api = ApiServer.start(0);
		AppHost.pointAt(api.url());
		AppHost.stack.clear();
		AppHost.external.clear();
	}

	@After
	public void stopServer() {
		api.stop();
	}

	/** A doctor account on the stand-in, and its login saved on the device as a returning user's is. */
	protected void savedLogin(String password) {
		api.state().addDoctor(PHONE, PASSWORD, "张三", 2);
		Application app = RuntimeEnvironment.getApplication();
		PrefsHelper.init(app);
		PrefsHelper.putString("username", PHONE);
		PrefsHelper.putString("password", password);
		PrefsHelper.putInt("versionCode", VersionUtils.getVersionCode(app));
	}
}
