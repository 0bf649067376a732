/*
 * Startup screen that decides where to go next. initData records the version code and then calls
 * initComponents, which compares the current version code with the stored versionCode. On a match
 * it tries autoLogin; otherwise it opens GuideActivity. autoLogin loads saved credentials into
 * username and password and posts them to the login endpoint with a LoadingLoginCallback when the
 * network is up, falling back to LoginActivity when it is not. saveDoctorInfo persists the doctor
 * fields, the credentials and the push alias, and it needs doctor to be set first.
 */
package com.norbenex.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.norbenex.AppConfig;
import com.norbenex.R;
import com.norbenex.entity.Doctor;
import com.norbenex.http.HttpClient;
import com.norbenex.http.RequestParams;
import com.norbenex.utils.Md5Util;
import com.norbenex.utils.PrefsHelper;
import com.norbenex.utils.ToastUtils;
import com.norbenex.utils.VersionUtils;

import java.util.LinkedHashSet;
import java.util.Set;

public class LoadingActivity extends BaseActivity {

	final static String LOG_TAG = LoadingActivity.class.getSimpleName();
	String username = null;
	String password = null;
	/**
	 * Not assigned by this class's own methods, yet saveDoctorInfo dereferences it, so it must be
	 * set before that call.
	 */
	Doctor doctor;

	private void initComponents() {

		// 版本未变则自动登录，否则进入引导页
		if (VersionUtils.getVersionCode(appContext) == PrefsHelper
				.getInt("versionCode")) {
			autoLogin();
		} else {
			startActivity(new Intent(this, GuideActivity.class));
			this.finish();
		}

	}

	/**
	 * 自动登录
	 */
	private void autoLogin() {
		// One Intent serves both paths: the callback receives it on the network path, and the
		// fallbacks point it at LoginActivity.
		final Intent intent = new Intent();
		RequestParams params = new RequestParams();
		// Credentials count as saved only when the password is non-empty; the username is not
		// checked.
		if (hasSavedCredentials()) {
			params.put("username", username);
			params.put("password", password);
			if (HttpClient.isNetworkAvailable(this)) {
				HttpClient.post(
						"https://www.clinic.example/mobile/index.php?r=ApiDoctor/Android/UserCenter/Login",
						params, new LoadingLoginCallback(this, intent));

			} else {
				// Offline, the app shows the network image toast and goes to manual login. This
				// screen is finished so that back does not return to it.
				ToastUtils
						.showImageToast(appContext, R.drawable.sy_network);
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
				LoadingActivity.this.finish();
			}
		} else {
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
			LoadingActivity.this.finish();
		}

	}

	/**
	 * Has a side effect as well as a result: it loads both prefs values into the username and
	 * password fields that autoLogin sends.
	 */
	private boolean hasSavedCredentials() {
		username = PrefsHelper.getString("username");
		password = PrefsHelper.getString("password");
		if (password != null && !password.equals("")) {
			return true;
		} else
			return false;
	}

	/**
	 * Writes each doctor field under its own prefs key, then the credentials, then sets
	 * AppConfig.currentUserId to the session token.
	 */
	final void saveDoctorInfo() {
		// 保存用户登陆信息和其它信息
		PrefsHelper.putString("doctor_name",doctor.getDoctor_name());
		PrefsHelper.putString("doctor_username",doctor.getDoctor_username());
		PrefsHelper.putString("extra_doctor_version",doctor.getExtra_doctor_version());
		PrefsHelper.putString("doctor_link_code",doctor.getDoctor_link_code());
		PrefsHelper.putString("doctor_jobtitle",doctor.getDoctor_jobtitle());
		PrefsHelper.putString("doctor_id",doctor.getDoctor_id());
		PrefsHelper.putString("doctor_audited_time",doctor.getDoctor_audited_time());
		PrefsHelper.putString("session_token",doctor.getSession_token());
		PrefsHelper.putString("doctor_photo",doctor.getDoctor_photo());
		PrefsHelper.putString("doctor_mobile",doctor.getDoctor_mobile());
		PrefsHelper.putString("username", username);
		PrefsHelper.putString("password", password);

		AppConfig.currentUserId = doctor.getSession_token();		
		// 调用JPush API设置Alias
		Set<String> tagSet=new LinkedHashSet<String>();
		tagSet.add(doctor.getDoctor_jobtitle());
		cn.jpush.android.api.d.a(appContext, Md5Util.md5(doctor.getDoctor_mobile()), tagSet);
		
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_loading);
		
	}

	@Override
	protected void handleClick(View v) {
		
		
	}

	@Override
	protected void findViews() {
		
		
	}

	@Override
	protected void setListeners() {
		
		
	}

	@Override
	protected void initData() {
		// saveVersionCode runs before the comparison in initComponents.
		VersionUtils.saveVersionCode(appContext);
		initComponents();
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event_down) {
		// A first back press (repeat count 0) ends the whole process with System.exit, so the
		// return below is reached only for other keys or for repeats.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event_down.getRepeatCount() == 0) {
			// 按下的如果是BACK，同时没有重复
			System.exit(0);
		}
		return super.onKeyDown(keyCode, event_down);
	}
}
