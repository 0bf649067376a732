/*
 * Shows one activity's intro page in a WebView. The MoveMent passed under the "movement" extra
 * supplies both the title and the page URL, and the stored session token is appended to that URL
 * before loading. The top-bar left button closes the screen.
 */
package com.norbenex.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norbenex.R;
import com.norbenex.entity.MoveMent;
import com.norbenex.utils.PrefsHelper;
import com.norbenex.utils.ToastUtils;

/**
 * 
 * 活动界面
 * 
 */
public class MoveMentActivity extends BaseActivity {
	static String TAG = MoveMentActivity.class.getName();

	private MoveMent movement;
	/**
	 * ACTION_DIAL only opens the dialer with the number filled in, so no call is placed until the
	 * user confirms. A null or empty number shows a toast instead.
	 */
	void callPhone(String num) {
		if (num != null && !num.equals("")) {
			 
			Uri uri = Uri.parse("tel:" + num);
			Intent it = new Intent(Intent.ACTION_DIAL, uri);
			startActivity(it);
		} else {
			ToastUtils.showToast(appContext, "未找到电话!");
		}
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_movement);
	}

	@Override
	protected void handleClick(View v) {
		// Only the left top-bar button is given this listener, so any click that reaches here
		// closes the screen.
		finish();
	}

	WebView webView;

	@Override
	protected void findViews() {
		leftButton = (Button) findViewById(R.id.topbar_left_btn);
		rightButton = (Button) findViewById(R.id.topbar_right_btn);
		titleText = (TextView) findViewById(R.id.topbar_title);
		webView = (WebView) findViewById(R.id.movement_webview);
		rightProgress = (ProgressBar) findViewById(R.id.topbar_right_progress);
		leftProgress = (ProgressBar) findViewById(R.id.topbar_left_progress);
		loadingView = findViewById(R.id.loading_ui);
		loadingText = (TextView) findViewById(R.id.include_loading_text);
		loadingProgress = (ProgressBar) findViewById(R.id.include_loading_progress);
	}

	@Override
	protected void setListeners() {
		leftButton.setOnClickListener(this);

	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initData() {
		Bundle bundle = getIntent().getExtras();
		movement = (MoveMent) bundle.get("movement");
		leftButton.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
		rightProgress.setVisibility(View.VISIBLE);
		// Uses the movement name as the title and falls back to the title field when the name is
		// null or empty.
		if(TextUtils.isEmpty(movement.getMovement_name())){
			titleText.setText(movement.getMovement_title());
		}else{
			titleText.setText(movement.getMovement_name());
		}
		

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.requestFocus();
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		// The token is joined with "&", so the intro URL must already contain a query string. For
		// example, "...?id=7" becomes "...?id=7&session_token=" followed by the stored value.
		webView.loadUrl(movement.getMovement_intro_url() + "&"
				+ "session_token" + "="
				+ PrefsHelper.getString("session_token"));
		webView.setWebViewClient(new MoveMentWebViewClient(this));
	}

}
