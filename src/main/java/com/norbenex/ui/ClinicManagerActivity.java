/*
 * Serves as the doctor's clinic home screen: seven tiles each open another screen, a badge marks
 * new patients, and an exit button leads to logout. The setup is split across the base-class
 * hooks. findViews binds every view field, setListeners sends all tile clicks back to handleClick,
 * and initData fills the top bar and the badge, so findViews must run before the other two or they
 * hit null fields. The badge follows the stored "has_new_patient" flag, which initComponents reads
 * and the patient tile clears. Logout either sends a server request or, when offline, wipes the
 * stored login data locally and returns to LoginActivity.
 */
package com.norbenex.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norbenex.R;
import com.norbenex.http.HttpClient;
import com.norbenex.http.RequestParams;
import com.norbenex.utils.LoadingDialogUtils;
import com.norbenex.utils.PrefsHelper;
import com.norbenex.utils.ToastUtils;

/**
 * <h1>医生端诊所管理Activity</h1>
 * 
 * <h2>类说明</h2> <p>
 * 	主要功能：<br/>
 * 		1.显示诊所的各项功能<br/>
 * 		2.注销并退出登录</p>
 */
public class ClinicManagerActivity extends BaseActivity {

	static final String TAG = ClinicManagerActivity.class.getSimpleName();
	
	/** 屏幕上的功能项 */
	private View patientView,caseView,personalView,priceView,
			incomeView,movementView,commentView;
	/**
	 * Badge over the patient tile, shown or hidden from the stored "has_new_patient" flag.
	 */
	private ImageView newPatientImg;
	private Button exitButton;
	
	/** 最近一次点击返回键的时间 */
	private long lastBackPressed = 0;
	
	
	/**
	 * Syncs the badge with the stored flag each time it is called from initData, so both
	 * visibility states are set explicitly.
	 */
	private void initComponents(){
		if (PrefsHelper.getBoolean("has_new_patient")) {
			newPatientImg.setVisibility(View.VISIBLE);
		}else {
			newPatientImg.setVisibility(View.GONE);
		}
	}
	
	/**
	 * A two-button confirmation; both the confirm and the cancel listener receive this activity as
	 * their target.
	 */
	private void showExitDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("您确定要退出康乐诊所?");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",new ClinicManagerConfirmListener(this));
		builder.setNegativeButton("取消",new ClinicManagerDismissListener(this));
		builder.create().show();
	}
	
	/**
	 * With a network, the logout request carries no parameters, and its callback receives this
	 * activity and the prepared LoginActivity intent. With no network, the same end state is
	 * reached at once: stored login data is cleared, any loading dialog is dismissed, the login
	 * screen starts and this screen finishes.
	 */
	final void logout(){
		
		RequestParams params = new RequestParams();
		final Intent intent = new Intent(this, LoginActivity.class);
		if (HttpClient.isNetworkAvailable(appContext)) {
			HttpClient.request("http://www.clinic-api.example/mobile/index.php?r=ApiDoctor/Android/UserCenter/Logout", 
					params, new ClinicManagerSubmitCallback(this, intent));
		} else {
			clearLoginInfo();
			LoadingDialogUtils.dismiss();
			startActivity(intent);
			finish();
		}
	}
	
	/**
	 * 	清除所有用户信息
	 */
	final void clearLoginInfo(){
		// Removes the stored profile, session token and saved credentials, then the cached upload
		// and case lists, so nothing from this account survives logout.
		PrefsHelper.remove("doctor_name");
		PrefsHelper.remove("doctor_username");
		PrefsHelper.remove("extra_doctor_version");
		PrefsHelper.remove("doctor_link_code");
		PrefsHelper.remove("doctor_jobtitle");
		PrefsHelper.remove("doctor_id");
		PrefsHelper.remove("doctor_audited_time");
		PrefsHelper.remove("session_token");
		PrefsHelper.remove("doctor_photo");
		
		PrefsHelper.remove("doctor_mobile");
		PrefsHelper.remove("username");
		PrefsHelper.remove("password");
		PrefsHelper.remove("cache_upload_case_list");
		PrefsHelper.remove("cache_upload_case_explain");
		
		PrefsHelper.remove("case_list");
	}
	
	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_clinic_management);
	}

	@Override
	protected void handleClick(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
			case R.id.clinic_manage_patient:
				intent.setClass(this, PatientManagerActivity.class);
				startActivity(intent);
				// Opening the patient list counts as seeing the new patients: the badge is hidden
				// now and the flag is cleared so initComponents keeps it hidden later.
				newPatientImg.setVisibility(View.GONE);
				PrefsHelper.putBoolean("has_new_patient", false);
				break;
			case R.id.clinic_manage_case:
				intent.setClass(this, CaseManagerActivity.class);
				startActivity(intent);
				break;
			case R.id.clinic_manage_personal:
				intent.setClass(this, SetActivity.class);
				startActivity(intent);
				break;
			case R.id.clinic_manage_price:
				intent.setClass(this, SetPriceActivity.class);
				startActivity(intent);
				break;
			case R.id.clinic_manage_income:
				intent.setClass(this, ProfitManagerActivity.class);
				startActivity(intent);
				break;
			case R.id.clinic_manage_movement:
				intent.setClass(this, ClinicMoveMentActivity.class);
				startActivity(intent);
				break;
			case R.id.clinic_manage_comment:
				intent.setClass(this, ServiceEvaluationActivity.class);
				startActivity(intent);
				break;
			// Exit asks for confirmation first instead of logging out directly.
			case R.id.exit_btn:
				showExitDialog();
				break;
			default:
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
		
		exitButton = (Button) findViewById(R.id.exit_btn);
		patientView = findViewById(R.id.clinic_manage_patient);
		caseView = findViewById(R.id.clinic_manage_case);
		personalView = findViewById(R.id.clinic_manage_personal);
		priceView = findViewById(R.id.clinic_manage_price);
		incomeView = findViewById(R.id.clinic_manage_income);
		movementView  = findViewById(R.id.clinic_manage_movement);
		commentView = findViewById(R.id.clinic_manage_comment);
		newPatientImg = (ImageView) findViewById(R.id.clinic_manage_new_img);
	}

	@Override
	protected void setListeners() {
		exitButton.setOnClickListener(this);
		patientView.setOnClickListener(this);
		caseView.setOnClickListener(this);
		personalView.setOnClickListener(this);
		priceView.setOnClickListener(this);
		incomeView.setOnClickListener(this);
		movementView.setOnClickListener(this);
		commentView.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		titleText.setText(R.string.clinic_manager);
		leftButton.setVisibility(View.GONE);
		rightButton.setVisibility(View.GONE);
		initComponents();
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Leaving takes two back presses within 3000 ms. A press at 0 ms only shows the hint toast
		// and is consumed by returning true. A second press at 2000 ms finishes the activity. A
		// press at 4000 ms counts as a new first press and shows the toast again.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long temp = System.currentTimeMillis();
			if (temp - lastBackPressed > 3000) {
				ToastUtils.showToast(appContext, "再按一次退出程序");
				lastBackPressed = temp;
				return true;
			}
			// After finishing, the key still goes on to the superclass handler.
			finish();
		}
		return super.onKeyUp(keyCode, event);
	}
}
