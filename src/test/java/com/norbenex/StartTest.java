/*
 * Launches LoadingActivity and checks where a cold start lands. A fresh install, or a saved
 * version that differs from the installed one, opens the guide. A saved login the server accepts
 * opens the home tab. A refused saved login opens the login screen with the server's message.
 * savedLogin in the base class prepares the account and the prefs.
 */
package com.norbenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.TabActivity;

import com.norbenex.host.AppHost;
import com.norbenex.ui.GuideActivity;
import com.norbenex.ui.HomeActivity;
import com.norbenex.ui.HomeTabHostActivity;
import com.norbenex.ui.LoadingActivity;
import com.norbenex.ui.LoginActivity;
import com.norbenex.utils.PrefsHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends ServerTestBase {

	@Test
	public void newInstallOpensTheGuide() {
		assertEquals(GuideActivity.class, AppHost.launch(LoadingActivity.class).getClass());
	}

	@Test
	public void savedLoginLogsInAndOpensTheHomeTab() {
		savedLogin(PASSWORD);
		Activity landed = AppHost.launch(LoadingActivity.class);
		assertEquals(HomeTabHostActivity.class, landed.getClass());
		// The tab host's current tab must be the home screen.
		assertTrue(((TabActivity) landed).getLocalActivityManager().getCurrentActivity() instanceof HomeActivity);
		assertEquals(PHONE, PrefsHelper.getString("doctor_mobile"));
	}

	@Test
	public void wrongSavedPasswordOpensLoginWithTheServersMessage() {
		savedLogin("wrong");
		assertEquals(LoginActivity.class, AppHost.launch(LoadingActivity.class).getClass());
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast().trim());
	}

	@Test
	public void anUpgradeShowsTheGuideEvenWithASavedLogin() {
		savedLogin(PASSWORD);
		// Zero differs from the installed version code, so the start looks like an upgrade.
		PrefsHelper.putInt("versionCode", 0);
		assertEquals(GuideActivity.class, AppHost.launch(LoadingActivity.class).getClass());
	}
}
