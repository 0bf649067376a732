/*
 * Shows a notification's details in a WebView. initData reads the SystemMessage passed under the
 * "systemMessage" extra and builds the detail URL from its message id and the session token stored
 * in preferences. It then loads that URL with JavaScript and zoom turned on. Only the left button
 * has a listener, and any click that reaches handleClick closes the screen.
 */
package com.norbenex.ui;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norbenex.R;
import com.norbenex.entity.SystemMessage;
import com.norbenex.utils.PrefsHelper;

/**
 * 消息详情界面
 */

@SuppressLint("SetJavaScriptEnabled") 
public class SystemDetaliActivity extends BaseActivity {

	private WebView webView;

	
	
	@Override
	protected void initLayout() {
		// Reuses the agreement layout, whose agreement_web view hosts the page.
		setContentView(R.layout.activity_regist_agreement);
	}

	@Override
	protected void handleClick(View view) {
		// leftButton is the only view given this listener, so every click reaching here comes from
		// it.
		finish();
	}

	@Override
	protected void findViews() {
		leftButton = (Button) findViewById(R.id.topbar_left_btn);
		rightButton = (Button) findViewById(R.id.topbar_right_btn);
		titleText = (TextView) findViewById(R.id.topbar_title);
		rightProgress = (ProgressBar) findViewById(R.id.topbar_right_progress);
		leftProgress = (ProgressBar) findViewById(R.id.topbar_left_progress);

		// content
		webView = (WebView) findViewById(R.id.agreement_web);

		// loading
		this.loadingView = findViewById(R.id.loading_ui);
		this.loadingText = (TextView) findViewById(R.id.include_loading_text);
		this.loadingProgress = (ProgressBar) findViewById(R.id.include_loading_progress);
	}

	@Override
	protected void setListeners() {
		leftButton.setOnClickListener(this);
	}


	@Override
	protected void initData() {
		// Requires the starting intent to carry a SystemMessage under the "systemMessage" extra.
		SystemMessage systemMessage = (SystemMessage) getIntent().getExtras().get("systemMessage");
		leftButton.setVisibility(View.VISIBLE);
		// The full-screen loading view is hidden at once, and the top-bar spinner is the only
		// progress sign shown.
		loadingView.setVisibility(View.GONE);
		rightProgress.setVisibility(View.VISIBLE);
		titleText.setText("通知详情");
		// WebView 的一些基本设定
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true); // 支持javascript
		webView.requestFocus();
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		// 支持页面缩放 +/- 按钮
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		// 消息详情的链接
		String url = "https://www.doctor-service.example/mobile/index.php?r=ApiDoctor/Android/ClinicManage/getMessage&message_id="+systemMessage.getMessage_id()+"&"+"session_token="+PrefsHelper.getString("session_token");
		webView.loadUrl(url);
		webView.setWebViewClient(new SystemDetailWebViewClient(this));
	}
}
