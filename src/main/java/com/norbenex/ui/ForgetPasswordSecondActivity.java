/*
 * Second step of password recovery. The user enters a verification code and the new password
 * twice, and the screen posts them with the phone number passed in the intent extra "phone". On
 * start, checkCountdown reads the time stored under "repass_timing": if less than a minute has
 * passed it resumes a one-second countdown, otherwise a code is requested at once. Code and submit
 * replies go to ForgetSendCodeCallback and ForgetSubmitCallback, each given this activity. Back,
 * from the top bar or the device key, reopens the first step.
 */
package com.norbenex.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norbenex.R;
import com.norbenex.http.HttpClient;
import com.norbenex.http.RequestParams;
import com.norbenex.utils.PrefsHelper;
import com.norbenex.utils.ToastUtils;
import com.norbenex.widgets.EditTextWithDelete;

import java.util.Timer;

@SuppressLint("HandlerLeak")
public class ForgetPasswordSecondActivity extends BaseActivity {
    static final String TAG = ForgetPasswordSecondActivity.class.getSimpleName();
    private String password;
    private String verifyCode;
    private EditTextWithDelete verificationCodeEdit;
    private EditTextWithDelete newPassEdit;
    private EditTextWithDelete repeatPassEdit;
    private String repeatPassword;
    Button verificationButton;
    private Button okButton;
    /**
     * Seconds left before another code may be requested. checkCountdown sets it, and the countdown
     * classes receive this activity.
     */
    int countdownSeconds;
    boolean isCounting = false;

    private String phone;


    /**
     * The button is greyed out and disabled before the request is sent, so repeated taps cannot
     * post again while waiting; nothing in this class turns it back on. When offline the button
     * stays as it was and only the toast is shown.
     */
    private void sendVerificationCode() {
        if (phone == null || phone.equals("")) {
            ToastUtils.showToast(appContext, R.string.error_phone);
            return;
        }
        RequestParams params = new RequestParams();

        // Loading data
        if (HttpClient.isNetworkAvailable(appContext)) {
            verificationButton.setText("正在获取..");
            verificationButton.setBackgroundResource(R.drawable.dhzxt_graybutton_click);
            verificationButton.setEnabled(false);
            params.put("username", phone);
            HttpClient.post("http://www.clinic.example/mobile/index.php?r=ApiDoctor/Android/UserCenter/RepasswordCode",
                    params, new ForgetSendCodeCallback(ForgetPasswordSecondActivity.this));
        } else {
            ToastUtils.showImageToast(appContext, R.drawable.sy_network);
        }
    }


    /**
     * Checks run in order: new password, repeat, match, then code, and they stop at the first
     * problem. The values are stored in fields that submitNewPassword reads, so it must only run
     * after this returns true.
     */
    private boolean checkInput() {
        boolean valid = false;
        password = newPassEdit.getText().toString();
        repeatPassword = repeatPassEdit.getText().toString();
        verifyCode = verificationCodeEdit.getText().toString();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast(appContext, R.string.new_password_not_allowed_null);
        } else if (TextUtils.isEmpty(repeatPassword)) {
            ToastUtils.showToast(appContext, R.string.repeat_password_not_allowed_null);
        } else if (!password.equals(repeatPassword)) {
            ToastUtils.showToast(appContext, R.string.error_password);
        } else if (TextUtils.isEmpty(verifyCode)) {
            // Check verification code
        } else {
            valid = true;
        }

        return valid;
    }

    private void submitNewPassword() {

        // Prepare params
        RequestParams params = new RequestParams();
        params.put("username", phone);
        params.put("password", password);
        params.put("repass_code", verifyCode);
        // Loading data
        if (HttpClient.isNetworkAvailable(appContext)) {
            HttpClient.post("https://www.clinic.example/mobile/index.php?r=ApiDoctor/Android/UserCenter/Repassword",
                    params, new ForgetSubmitCallback(ForgetPasswordSecondActivity.this));
        } else {
            ToastUtils.showImageToast(appContext, R.drawable.sy_network);
        }
    }


    /**
     * The stored time is in milliseconds, and the gap is cut down to whole seconds. If the last
     * send was 25.9 seconds ago, diff is 25 and the countdown resumes at 35. At 60 seconds or
     * more, or when the stored value is 0, this returns true and initData requests a fresh code.
     */
    private boolean checkCountdown() {
        boolean needSendCode = true;

        long now = System.currentTimeMillis();
        long last = PrefsHelper.getLong("repass_timing");
        if (last != 0) {
            int diff = (int) ((now - last) / 1000);
            if (diff < 60) {
                needSendCode = false;
                countdownSeconds = 60 - diff;
                isCounting = true;
                // Start counting seconds
                startCountdown();
            }
        }

        return needSendCode;
    }

    /**
     * Start counting down
     */
    final void startCountdown() {
        // The task first runs at once and then every 1000 ms. The handler is given the same Timer
        // and the task is given the handler, so both sides of the countdown share one timer.
        Timer timer = new Timer();
        CountdownHandler countdownHandler = new CountdownHandler(ForgetPasswordSecondActivity.this, timer);
        timer.schedule(new CountdownTask(ForgetPasswordSecondActivity.this, countdownHandler), 0, 1000);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.update_password_second);
    }

    @Override
    protected void handleClick(View v) {
        switch (v.getId()) {
            case R.id.topbar_left_btn: {
                startActivity(new Intent(ForgetPasswordSecondActivity.this, ForgetPasswordFirstActivity.class));
                finish();
                break;
            }
            case R.id.update_password_second_ok_btn: {
                if (checkInput()) {
                    submitNewPassword();
                }
                break;
            }
            case R.id.update_password_second_get_verification_btn: {
                sendVerificationCode();
                break;
            }
        }
    }

    @Override
    protected void findViews() {
        verificationButton = (Button) findViewById(R.id.update_password_second_get_verification_btn);
        verificationCodeEdit = (EditTextWithDelete) findViewById(R.id.update_password_second_verification_code);
        newPassEdit = (EditTextWithDelete) findViewById(R.id.update_password_second_new_pass);
        repeatPassEdit = (EditTextWithDelete) findViewById(R.id.update_password_second_repeat_pass);
        okButton = (Button) findViewById(R.id.update_password_second_ok_btn);
        leftButton = (Button) findViewById(R.id.topbar_left_btn);
        rightButton = (Button) findViewById(R.id.topbar_right_btn);
        titleText = (TextView) findViewById(R.id.topbar_title);
        rightProgress = (ProgressBar) findViewById(R.id.topbar_right_progress);
        leftProgress = (ProgressBar) findViewById(R.id.topbar_left_progress);
    }

    @Override
    protected void setListeners() {
        verificationButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Must be read before checkCountdown, because a resulting sendVerificationCode call
        // rejects an empty or missing phone.
        phone = getIntent().getStringExtra("phone");
        titleText.setText(R.string.edit_password);
        verificationCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        newPassEdit.isPassword();
        repeatPassEdit.isPassword();
        leftButton.setVisibility(View.VISIBLE);
        // Requesting a code here means opening the screen sends one automatically, unless an
        // earlier request is still within its 60-second window.
        if (checkCountdown()) {
            sendVerificationCode();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key reopens the first step before finishing, matching the top-bar back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(ForgetPasswordSecondActivity.this, ForgetPasswordFirstActivity.class));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
