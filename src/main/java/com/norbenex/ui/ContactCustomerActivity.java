/*
 * Shows the customer-service phone number and email address and lets the user act on them.
 * initData sets up the top bar and starts a GET through initComponents, whose result goes to
 * ContactCustomerLoadCallback, which receives this activity. The phone and email views are read
 * back later, when the user taps them. Tapping the call button opens the dialer with the shown
 * number, tapping the email text opens a chooser for a plain-text message to that address, and the
 * left button closes the screen.
 */
package com.norbenex.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norbenex.R;
import com.norbenex.entity.CustomerService;
import com.norbenex.http.HttpClient;
import com.norbenex.http.RequestParams;
import com.norbenex.utils.LogUtils;
import com.norbenex.utils.ToastUtils;

public class ContactCustomerActivity extends BaseActivity {
    static final String TAG = ContactCustomerActivity.class.getSimpleName();

    TextView phoneText;
    TextView emailText;
    private Button callButton;
    CustomerService customerService;


    /**
     * The request carries no parameters. Only the offline branch hides the loading view here; in
     * the online case this method leaves the loading view untouched.
     */
    private void initComponents() {
        // Prepare parameters
        RequestParams params = new RequestParams();

        // Loading data
        if (HttpClient.isNetworkAvailable(appContext)) {
            HttpClient.get("http://www.clinic.example/mobile/index.php?r=ApiDoctor/Android/SetManage/ServiceMessage",
                    params, new ContactCustomerLoadCallback(ContactCustomerActivity.this));
        } else {
            ToastUtils.showImageToast(appContext, R.drawable.sy_network);
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Dials whatever text phoneText currently holds, so a tap while it is still empty shows the
     * toast instead. ACTION_DIAL only opens the dialer with the number filled in; the user still
     * has to place the call.
     */
    private void dialPhone() {
        String phone = phoneText.getText().toString();
        LogUtils.log(TAG, "-----------------" + phone);
        if (!TextUtils.isEmpty(phone)) {
            Uri uri = Uri.parse("tel:" + phone);
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            ToastUtils.showToast(appContext, "未找到客服电话!");
        }
    }

    /**
     * The address is read from emailText, which doubles as the button for this action.
     * createChooser makes Android ask which mail app to use each time rather than falling back to
     * a default.
     */
    private void sendEmail() {
        Intent data = new Intent(Intent.ACTION_SEND);
        // Mail apps expect the recipients as a String array
        data.putExtra(Intent.EXTRA_EMAIL, new String[] { emailText.getText().toString() });
        data.putExtra(Intent.EXTRA_TEXT, "The email body text");
        data.setType("text/plain");
        startActivity(Intent.createChooser(data, "请选择Email客户端软件"));
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_contact_customer);
    }

    @Override
    protected void handleClick(View v) {
        switch (v.getId()) {
            case R.id.contact_customer_btn: {
                dialPhone();
                break;
            }
            case R.id.contact_customer_email: {
                sendEmail();
                break;
            }
            case R.id.topbar_left_btn: {
                finish();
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

        phoneText = (TextView) findViewById(R.id.contact_customer_number);
        callButton = (Button) findViewById(R.id.contact_customer_btn);
        emailText = (TextView) findViewById(R.id.contact_customer_email);

        // Loading Layout
        loadingView = findViewById(R.id.loading_ui);
        loadingText = (TextView) findViewById(R.id.include_loading_text);
        loadingProgress = (ProgressBar) findViewById(R.id.include_loading_progress);
    }

    @Override
    protected void setListeners() {
        callButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        // emailText is a TextView, but it gets the click listener, and that is what routes its
        // taps to sendEmail.
        emailText.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleText.setText(R.string.contact_customer);
        leftButton.setVisibility(View.VISIBLE);
        // This screen has no right-hand action, so that button is hidden.
        rightButton.setVisibility(View.GONE);
        initComponents();
    }
}
