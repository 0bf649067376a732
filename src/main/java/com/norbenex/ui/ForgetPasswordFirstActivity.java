/*
 * First step of password recovery. The user enters a phone number and taps next; validatePhone
 * checks it locally, then checkUserExists posts it as username to ask the server whether that
 * account exists. The reply goes to ForgetPasswordCheckCallback with this activity. The back
 * button explicitly opens the login screen before finishing, rather than just closing.
 */
package com.norbenex.ui;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norbenex.R;
import com.norbenex.http.HttpClient;
import com.norbenex.http.RequestParams;
import com.norbenex.utils.ToastUtils;
import com.norbenex.widgets.EditTextWithDelete;

public class ForgetPasswordFirstActivity extends BaseActivity {

    static String TAG = ForgetPasswordFirstActivity.class.getName();

    String phone;
    private Button nextButton;
    private EditTextWithDelete phoneEdit;


    /**
     * Accepts only a non-empty string of exactly 11 characters, so 10 or 12 typed characters both
     * fail with the same toast. Digits are not checked here; initData only sets a number input
     * type. The value is kept in phone for the request.
     */
    private boolean validatePhone() {
        boolean valid = true;
        // Check phone number
        phone = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            ToastUtils.showToast(appContext, R.string.error_phone);
            valid = false;
        }

        return valid;
    }


    /**
     * 检查手机号码是否已经注册
     */
    private void checkUserExists() {
        // Validation runs before anything is built, so an invalid number never reaches the network
        // check.
        if (!validatePhone()) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("username", phone);

        // Loading data
        if (HttpClient.isNetworkAvailable(appContext)) {
            HttpClient.post("http://www.clinic.example/mobile/index.php?r=ApiDoctor/Android/UserCenter/IsExist",
                    params, new ForgetPasswordCheckCallback(ForgetPasswordFirstActivity.this));
        } else {
            ToastUtils.showImageToast(appContext, R.drawable.sy_network);
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.update_password_first);
    }

    @Override
    protected void handleClick(View v) {
        switch (v.getId()) {
            case R.id.topbar_left_btn: {
                // Starting LoginActivity before finish means back always lands on the login
                // screen, whichever screen opened this one.
                startActivity(new Intent(ForgetPasswordFirstActivity.this, LoginActivity.class));
                finish();
                break;
            }
            case R.id.update_password_first_ok_btn: {
                checkUserExists();
                break;
            }
        }

    }

    @Override
    protected void findViews() {
        nextButton = (Button) findViewById(R.id.update_password_first_ok_btn);
        phoneEdit = (EditTextWithDelete) findViewById(R.id.update_password_first_phone);
        leftButton = (Button) findViewById(R.id.topbar_left_btn);
        rightButton = (Button) findViewById(R.id.topbar_right_btn);
        titleText = (TextView) findViewById(R.id.topbar_title);
        rightProgress = (ProgressBar) findViewById(R.id.topbar_right_progress);
        leftProgress = (ProgressBar) findViewById(R.id.topbar_left_progress);
    }

    @Override
    protected void setListeners() {
        leftButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleText.setText(R.string.edit_password);
        leftButton.setVisibility(View.VISIBLE);
        phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneEdit.setHit(R.string.write_you_regist_phone);
    }
}
