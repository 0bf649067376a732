/*
 * Collects an email address and a message and posts them as user feedback. Tapping the right
 * button runs validateInput, which copies both inputs into the email and content fields. Only when
 * that check passes does submitFeedback send those fields with feedback_mode "4". The reply goes
 * to FeedBackSubmitCallback with this activity, and without a network an image toast is shown
 * instead.
 */
package com.norbenex.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norbenex.R;
import com.norbenex.http.HttpClient;
import com.norbenex.http.RequestParams;
import com.norbenex.utils.ToastUtils;
import com.norbenex.utils.VersionUtils;

public class FeedBackActivity extends BaseActivity {
    static final String TAG = FeedBackActivity.class.getSimpleName();

    /**
     * Filled by validateInput and read by submitFeedback, so submitFeedback must run only after a
     * successful validation; before the first one these fields are still null.
     */
    String email;
    String content;
    private EditText contentEdit;
    private EditText emailEdit;


    /**
     * Checks stop at the first failure and show only that toast: empty email first, then the email
     * format via VersionUtils.isEmail, then empty content. For example, a blank email with a typed
     * message reports only the missing email.
     */
    private boolean validateInput() {
        boolean valid = false;
        email = emailEdit.getText().toString();
        content = contentEdit.getText().toString();
        if (email == null || email.equals("")) {
            ToastUtils.showToast(appContext, R.string.email_not_allowed_null);
        } else if (!VersionUtils.isEmail(email)) {
            ToastUtils.showToast(appContext, R.string.email_format_not_allowed);
        } else if (content == null || content.equals("")) {
            ToastUtils.showToast(appContext, R.string.feed_back_not_allowed_null);
        } else {
            valid = true;
        }

        return valid;
    }

    private void submitFeedback() {
        RequestParams params = new RequestParams();
        // The mode is the same fixed string for every submission from this screen.
        params.put("feedback_mode", "4");
        params.put("feedback_email", email);
        params.put("feedback_content", content);

        // Loading data
        if (HttpClient.isNetworkAvailable(appContext)) {
            HttpClient.post("http://www.clinic.example/mobile/index.php?r=ApiDoctor/Android/UserCenter/UserFeedback",
                    params, new FeedBackSubmitCallback(FeedBackActivity.this));
        } else {
            ToastUtils.showImageToast(appContext, R.drawable.sy_network);
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_feed_back);
    }

    @Override
    protected void handleClick(View v) {
        switch (v.getId()) {
            case R.id.topbar_left_btn: {
                finish();
                break;
            }
            case R.id.topbar_right_btn: {
                if (validateInput()) {
                    submitFeedback();
                }
                break;
            }
        }
    }

    @Override
    protected void findViews() {
        leftButton = (Button) findViewById(R.id.topbar_left_btn);
        rightButton = (Button) findViewById(R.id.topbar_right_btn);
        titleText = (TextView) findViewById(R.id.topbar_title);
        rightProgress = (ProgressBar) findViewById(R.id.topbar_right_progress);
        leftProgress = (ProgressBar) findViewById(R.id.topbar_left_progress);

        emailEdit = (EditText) findViewById(R.id.feed_back_email);
        contentEdit = (EditText) findViewById(R.id.feed_back_content);
    }

    @Override
    protected void setListeners() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        leftButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(R.string.submit);
        titleText.setText(R.string.feed_back);
    }
}
