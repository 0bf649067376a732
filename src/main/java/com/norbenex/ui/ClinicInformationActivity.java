/*
 * Edits the doctor's introduction and areas of expertise. initData fetches the current values for
 * the doctor_id stored in PrefsHelper and passes the reply to ClinicInformationLoadCallback. The
 * complete button checks that both fields are filled, then posts them to the same endpoint,
 * showing a loading dialog first and passing the reply to ClinicInformationUpdateCallback. The two
 * EditText fields are not private.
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
import com.norbenex.utils.LoadingDialogUtils;
import com.norbenex.utils.PrefsHelper;
import com.norbenex.utils.ToastUtils;

public class ClinicInformationActivity extends BaseActivity {
	private String introduction;
	private String goodAt;
	EditText introductionEdit;
	EditText goodAtEdit;
	private Button completeButton;
	static String TAG = ClinicInformationActivity.class.getSimpleName();

	private void initComponents() {
		RequestParams params = new RequestParams();
		params.put("doctor_id",
				PrefsHelper.getString("doctor_id"));

		// Offline, only the loading view is hidden, and the fields stay as the layout left them.
		if (HttpClient.isNetworkAvailable(this.appContext)) {
			HttpClient.get("http://www.app.example/mobile/index.php?r=ApiDoctor/Android/ClinicManage/DoctorInfo",
					params, new ClinicInformationLoadCallback(this));
		} else {
			ToastUtils.showImageToast(this.appContext, R.drawable.sy_network);
			loadingView.setVisibility(View.GONE);
		}
	}

	/**
	 * Copies both texts into fields that saveDoctorInfo sends, so it must run first; only the
	 * first empty field gets a toast, and whitespace counts as filled.
	 */
	private boolean validateInput() {
		introduction = introductionEdit.getText().toString();
		goodAt = goodAtEdit.getText().toString();
		if((introduction == null) || introduction.equals("")){//判断执业经验字段是否为空
			ToastUtils.showToast(appContext, R.string.working_experience_not_allowed_is_nulll);
		} else if ((goodAt == null) || goodAt.equals("")) {//判断擅长字段是否为空
			ToastUtils.showToast(appContext, R.string.good_at_field_not_allowed_is_null);
		} else {
			return true;
		}
		return false;
	}
	
	private void saveDoctorInfo(){
		
		LoadingDialogUtils.showLoading(this);
		
		RequestParams params = new RequestParams();
		params.put("doctor_id",
				PrefsHelper.getString("doctor_id"));
		// Sends the values captured by the last validateInput call.
		params.put("doctor_introduction", introduction);
		params.put("doctor_goodat", goodAt);

		HttpClient.post("http://www.app.example/mobile/index.php?r=ApiDoctor/Android/ClinicManage/DoctorInfo",
				params, new ClinicInformationUpdateCallback(this));
		
	}
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_clinic_information);
	}

	@Override
	protected void handleClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_left_btn:
			finish();
			break;
		case R.id.clinic_information_complete_btn:
			// Saves only after both fields pass the check.
			if(validateInput()){
				saveDoctorInfo();
			}
			break;
		}
	}

	@Override
	protected void findViews() {
		leftButton = (Button) findViewById(R.id.topbar_left_btn);
		rightButton = (Button) findViewById(R.id.topbar_right_btn);
		titleText = (TextView) findViewById(R.id.topbar_title);
		rightProgress = (ProgressBar) findViewById(R.id.topbar_right_progress);
		leftProgress = (ProgressBar) findViewById(R.id.topbar_left_progress);
		introductionEdit = (EditText) findViewById(R.id.clinic_information_introduction_edit);
		goodAtEdit = (EditText) findViewById(R.id.clinic_information_goodat_edit);
		completeButton = (Button) findViewById(R.id.clinic_information_complete_btn);
		loadingView = findViewById(R.id.loading_ui);
		loadingText = (TextView) findViewById(R.id.include_loading_text);
		loadingProgress = (ProgressBar) findViewById(R.id.include_loading_progress);
	}

	@Override
	protected void setListeners() {
		leftButton.setOnClickListener(this);
		completeButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		leftButton.setVisibility(View.VISIBLE);
		titleText.setText(R.string.clinic_info);
		initComponents();
	}

}
