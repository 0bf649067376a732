/*
 * Home dashboard showing new-patient and unread-message counts, the doctor's audit state, a pager
 * of movement images and a pull-to-refresh scroll view. A connectivity receiver is registered as
 * the layout is set and removed in onDestroy. initData styles the top bar, reports device details,
 * requests the counts and checks for an update. The count request hands its reply to
 * HomeLoadCallback. updateCounts, initMovements and addMovementDots all read noticeCount, which
 * this class never assigns, so it must be set before they run. relogin and saveDoctorInfo re-post
 * the stored credentials and persist the returned doctor, and onRestart repeats the count request.
 */
package com.norbenex.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.norbenex.AppConfig;
import com.norbenex.R;
import com.norbenex.adapter.MovementPagerAdapter;
import com.norbenex.http.HttpCallback;
import com.norbenex.http.HttpClient;
import com.norbenex.http.RequestParams;
import com.norbenex.entity.Doctor;
import com.norbenex.entity.NoticeCount;
import com.norbenex.utils.Md5Util;
import com.norbenex.utils.PrefsHelper;
import com.norbenex.utils.ToastUtils;
import com.norbenex.utils.UpdateChecker;
import com.norbenex.utils.VersionUtils;

import java.text.SimpleDateFormat;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 首页面
 */
@SuppressLint("SimpleDateFormat")
public class HomeActivity extends BaseActivity {
	static final String TAG = HomeActivity.class.getSimpleName();
	PullToRefreshScrollView refreshScrollView;
	private ViewPager moviesPager;
	private ViewGroup moviesDotGroup;
	ImageView[] movementDots;
	View movementLayout;
	private TextView messageCount, newPatientCount, reasonText;
	private Button submitButton;
	private View reasonLayout;
	private ImageView movementBackground;
	// 首页统计对象
	NoticeCount noticeCount;
	// 医生对象
	Doctor doctor;
	private View newPatientLayout, messageLayout, codeLayout;
	private String username = null, password = null;
	/**
	 * Time of the last back press that showed the exit hint. Its start value of 0 means the first
	 * press always shows the hint, since the current time is far above 3000 ms.
	 */
	private long lastBackPressTime = 0;
	// 时间格式化
	SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
	float touchDownX = 0, touchDownY = 0;

