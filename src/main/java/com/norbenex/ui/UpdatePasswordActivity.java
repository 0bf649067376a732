/*
 * Password change screen. validateInput reads and checks the three entries and stores them in
 * fields. submitPassword then posts the old and new password, and PasswordUpdateCallback handles
 * the reply.
 */
package com.norbenex.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norbenex.R;
import com.norbenex.http.HttpClient;
import com.norbenex.http.RequestParams;
import com.norbenex.utils.ToastUtils;
import com.norbenex.widgets.EditTextWithDelete;

/**
 * 修改密码
 */
public class UpdatePasswordActivity extends BaseActivity {

	static final String TAG = UpdatePasswordActivity.class.getSimpleName();

	private EditTextWithDelete oldPasswordEdit;

	private EditTextWithDelete newPasswordEdit;

	private EditTextWithDelete confirmPasswordEdit;

	private Button okButton;

	private String oldPassword;

	private String newPassword;

	private String confirmPassword;

	/**
	 * Checks run in this order: current password, new password, confirmation, then match. For
	 * example, current "a", new "b", confirm "c" passes the empty checks and fails on the mismatch
	 * toast.
	 */
	private boolean validateInput() {
		oldPassword = oldPasswordEdit.getText().toString();
		newPassword = newPasswordEdit.getText().toString();
		confirmPassword = confirmPasswordEdit.getText().toString();
		// An empty current password is reported before anything else, even if the other fields are
		// also empty.
		if (oldPassword != null && !oldPassword.equals("")) {
			if (newPassword == null || newPassword.equals("")) {
				ToastUtils.showToast(appContext, "新密码不能为空!");
				return false;
			} else if (confirmPassword == null || confirmPassword.equals("")) {
				ToastUtils.showToast(appContext, "确认新密码不能为空!");
				return false;
			} else if (!newPassword.equals(confirmPassword)) {
				ToastUtils.showToast(appContext, "两次密码输入不相等!");
				return false;
			} else {
				return true;
			}
		} else {
			ToastUtils.showToast(appContext, "当前密码不能为空!");
			return false;
		}
	}

	/**
	 * Uses the fields stored by validateInput, so it must run after that returns true. The
	 * confirmation is only compared and never sent.
	 */
	private void submitPassword() {
		RequestParams params = new RequestParams();

		params.put("old_password", oldPassword);
		params.put("new_password", newPassword);

		// Without a network no request is sent, and a network image toast is shown instead.
		if (HttpClient.isNetworkAvailable(appContext)) {
			HttpClient
					.post("https://www.clinic.example/mobile/index.php?r=ApiDoctor/Android/SetManage/AlterPassword",
							params, new PasswordUpdateCallback(this));
		} else {
			ToastUtils.showImageToast(appContext, R.drawable.sy_network);
		}

	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_update_password);
	}

	@Override
	protected void handleClick(View v) {
		// The password check and submit run only from the OK button. The top-bar right button is
		// hidden in initData.
		switch (v.getId()) {
		case R.id.update_password_ok_btn:
			if (validateInput()) {
				submitPassword();
			}
			break;
		case R.id.topbar_left_btn:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void findViews() {
		leftButton = (Button) findViewById(R.id.topbar_left_btn);
		rightButton = (Button) findViewById(R.id.topbar_right_btn);
		titleText = (TextView) findViewById(R.id.topbar_title);
		rightProgress = (ProgressBar) findViewById(R.id.topbar_right_progress);
		leftProgress = (ProgressBar) findViewById(R.id.topbar_left_progress);
		this.oldPasswordEdit = (EditTextWithDelete) findViewById(R.id.update_password_psd_01);
		this.newPasswordEdit = (EditTextWithDelete) findViewById(R.id.update_password_psd_02);
		this.confirmPasswordEdit = (EditTextWithDelete) findViewById(R.id.update_password_psd_03);
		this.okButton = (Button) findViewById(R.id.update_password_ok_btn);
	}

	@Override
	protected void setListeners() {
		okButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		titleText.setText("密码修改");
		leftButton.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.GONE);
		// isPassword is called on all three entry fields during setup.
		oldPasswordEdit.isPassword();
		newPasswordEdit.isPassword();
		confirmPasswordEdit.isPassword();
	}

}
