/*
 * Shows whether phone and graphic consultation are open and opens the screen that sets each one.
 * initData and onRestart both call loadServiceStatus, which requests just the two service flags.
 * showServiceStatus parses the reply into a Doctor and sets text and colour on each status label.
 * Reloading in onRestart keeps the labels current after the user returns from either settings
 * screen.
 */
package com.norbenex.ui;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norbenex.R;
import com.norbenex.entity.Doctor;
import com.norbenex.http.HttpClient;
import com.norbenex.http.RequestParams;
import com.norbenex.utils.ToastUtils;

/**
 * 我的咨询界面
 */
public class SetPriceActivity extends BaseActivity {

	private TextView phoneStateText;

	private TextView graphicStateText;

	static String TAG = SetPriceActivity.class.getName();
	private RelativeLayout phoneLayout;
	private RelativeLayout graphicLayout;
	/**
	 * A null or empty reply leaves the loading view up with the no-data message and its spinner
	 * hidden; only parsed data hides the loading view.
	 */
	void showServiceStatus(String jsonData) {

		if (jsonData != null && !jsonData.equals("")) {
			Doctor doctor = JSON.parseObject(jsonData, Doctor.class);

			if (doctor.isDoctor_dial_service()) {
				// Open is shown in red (255, 0, 0) and closed in grey (120, 120, 120), the same
				// for both services.
				this.phoneStateText.setText(R.string.open);
				this.phoneStateText.setTextColor(Color.rgb(255, 0, 0));
			} else {
				this.phoneStateText.setText(R.string.closed);
				this.phoneStateText.setTextColor(Color.rgb(120, 120, 120));
			}

			if (doctor.isDoctor_question_service()) {
				this.graphicStateText.setText(R.string.open);
				this.graphicStateText.setTextColor(Color.rgb(255, 0, 0));
			} else {
				this.graphicStateText.setText(R.string.closed);
				this.graphicStateText.setTextColor(Color.rgb(120, 120, 120));
			}

			loadingView.setVisibility(View.GONE);
		} else {
			// 获得网络数据失败
			this.loadingText.setText(R.string.no_data);
			this.loadingProgress.setVisibility(View.GONE);
		}
	}

	/**
	 * Offline, only a toast appears and the loading view stays as it was.
	 */
	private void loadServiceStatus() {
		RequestParams params = new RequestParams();
		if (HttpClient.isNetworkAvailable(appContext)) {
			String url = "http://www.doctor-service.example/mobile/index.php?r=ApiDoctor/Android/UserCenter/GetDoctorServiceStatus&fields=doctor_question_service,doctor_dial_service";
			HttpClient.get(url, params, new PriceLoadCallback(this));
		} else {
			ToastUtils.showImageToast(appContext, R.drawable.sy_network);
		}
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_set_price);
	}

	@Override
	protected void handleClick(View view) {
		// One intent serves both row cases, and each case sets only the target class; ids without
		// a case start nothing.
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.topbar_left_btn:
			finish();
			break;
		case R.id.set_price_phone:
			intent.setClass(SetPriceActivity.this,
					SetPhonePriceActivity.class);
			startActivity(intent);
			break;
		case R.id.set_price_graphic:
			intent.setClass(SetPriceActivity.this,
					SetGraphicPriceActivity.class);
			startActivity(intent);
			break;
		}

	}

	@Override
	protected void findViews() {
		leftButton = (Button) findViewById(R.id.topbar_left_btn);
		rightButton = (Button) findViewById(R.id.topbar_right_btn);
		titleText = (TextView) findViewById(R.id.topbar_title);
		phoneStateText = (TextView) findViewById(R.id.set_price_phone_state);
		graphicStateText = (TextView) findViewById(R.id.set_price_graphic_state);
        //点击条目所对应的控件
		phoneLayout = (RelativeLayout) findViewById(R.id.set_price_phone);
		graphicLayout = (RelativeLayout) findViewById(R.id.set_price_graphic);
		// loading
		this.loadingView = findViewById(R.id.loading_ui);
		this.loadingText = (TextView) findViewById(R.id.include_loading_text);
		this.loadingProgress = (ProgressBar) findViewById(R.id.include_loading_progress);
	}

	@Override
	protected void setListeners() {
		 leftButton.setOnClickListener(this);
		 phoneLayout.setOnClickListener(this);
		graphicLayout.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		titleText.setText(R.string.set_price);
		leftButton.setVisibility(View.VISIBLE);
		// This screen has no save action, so the right button is hidden.
		rightButton.setVisibility(View.GONE);
		loadServiceStatus();
	}

	@Override
	protected void onRestart() {

		// Activity requires super.onRestart to be called, and the reload then refreshes both
		// labels.
		super.onRestart();
		loadServiceStatus();
	}

}