	/**
	 * ViewPager 滚动监听
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new HomePageChangeListener(
			HomeActivity.this);

	/**
	 * 网络改变监听对象
	 */
	BroadcastReceiver networkReceiver = new NetworkChangeReceiver(
			HomeActivity.this);

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_main_home);
		IntentFilter filter = new IntentFilter();
		// 增加网络改变动作监听
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Registered here and unregistered in onDestroy. The pair must stay balanced, because
		// unregisterReceiver throws for a receiver that is not registered.
		registerReceiver(networkReceiver, filter);
	}

	@Override
	protected void findViews() {
		// 标题栏
		leftButton = (Button) findViewById(R.id.topbar_left_btn);
		rightButton = (Button) findViewById(R.id.topbar_right_btn);
		titleText = (TextView) findViewById(R.id.topbar_title);
		// 可下拉刷新的滚动视图
		refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);

		// 点击事件
		newPatientLayout = this.findViewById(R.id.home_new_patient_layout);
		messageLayout = this.findViewById(R.id.home_message_layout);
		codeLayout = this.findViewById(R.id.home_code_layout);

		// 显示数字
		newPatientCount = (TextView) this.findViewById(R.id.home_new_patient_count);
		messageCount = (TextView) this.findViewById(R.id.home_message_count);

		// 不通过原因相关
		reasonText = (TextView) this.findViewById(R.id.home_reason_text);
		submitButton = (Button) this.findViewById(R.id.home_sumbit_btn);
		reasonLayout = this.findViewById(R.id.home_reason_layout);

		// 滚动图片
		moviesPager = (ViewPager) this.findViewById(R.id.movements_viewpager);
		moviesDotGroup = (ViewGroup) this.findViewById(R.id.movements_dotGroup);
		movementLayout = this.findViewById(R.id.movement_layout);
		movementBackground = (ImageView) this
				.findViewById(R.id.movement_background_img);
	}

	@Override
	protected void setListeners() {
		// 设置标题栏右按钮点击事件
		rightButton.setOnClickListener(this);

		// codeLayout gets no listener here; updateAuditStatus assigns one that depends on the
		// audit status.
		newPatientLayout.setOnClickListener(this);
		messageLayout.setOnClickListener(this);
		// leftProgress is bound here rather than in findViews, so it is only set once setListeners
		// has run.
		leftProgress = (ProgressBar) findViewById(R.id.topbar_left_progress);

		// 设置下拉刷新
		refreshScrollView.setOnRefreshListener(new HomeRefreshListener(this));
		moviesPager.setOnPageChangeListener(pageChangeListener);
		moviesPager.setOnTouchListener(new HomeMoviesTouchListener(
				this));
	}

	@Override
	protected void handleClick(View v) {
		// Each branch only opens another screen; this activity stays on the back stack underneath
		// it.
		Intent intent = new Intent();
		switch (v.getId()) {
		// 点击新患者图标跳转到我的患者页面
		case R.id.home_new_patient_layout:
			intent.setClass(HomeActivity.this, PatientManagerActivity.class);
			startActivity(intent);
			break;
		// 点击消息图标跳转到系统消息页面
		case R.id.home_message_layout:
			intent.setClass(HomeActivity.this, NewSystemMessage.class);
			startActivity(intent);
			break;
		case R.id.home_code_layout:
			intent.setClass(HomeActivity.this, MyConectionCodeActivity.class);
			startActivity(intent);
			break;
		case R.id.topbar_right_btn:
			intent.setClass(HomeActivity.this, MoreActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void initData() {
		titleText.setText(R.string.home);
		leftButton.setVisibility(View.GONE);

		// 右按钮显示更多按钮
		rightButton.setText("");
		rightButton.setBackgroundResource(R.drawable.more_button_selector);
		android.view.ViewGroup.LayoutParams layoutParams = rightButton
				.getLayoutParams();
		// Height and width are given in dp and converted to pixels, so the more button keeps the
		// same physical size across densities.
		layoutParams.height = VersionUtils.dpToPx(appContext, 31.0F);
		layoutParams.width = VersionUtils.dpToPx(appContext, 34.0F);
		rightButton.setLayoutParams(layoutParams);// 加载更多按钮的宽高
		rightButton.setVisibility(View.VISIBLE);

		// 统计手机型号,版本等参数
		statisticsInstall();
		// 加载并显示数据
		initComponents();
		// 版本更新检查
		checkUpdate();

	}

	/**
	 * 添加动态图片下方的小圆点
	 */
	final void addMovementDots() {
		// Clearing first keeps a second refresh from stacking a new row of dots after the old one.
		if (moviesDotGroup.getChildCount() > 0) {
			moviesDotGroup.removeAllViews();
		}
		// A single movement gets no dots. movementDots is never allocated in this class, so it
		// must already hold at least getMovements().size() slots.
		if (noticeCount.getMovements().size() > 1) {
			for (int i = 0; i < noticeCount.getMovements().size(); i++) {
				// 新建小圆点图标
				ImageView dotImage = new ImageView(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(15, 0, 0, 0);
				dotImage.setLayoutParams(params);
				movementDots[i] = dotImage;

				if (i == 0) {
					// The first dot is white to mark page 0 as current; the others are gray.
					movementDots[i].setBackgroundResource(R.drawable.sy_whitebot);
				} else {
					movementDots[i].setBackgroundResource(R.drawable.sy_graybot);
				}
				moviesDotGroup.addView(movementDots[i]);
			}
		}
	}

	/**
	 * 填充动态数据
	 */
	final void initMovements() {

		// A new adapter is built on every call and replaces the previous one, so each refresh
		// shows the latest movement list.
		MovementPagerAdapter pagerAdapter = new MovementPagerAdapter(HomeActivity.this,
				noticeCount.getMovements());

		moviesPager.setAdapter(pagerAdapter);
	}

	/**
	 * 初始化显示下拉更新内容
	 */
	final void initComponents() {
		RequestParams params = new RequestParams();
		// Offline, only the toast is shown and the counts and audit section keep their previous
		// content.
		if (HttpClient.isNetworkAvailable(HomeActivity.this)) {
			HttpClient.get( "http://www.doctor-service.example/mobile/index.php?r=ApiDoctor/Android/ConsultManage/UpdateNumber",  params, new HomeLoadCallback(HomeActivity.this));
		} else {
			ToastUtils.showImageToast(appContext, R.drawable.sy_network);
		}
	}

	/**
	 * 更新统计数字
	 */
	final void updateCounts() {
		// Does nothing until noticeCount has been set, so calling it before the first reply is
		// harmless.
		if (noticeCount != null) {

			// Counts arrive as strings. Exactly "0" hides the badge; any other value, such as "3",
			// is shown as the badge text.
			if (noticeCount.getExtra_new_patient_count().equals("0")) {
				newPatientCount.setVisibility(View.GONE);
			} else {
				newPatientCount.setVisibility(View.VISIBLE);
				newPatientCount
						.setText(noticeCount.getExtra_new_patient_count());
			}

			if (noticeCount.getExtra_to_read_message_count().equals("0")) {
				messageCount.setVisibility(View.GONE);
			} else {
				messageCount.setVisibility(View.VISIBLE);
				messageCount.setText(noticeCount
						.getExtra_to_read_message_count());
			}
			updateAuditStatus();
		}
	}
	// 根据审核状态设置内容
	private void updateAuditStatus() {
		// Reached only from updateCounts after its null check. The intent and bundle go to the
		// submit listener of whichever case runs. A status outside 1 to 5 matches no case and
		// leaves the views and listeners as they were.
		Intent intent = new Intent(HomeActivity.this, MyAuditInformationActivity.class);
		Bundle bundle = new Bundle();
		switch (noticeCount.getExtra_doctor_status()) {
		// Shows the reason row but sets no text, so reasonText keeps its layout text or whatever
		// an earlier call wrote.
		case 1:
			reasonLayout.setVisibility(View.VISIBLE);
			reasonText.setVisibility(View.VISIBLE);
			submitButton.setVisibility(View.VISIBLE);
			// 提交按钮的点击事件
			submitButton.setOnClickListener(new ShareDoctorPhoneListener(this, bundle, intent));
			// 二维码的点击事件
			codeLayout.setOnClickListener(new UnauditedClickListener(this));
			break;
		case 2:
			reasonLayout.setVisibility(View.GONE);
			reasonText.setVisibility(View.GONE);
			submitButton.setVisibility(View.GONE);
			// 二维码的点击事件
			codeLayout.setOnClickListener(new ConnectionCodeClickListener(this));
			break;
		// Cases 2 and 3 both hide the reason row and differ only in the listener put on
		// codeLayout.
		case 3:
			reasonLayout.setVisibility(View.GONE);
			reasonText.setVisibility(View.GONE);
			submitButton.setVisibility(View.GONE);
			// 二维码的点击事件
			codeLayout.setOnClickListener(new ConnectionCodeShortcutListener(this));
			break;
		case 4:
			reasonLayout.setVisibility(View.VISIBLE);
			reasonText.setVisibility(View.VISIBLE);
			submitButton.setVisibility(View.VISIBLE);
			// The server-supplied reason is appended after a fixed label.
			reasonText.setText("未通过审核原因:" + noticeCount.getDoctor_status_reason());
			submitButton.setOnClickListener(new HomeDoctorCallClickListener(this, bundle, intent));
			codeLayout.setOnClickListener(new HomeConnectionCodeClickListener(this));
			break;
		case 5:
			reasonLayout.setVisibility(View.VISIBLE);
			reasonText.setVisibility(View.VISIBLE);
			submitButton.setVisibility(View.VISIBLE);
			reasonText.setText(R.string.audit_temporarily);
			submitButton.setOnClickListener(new HomeDoctorDialClickListener(this, bundle, intent));
			codeLayout.setOnClickListener(new HomeQrCodeClickListener(this));
			break;

		}
	}

	/**
	 * 上报设备及安装信息
	 */
	private void statisticsInstall() {
		RequestParams params = new RequestParams();
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(this.TELEPHONY_SERVICE);
		// Each optional value is sent only when it is non-null, so a request may lack some keys;
		// "type" is always present.
		if (tm.getDeviceId() != null) {
			params.put("ucode", tm.getDeviceId());
		}
		if (Build.BRAND != null) {
			params.put("brand", Build.BRAND);
		}
		if (Build.MODEL != null) {
			params.put("mode", Build.MODEL);
		}
		params.put("type", "doctor_android");
		if (Build.VERSION.RELEASE != null) {
			params.put("system_version", Build.VERSION.RELEASE);
		}
		// Built from the inherited screen size; for example, 1080 and 1920 give "1080x1920".
		params.put("resolution", "" + screenWidth + "x" + screenHeight);
		params.put("app_version",
				VersionUtils.getVersionName(this));
		// A plain HttpCallback is passed, so this class does nothing with the reply.
		HttpClient.post("http://www.doctor-service.example/mobile/index.php?r=ApiDoctor/Android/UserCenter/StaticsIosInstall",
				 params, new HttpCallback());
	}

	/**
	 * 检查版本更新
	 */
	private void checkUpdate() {
		// The flag is set before the checker is created. Offline, the check is skipped entirely
		// and the flag is left unchanged.
		if (HttpClient.isNetworkAvailable(appContext)) {
			AppConfig.enabled = true;
			UpdateChecker updateChecker = new UpdateChecker(HomeActivity.this);
			updateChecker.checkUpdate();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(networkReceiver);
	}

	// 二次点击退出
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long currentTime = System.currentTimeMillis();
			// Trace: a press at 10000 ms with lastBackPressTime 0 shows the hint, records 10000
			// and consumes the event. A press at 11500 ms differs by 1500 and reaches finish(). A
			// press more than 3 s later counts as a first press again.
			if (currentTime - lastBackPressTime > 3000) {
				ToastUtils.showToast(appContext,
						"再按一次退出程序");
				lastBackPressTime = currentTime;
				return true;
			}

			// After finish() the event still falls through to the superclass handler.
			finish();
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * 重新登录
	 */
	final void relogin() {
		RequestParams params = new RequestParams();
		// Reads the stored credentials into the fields and posts them as they are, including null
		// or empty values. saveDoctorInfo later writes these same field values back.
		username = PrefsHelper.getString("username");
		password = PrefsHelper.getString("password");
		params.put("username", username);
		params.put("password", password);
		if (HttpClient.isNetworkAvailable(HomeActivity.this)) {
			HttpClient.post("https://www.doctor-service.example/mobile/index.php?r=ApiDoctor/Android/UserCenter/Login",
					params, new HomeDoctorCallback(HomeActivity.this));
		} else {
			ToastUtils.showImageToast(appContext, R.drawable.sy_network);
		}
	}
	
	/**
	 * doctor must be set before this runs. It stores every doctor field plus the credentials,
	 * makes the session token the current user id, and registers the MD5 of the mobile number as
	 * the push alias with the job title as the only tag.
	 */
	final void saveDoctorInfo() {
		PrefsHelper.putString("doctor_name", doctor.getDoctor_name());
		PrefsHelper.putString("doctor_username", doctor.getDoctor_username());
		PrefsHelper.putString("extra_doctor_version", doctor.getExtra_doctor_version());
		PrefsHelper.putString("doctor_link_code", doctor.getDoctor_link_code());
		PrefsHelper.putString("doctor_jobtitle", doctor.getDoctor_jobtitle());
		PrefsHelper.putString("doctor_id", doctor.getDoctor_id());
		PrefsHelper.putString("doctor_audited_time", doctor.getDoctor_audited_time());
		PrefsHelper.putString("session_token", doctor.getSession_token());
		PrefsHelper.putString("doctor_photo", doctor.getDoctor_photo());
		PrefsHelper.putString("doctor_mobile",doctor.getDoctor_mobile());
		PrefsHelper.putString("username",username);
		PrefsHelper.putString("password",password);
		
		AppConfig.currentUserId = doctor.getSession_token();
		Set<String> tags = new LinkedHashSet<String>();
		tags.add(doctor.getDoctor_jobtitle());
		JPushInterface.setAliasAndTags(appContext, Md5Util.md5(doctor.getDoctor_mobile()), tags);
		
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Refreshes the counts whenever the user comes back to this screen from another activity.
		initComponents();
	}

}
