/*
 * Shows the registration user agreement as a web page inside the shared top bar layout, with
 * JavaScript and zoom turned on in the WebView. findViews has to run before initData, because
 * initData uses webView and findViews is the only place that assigns it.
 */
package com.norbenex.ui;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norbenex.R;

/**
 * 注册协议界面
 * <p/>
 * ClassName: RegistAgreementActivity
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class RegistAgreementActivity extends BaseActivity {
    /**
     * Stays null until findViews looks it up.
     */
    private WebView webView;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_regist_agreement);
    }

    @Override
    protected void setListeners() {
        leftButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Nothing in this class hides this spinner again, so hiding it is left to
        // RegistAgreementWebViewClient, which receives this activity.
        rightProgress.setVisibility(View.VISIBLE);
        leftButton.setVisibility(View.VISIBLE);
        titleText.setText("用户协议");
        // The settings calls all happen before the page is requested, so the load that follows
        // already has JavaScript and zoom enabled.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus();
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.loadUrl("http://www.doctor-portal.example/mobile/index.php?r=ApiDoctor/Android/UserCenter/ServiceRules");
        webView.setWebViewClient(new RegistAgreementWebViewClient(this));
    }

    @Override
    protected void handleClick(View v) {
        // The left button is the only view given this listener, so every click closes the screen.
        finish();
    }

    @Override
    protected void findViews() {
        leftButton = (Button) findViewById(R.id.topbar_left_btn);
        rightButton = (Button) findViewById(R.id.topbar_right_btn);
        titleText = (TextView) findViewById(R.id.topbar_title);
        rightProgress = (ProgressBar) findViewById(R.id.topbar_right_progress);
        leftProgress = (ProgressBar) findViewById(R.id.topbar_left_progress);
        webView = (WebView) findViewById(R.id.agreement_web);
        loadingView = findViewById(R.id.loading_ui);
        loadingText = (TextView) findViewById(R.id.include_loading_text);
        loadingProgress = (ProgressBar) findViewById(R.id.include_loading_progress);
    }
}
