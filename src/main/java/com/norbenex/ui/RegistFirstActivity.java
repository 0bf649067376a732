/*
 * First registration step: it collects a phone number, SMS code, password twice and an optional
 * invite code, checks them, and posts them to the Register1 endpoint. A separate button asks the
 * server for a code, and a one-second Timer task with a handler runs the 60-second wait before
 * another code can be requested. The phone number is kept in AppConfig.currentToken so the field
 * is filled in again when the screen reopens. A "timing" timestamp read from PrefsHelper lets
 * restoreCountdown resume a wait that was still running. Server replies are handled by
 * RegistFirstCallback and RegistFirstCodeCallback, which both receive this activity.
 */
package com.norbenex.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norbenex.R;
import com.norbenex.AppConfig;
import com.norbenex.http.HttpClient;
import com.norbenex.http.RequestParams;
import com.norbenex.utils.PrefsHelper;
import com.norbenex.utils.ToastUtils;
import com.norbenex.widgets.EditTextWithDelete;

import java.util.Timer;

/**
 * 注册第一步
 * <p/>
 * ClassName: RegistFirstActivity
 *
 */
@SuppressLint("HandlerLeak")
public class RegistFirstActivity extends BaseActivity {
    static final String TAG = RegistFirstActivity.class.getSimpleName();
    private Button nextButton;
    private EditTextWithDelete phoneEdit, verificationCodeEdit, passwordEdit, passwordRepeatEdit, inviteCodeEdit;
    private LinearLayout agreementLayout;
    /**
     * Package-private like phone, countdownSeconds and isCounting, so the callback and countdown
     * classes that receive this activity can reach it.
     */
    Button getCodeButton;
    private CheckBox agreementCheck;
    private TextView agreementText;

    /**
     * Filled only by readInputs, with every space removed; these stay null until the next button
     * is first pressed.
     */
    private String verificationCode, password, passwordRepeat, inviteCode;
    /**
     * Written by readInputs with spaces stripped, and also by requestVerificationCode with spaces
     * kept.
     */
    String phone;
    /**
     * Seconds left before a new code may be requested; restoreCountdown seeds it from the saved
     * timestamp.
     */
    int countdownSeconds;
    /**
     * Set to true only when restoreCountdown resumes a wait that has not run out.
     */
    boolean isCounting = false;

    private void initComponents() {
        titleText.setText(R.string.doctor_regist);
        leftButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.GONE);
        inviteCodeEdit.setTextSize(10);
        inviteCodeEdit.setHit(R.string.regist_first_more_service);
        passwordEdit.isPassword();
        passwordRepeatEdit.isPassword();
        phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        verificationCodeEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        inviteCodeEdit.setInputType(InputType.TYPE_CLASS_PHONE);

        // This is the last number a code was requested for, so a user who leaves and comes back
        // does not have to type it again.
        if (AppConfig.currentToken != null && !AppConfig.currentToken.equals("")) {
            phoneEdit.setText(AppConfig.currentToken);
        }

