/*
 * Login form: initData sets up usernameEdit and passwordEdit, two EditTextWithDelete widgets, as a
 * phone-number field and a password field. The login button runs validateInput, which trims both
 * boxes into the username and password fields and toasts the first one missing. doLogin then posts
 * them to the login endpoint with a LoginCallback bound to this activity. saveDoctorInfo stores
 * the returned doctor and the credentials under the same keys LoadingActivity uses, and needs
 * doctor set beforehand. Other controls open registration or password recovery.
 */
package com.norbenex.ui;

import android.content.Intent;
import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norbenex.AppConfig;
import com.norbenex.R;
import com.norbenex.app.NorbenexApp;
import com.norbenex.entity.Doctor;
import com.norbenex.http.HttpClient;
import com.norbenex.http.RequestParams;
import com.norbenex.utils.LogUtils;
import com.norbenex.utils.Md5Util;
import com.norbenex.utils.PrefsHelper;
import com.norbenex.utils.ToastUtils;
import com.norbenex.widgets.EditTextWithDelete;

import java.util.LinkedHashSet;
import java.util.Set;

public class LoginActivity extends BaseActivity {

	final static String LOG_TAG = LoginActivity.class.getSimpleName();

	private EditTextWithDelete passwordEdit;
	private EditTextWithDelete usernameEdit;
	private TextView forgetPasswordView;
	private View registLayout;
	private Button loginButton;

	/**
	 * Set by validateInput; doLogin and saveDoctorInfo read these trimmed values, so validateInput
	 * must run before them.
	 */
	private String username, password;
	/**
	 * Package-private and only read here, by saveDoctorInfo; it must be assigned before that call
	 * or the first getter throws.
	 */
	Doctor doctor;

	/**
	 * The username is checked first, so with both boxes empty only the username toast appears.
	 * Because of the trim, a password of only spaces counts as empty.
	 */
	private boolean validateInput() {
		boolean formValidation = false;
		username = usernameEdit.getText().toString().trim();
		password = passwordEdit.getText().toString().trim();

		if (username == null || username.equals("")) {
			ToastUtils.showToast(NorbenexApp.appContext, "请输入用户名!");
		} else if (password == null || password.equals("")) {
			ToastUtils.showToast(NorbenexApp.appContext, "请输入用密码!");
		} else {
			formValidation = true;
		}
		return formValidation;

	}

	/**
	 * Uses the same keys and order as LoadingActivity.saveDoctorInfo, so manual and automatic
	 * login leave identical prefs. The stored username and password are the trimmed form values.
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

	private void doLogin() {
		RequestParams params = new RequestParams();
		params.put("username", username);
		params.put("password", password);
		// Only the username goes to the debug log, not the password.
		LogUtils.debug(LOG_TAG, "请求参数:username=" + username);
		if (HttpClient.isNetworkAvailable(this)) {
			HttpClient.post(
					"https://www.clinic.example/mobile/index.php?r=ApiDoctor/Android/UserCenter/Login",
					params, new LoginCallback(
					this));

		} else {
			// Offline, nothing is sent and the user stays on the form to retry.
			ToastUtils.showImageToast(appContext, R.drawable.sy_network);
		}
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_login);

	}

	@Override
	protected void handleClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn: // login
			if (validateInput()) {
				doLogin();
			}
			break;
		case R.id.regist_layout: // regist
			Intent intent = new Intent(this, RegistFirstActivity.class);
			startActivity(intent);
			break;
		case R.id.login_forget_password_text: // forget password
			Intent intent2 = new Intent(this,
					ForgetPasswordFirstActivity.class);
			startActivity(intent2);
			// Unlike registration, password recovery finishes this screen, so leaving
			// ForgetPasswordFirstActivity does not come back here.
			this.finish();
			break;
		case R.id.topbar_left_btn: // exit
			// initData makes this button INVISIBLE, and an invisible view gets no taps, so this
			// branch runs only if something shows it again.
			System.exit(0);
			break;
		default:
			break;
		}

	}

	@Override
	protected void findViews() {
		leftButton = (Button) findViewById(R.id.topbar_left_btn);
		leftProgress = (ProgressBar) findViewById(R.id.topbar_left_progress);
		rightProgress = (ProgressBar) findViewById(R.id.topbar_right_progress);
		loginButton = (Button) findViewById(R.id.login_btn);
		passwordEdit = (EditTextWithDelete) findViewById(R.id.login_passwrod_edit);
		usernameEdit = (EditTextWithDelete) findViewById(R.id.login_user_edit);
		forgetPasswordView = (TextView) findViewById(R.id.login_forget_password_text);
		registLayout = findViewById(R.id.regist_layout);

	}

	@Override
	protected void setListeners() {
		loginButton.setOnClickListener(this);
		forgetPasswordView.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		registLayout.setOnClickListener(this);

	}

	@Override
	protected void initData() {
		// titleText is bound here rather than in findViews, and it must be bound before the
		// setText below.
		titleText = (TextView) this.findViewById(R.id.topbar_title);
		leftButton.setVisibility(View.INVISIBLE);
		titleText.setText(R.string.login);
		usernameEdit.setHit(R.string.phone_number);
		usernameEdit.setTextSize(17.0F);
		usernameEdit.setTextColor(Color.rgb(100, 100, 100));
		// The phone input type brings up a numeric keypad for the username, in line with the
		// phone_number hint.
		usernameEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		passwordEdit.setHit(R.string.password);
		passwordEdit.setTextSize(17.0F);
		passwordEdit.setTextColor(Color.rgb(100, 100, 100));
		passwordEdit.isPassword();
		
	}
}
