/*
 * Shows the usage help page in a WebView under the shared top bar, with JavaScript and zoom
 * enabled. findViews binds the inherited top-bar and loading widgets plus the WebView. initData
 * configures and loads the page, and the left button closes the screen.
 */
package com.norbenex.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norbenex.R;

public class HelpActivity extends BaseActivity {

	private WebView webView;
	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_regist_agreement);
	}

	@Override
	protected void findViews() {
		leftButton = (Button) findViewById(R.id.topbar_left_btn);
		rightButton = (Button) findViewById(R.id.topbar_right_btn);
		titleText = (TextView) findViewById(R.id.topbar_title);
		rightProgress = (ProgressBar) findViewById(R.id.topbar_right_progress);
		leftProgress = (ProgressBar) findViewById(R.id.topbar_left_progress);
		webView = (WebView)findViewById(R.id.agreement_web);
		loadingView = findViewById(R.id.loading_ui);
		loadingText = (TextView) findViewById(R.id.include_loading_text);
		loadingProgress = (ProgressBar) findViewById(R.id.include_loading_progress);
	}

	@Override
	protected void setListeners() {
		leftButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		leftButton.setVisibility(View.VISIBLE);
		titleText.setText("使用帮助");
		// The progress bar and loading view are switched on here; nothing in this class switches
		// them off again.
		rightProgress.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.VISIBLE);

		// JavaScript is turned on before loadUrl so the page's scripts run from the first load.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.requestFocus();
		//设置滚动条样式
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		//设置是否显示缩放控制
		webView.getSettings().setBuiltInZoomControls(true);
		//设置是否支持缩放
		webView.getSettings().setSupportZoom(true); 
		// 加载需要显示的网页
		webView.loadUrl("http://www.doctor-service.example/mobile/index.php?r=ApiDoctor/Android/UserCenter/UserGuide");
		webView.setWebViewClient(new HelpWebViewClient(this));
		
	}
	
	@Override
	protected void handleClick(View v) {
		// Only leftButton is given this listener, so any click that reaches here closes the help
		// page.
		finish();
	}
}