        // Runs after the fields are set up, so a wait that began less than 60 seconds ago picks up
        // where it left off.
        restoreCountdown();
    }

    private void readInputs() {
        // replaceAll strips inner spaces too, e.g. "138 0000 0000" becomes 11 characters and then
        // passes the length check.
        phone = phoneEdit.getText().toString().replaceAll(" ", "");
        verificationCode = verificationCodeEdit.getText().toString().replaceAll(" ", "");
        password = passwordEdit.getText().toString().replaceAll(" ", "");
        passwordRepeat = passwordRepeatEdit.getText().toString().replaceAll(" ", "");
        inviteCode = inviteCodeEdit.getText().toString().replaceAll(" ", "");
    }

    /**
     * The checks run in a fixed order and only the first failure shows a toast; true comes back
     * only when every check passes, including the ticked agreement box.
     */
    private boolean validateInput() {
        boolean present = false;
        int phone_length = phone.length();
        if (phone != null && !phone.equals("")) {
            // Only the length is tested here, so any 11 characters pass this check.
            if (phone_length != 11) {
                ToastUtils.showToast(this, R.string.error_phone);
            } else if (password.equals("")) {
                ToastUtils.showToast(appContext, "密码不能为空!");
            } else if (passwordRepeat.equals("")) {
                ToastUtils.showToast(appContext, "重复密码不能为空!");
            } else if (!password.equals(passwordRepeat)) {
                ToastUtils.showToast(appContext, R.string.regist_first_verification_password);
            } else if (verificationCode.equals("") || verificationCode == null) {
                ToastUtils.showToast(this, R.string.reigst_first_verification_code);

            } else if (!agreementCheck.isChecked()) {
                ToastUtils.showToast(this, R.string.regist_first_verification_agreement);
            } else {
                present = true;
            }
        } else {
            ToastUtils.showToast(appContext, R.string.phone_is_null);
        }
        return present;
    }

    private void submitRegister() {
        RequestParams params = new RequestParams();
        // invite_code is always sent, even when the user left it empty.
        params.put("username", phone);
        params.put("certify_code", verificationCode);
        params.put("password", password);
        params.put("invite_code", inviteCode);
        // With no network, the user sees the network image toast and nothing is sent.
        if (HttpClient.isNetworkAvailable(appContext)) {
            HttpClient.post("https://www.doctor-portal.example/mobile/index.php?r=ApiDoctor/Android/UserCenter/Register1",
                    params, new RegistFirstCallback(this));
        } else {
            ToastUtils.showImageToast(appContext, R.drawable.sy_network);
        }
    }

    private void requestVerificationCode() {
        // Unlike readInputs, this keeps spaces, so a spaced number is sent and stored just as it
        // was typed.
        phone = phoneEdit.getText().toString();
        if (phone == null || phone.equals("")) {
            ToastUtils.showToast(appContext, R.string.error_phone);
            return;
        }
        // Saved before the network check, so even an offline attempt updates the value used to
        // refill the field.
        AppConfig.currentToken = phone;
        RequestParams params = new RequestParams();
        if (HttpClient.isNetworkAvailable(appContext)) {
            getCodeButton.setText("正在获取..");
            getCodeButton.setBackgroundResource(R.drawable.dhzxt_graybutton_click);
            // Nothing in this class turns the button back on; it stays disabled until code outside
            // this class restores it.
            getCodeButton.setEnabled(false);
            params.put("username", phone);
            HttpClient.post("https://www.doctor-portal.example/mobile/index.php?r=ApiDoctor/Android/UserCenter/GetCode",
                    params, new RegistFirstCodeCallback(this));
        } else {
            ToastUtils.showImageToast(appContext, R.drawable.sy_network);
        }
    }

    private void restoreCountdown() {
        long currentTime = System.currentTimeMillis();
        long timing = PrefsHelper.getLong("timing");
        // Zero means no timestamp was saved, so no countdown is resumed.
        if (timing != 0) {
            // Integer division truncates the elapsed time: a timestamp 45,900 ms old gives 60 - 45
            // = 15 seconds left, and anything 60 seconds or older gives zero or less, so no
            // countdown starts.
            int diff = 60 - (int) ((currentTime - timing) / 1000);
            if (diff > 0) {
                countdownSeconds = diff;
                isCounting = true;
                startCountdown();
            }
        }
    }

    final void startCountdown() {
        // Every call makes a new Timer. The first tick comes at once (delay 0) and then one every
        // 1000 ms, and the same timer is handed to the handler.
        Timer timer = new Timer();
        timer.schedule(new RegistFirstCountdownTask(this, new RegistFirstCountdownHandler(this, timer)), 0, 1000);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_regist_first);
    }

    @Override
    protected void setListeners() {
        nextButton.setOnClickListener(this);
        agreementLayout.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        leftButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        initComponents();
    }

    @Override
    protected void handleClick(View v) {
        // agreementLayout is given this listener but has no case here, so tapping it does nothing
        // in this method.
        switch (v.getId()) {
            case R.id.reigst_first_next_btn:
                // readInputs must come first, because validateInput and submitRegister read the
                // fields it fills.
                readInputs();
                if (validateInput()) {
                    submitRegister();
                }
                break;
            case R.id.reigst_first_agreement_text:
                startActivity(new Intent(this, RegistAgreementActivity.class));
                break;
            case R.id.regist_first_get_code_btn:
                requestVerificationCode();
                break;
            case R.id.topbar_left_btn:
                finish();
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
        nextButton = (Button) findViewById(R.id.reigst_first_next_btn);
        phoneEdit = (EditTextWithDelete) findViewById(R.id.regist_first_tel);
        verificationCodeEdit = (EditTextWithDelete) findViewById(R.id.regist_first_verification_code);
        passwordEdit = (EditTextWithDelete) findViewById(R.id.regist_first_password);
        passwordRepeatEdit = (EditTextWithDelete) findViewById(R.id.regist_first_password_repeat);
        inviteCodeEdit = (EditTextWithDelete) findViewById(R.id.regist_first_invitation);
        agreementLayout = (LinearLayout) findViewById(R.id.reigst_first_agreement);
        getCodeButton = (Button) findViewById(R.id.regist_first_get_code_btn);
        agreementCheck = (CheckBox) findViewById(R.id.reigst_first_agreement_check);
        agreementText = (TextView) findViewById(R.id.reigst_first_agreement_text);
    }
}
