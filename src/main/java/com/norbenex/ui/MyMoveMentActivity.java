/*
 * Shows one activity entry ("movement"), taken from the launching intent, as a web page with zoom
 * and JavaScript turned on, and puts its name, or its title when the name is empty, in the top
 * bar. initData reads the views bound in findViews and the "movement" extra, so it must run after
 * findViews and needs that extra. The right button opens MoveMentActivity with the same object.
 * Any click on either top-bar button closes this screen.
 */
package com.norbenex.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norbenex.R;
import com.norbenex.entity.MoveMent;
import com.norbenex.utils.PrefsHelper;
import com.norbenex.utils.ToastUtils;

@SuppressLint("SetJavaScriptEnabled") public class MyMoveMentActivity extends BaseActivity{
	static String className = MyMoveMentActivity.class.getName();
	WebView webView;
	/**
	 * Set in initData from the intent extras. The right button passes it on, so it is null until
	 * initData has run.
	 */
	private MoveMent movement;
	
	/**
	 * ACTION_DIAL only opens the dialer with the number filled in; it places no call. A null or
	 * empty number shows a toast instead.
	 */
	void dial(String tel){
		if(tel != null && !tel.equals("")){
			Uri phoneUri = Uri.parse("tel:" + tel);
			Intent it = new Intent(Intent.ACTION_DIAL, phoneUri);   
			startActivity(it);
		}else{
			ToastUtils.showToast(appContext, "未找到电话!");
		}
	}
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_movement);
	}

	@Override
	protected void handleClick(View v) {
		switch(v.getId()){
			case R.id.topbar_left_btn:
				finish();
			break;
			case R.id.topbar_right_btn:
				Intent it = new Intent(this, MoveMentActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("movement", movement);
				it.putExtras(bundle);
				startActivity(it);
				break;
		}
		// This runs after the switch for every click, so the screen closes both on back and right
		// after the details screen is started.
		finish();
	}

	@Override
	protected void findViews() {
		leftButton = (Button) findViewById(R.id.topbar_left_btn);
		rightButton = (Button)findViewById(R.id.topbar_right_btn);
		titleText = (TextView)findViewById(R.id.topbar_title);
		webView = (WebView)findViewById(R.id.movement_webview);
		rightProgress = (ProgressBar)findViewById(R.id.topbar_right_progress);
		leftProgress = (ProgressBar)findViewById(R.id.topbar_left_progress);
		
		loadingView = findViewById(R.id.loading_ui);
		loadingText = (TextView) findViewById(R.id.include_loading_text);
		loadingProgress = (ProgressBar) findViewById(R.id.include_loading_progress);
	}

	@Override
	protected void setListeners() {
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void initData() {
		// getExtras() must hold a serializable "movement" entry; without extras this line throws.
		movement = (MoveMent)getIntent().getExtras().get("movement");
		leftButton.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText("活动详情");
		loadingView.setVisibility(View.GONE);
		rightProgress.setVisibility(View.GONE);
		if(TextUtils.isEmpty(movement.getMovement_name())){
			titleText.setText(movement.getMovement_title());
		}else{
			titleText.setText(movement.getMovement_name());
		}
		webView.getSettings().setJavaScriptEnabled(true);
		webView.requestFocus();
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.getSettings().setBuiltInZoomControls(true);//设置显示缩放控制按钮
		webView.getSettings().setSupportZoom(true);//支持缩放功能
		// The token is added after "&", so the quota URL must already carry a query string, e.g.
		// "…?id=5" becomes "…?id=5&session_token=<token>".
		webView.loadUrl(movement.getMovement_quota_url() + "&" + "session_token" + "="
				+ PrefsHelper.getString("session_token"));
		webView.setWebViewClient(new MyMoveMentWebViewClient(this));
	}

}
