/*
 * Drives the login form. logIn types a phone and a password into the two edit texts, presses the
 * login button and returns whichever activity settles on top. A good login opens the tab host,
 * saves the doctor's name and password in preferences and sets the push alias from the phone. An
 * empty field or a wrong password keeps the login screen and shows a matching toast.
 */
package com.norbenex;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.norbenex.host.AppHost;
import com.norbenex.ui.HomeTabHostActivity;
import com.norbenex.ui.LoginActivity;
import com.norbenex.utils.Md5Util;
import com.norbenex.utils.PrefsHelper;
import com.norbenex.widgets.EditTextWithDelete;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

public class LoginTest extends ServerTestBase {

	private Activity logIn(String phone, String password) {
		Activity login = AppHost.launch(LoginActivity.class);
		((EditTextWithDelete) login.findViewById(R.id.login_user_edit)).setText(phone);
		((EditTextWithDelete) login.findViewById(R.id.login_passwrod_edit)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
		return AppHost.settle();
	}

	@Test
	public void loginSavesTheDoctorAndOpensTheTabHost() {
		api.state().addDoctor(PHONE, PASSWORD, "张三", 2);
		assertEquals(HomeTabHostActivity.class, logIn(PHONE, PASSWORD).getClass());
		assertEquals("张三", PrefsHelper.getString("doctor_name"));
		assertEquals(PASSWORD, PrefsHelper.getString("password"));
		// The alias is the MD5 digest of the phone, 32 characters long, rather than the phone
		// itself.
		assertEquals(Md5Util.md5(PHONE), JPushInterface.alias);
		assertEquals(32, JPushInterface.alias.length());
	}

	@Test
	public void anEmptyFieldOrAWrongPasswordIsRefused() {
		api.state().addDoctor(PHONE, PASSWORD, "张三", 2);
		// Each refused attempt launches the login screen again, and the latest toast tells which
		// check failed: the empty password, then the empty name, then the server's rejection.
		assertEquals(LoginActivity.class, logIn(PHONE, "").getClass());
		assertEquals("请输入用密码!", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class, logIn("", PASSWORD).getClass());
		assertEquals("请输入用户名!", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class, logIn(PHONE, "nope").getClass());
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
	}
}
