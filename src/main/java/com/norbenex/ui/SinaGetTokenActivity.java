/*
 * Runs a web authorization page in a WebView and turns its redirect into a listener call. initData
 * takes the listener, reads the page address from the intent's "info" extra, clears session
 * cookies and loads the page with forced login. setListeners gives the web client this activity.
 * handleRedirect parses the redirect URL into a Bundle, reports the outcome and closes the screen.
 */
package com.norbenex.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norbenex.R;

/**
 * 微博登录
 */
public class SinaGetTokenActivity extends BaseActivity {

	public static String token = "";
	private WebView webView;
	private String authUrl;
	com.weibo.sdk.android.e authListener;

	
	/**
	 * The outcome follows the parameters. With neither error nor error_code, the whole bundle is
	 * passed on. With error "access_denied", the no-argument call is made. Any other error builds
	 * g from the error and its code, or 0 when error_code is absent: error_code "5" gives 5.
	 */
	final void handleRedirect(WebView view, String url) {
		Bundle values = com.weibo.sdk.android.a.b.a(url);
		String error = values.getString("error");
		String error_code = values.getString("error_code");
		if (error == null && error_code == null) {
			authListener.a(values);
		} else if ("access_denied".equals(error)) {
			authListener.a();
		} else {
			if (error_code == null) {
				authListener.a(new com.weibo.sdk.android.g(error, 0));
			} else {
				authListener.a(new com.weibo.sdk.android.g(error,Integer.parseInt(error_code)));
			}
		}

		// Every outcome closes the screen, and the isFinishing check skips a second finish once
		// closing has started.
		if (!isFinishing()) {
			finish();
		}
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_sina_token);
	}

	@Override
	protected void handleClick(View view) {
		switch (view.getId()) {
		case R.id.topbar_left_btn:
			if (!isFinishing()) {
				finish();
			}
			break;
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void findViews() {
		rightProgress = (ProgressBar) findViewById(R.id.topbar_right_progress);
		rightProgress.setVisibility(View.VISIBLE);
		titleText = (TextView) findViewById(R.id.topbar_title);
		titleText.setText("新浪微博");
		webView = (WebView) findViewById(R.id.inviteSina_wb_mWebView);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);

		webView.getSettings().setJavaScriptEnabled(true);
		// No cache, so the page is fetched fresh on each visit.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	}

	@Override
	protected void setListeners() {
		findViewById(R.id.topbar_left_btn).setOnClickListener(this);

		webView.setWebViewClient(new SinaAuthWebViewClient(this));
	}

	@Override
	protected void initData() {
		authListener = com.weibo.sdk.android.c.f;
		authUrl = getIntent().getStringExtra("info");
		// createInstance must come before getInstance; session cookies are then cleared so an
		// earlier web session does not carry over.
		CookieSyncManager.createInstance(this);
		CookieSyncManager.getInstance().sync();
		CookieManager.getInstance().removeSessionCookie();
		// authUrl must already carry a query string, because the flag is appended with "&".
		String url = authUrl + "&forcelogin=true";
		webView.loadUrl(url);
	}

}
