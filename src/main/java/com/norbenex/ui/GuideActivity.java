/*
 * Shows a four-page welcome pager with a row of dot indicators and offers login or registration.
 * initData stores the current version code, builds the GuideInfo list, sizes and fills the dot
 * array from it, and hands the list to GuidePagerAdapter. The login button reuses credentials
 * saved in preferences. With a non-empty saved password and a network, it posts them and
 * GuideLoginCallback takes over; otherwise it opens LoginActivity. saveDoctorInfo writes the
 * doctor object's fields and the credentials back to preferences and registers the push alias and
 * tags.
 */
package com.norbenex.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.norbenex.AppConfig;
import com.norbenex.R;
import com.norbenex.adapter.GuidePagerAdapter;
import com.norbenex.http.HttpClient;
import com.norbenex.http.RequestParams;
import com.norbenex.entity.Doctor;
import com.norbenex.entity.GuideInfo;
import com.norbenex.utils.Md5Util;
import com.norbenex.utils.PrefsHelper;
import com.norbenex.utils.ToastUtils;
import com.norbenex.utils.VersionUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 欢迎指引页，登录或注册
 */
public class GuideActivity extends BaseActivity {
	
	static String className = GuideActivity.class.getName();
	private ViewPager viewPager;
	private Button loginButton;
	private Button registButton;
	private ViewGroup dotGroup;
	private List<GuideInfo> guideInfos ;
	/**
	 * One indicator per guide page. It is allocated in initComponents with the same length as
	 * guideInfos, so the two always match in size.
	 */
	ImageView[] dots;
	private String username = null,password = null;
	Doctor doctor;
	
	/**
	 * ViewPager 滚动监听
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new GuidePageChangeListener(GuideActivity.this);

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_guide);
	}
	@Override
	protected void handleClick(View v) {
		// Registration finishes this activity, so the back key in RegistFirstActivity does not
		// return here; the login branch picks its own target in login().
		switch (v.getId()) {
		case R.id.guide_login:
			login();
			break;
		case R.id.guide_regist:
			Intent intent = new Intent();
			intent.setClass(GuideActivity.this, RegistFirstActivity.class);
			startActivity(intent);
			finish();
			break;
		}
	}

	/** 初始化引导页数据 */
	private void initComponents() {
		guideInfos = new ArrayList<GuideInfo>();
		// 添加4张引导图
		 GuideInfo guideInfo0 = new GuideInfo(R.drawable.ydy1_photo,
		 R.string.guide_title_00, R.string.guide_content_00);
		 GuideInfo guideInfo1 = new GuideInfo(R.drawable.ydy2_photo,
		 R.string.guide_title_01, R.string.guide_content_01);
		 GuideInfo guideInfo2 = new GuideInfo(R.drawable.ydy3_photo,
		 R.string.guide_title_02, R.string.guide_content_02);
		 GuideInfo guideInfo3 = new GuideInfo(R.drawable.ydy4_photo,
		 R.string.guide_title_03, R.string.guide_content_03);
		
		guideInfos.add(guideInfo0);
		guideInfos.add(guideInfo1);
		guideInfos.add(guideInfo2);
		guideInfos.add(guideInfo3);

		// Sizing from the list keeps the index in addDots in range, so adding a fifth GuideInfo
		// needs no other change here.
		dots = new ImageView[guideInfos.size()];
	}

	/**
	 * 添加下方小圆点图标
	 */
	private void addDots() {
		// Must run after initComponents, because that is where dots is created. The first dot
		// starts highlighted to match page 0 and the rest start plain.
		for (int i = 0; i < guideInfos.size(); i++) {
			// 新建小圆点图标
			ImageView dotImage = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// setMargins takes pixels, so the gap between dots is 15 px on every screen density.
			params.setMargins(15, 0, 0, 0);
			dotImage.setLayoutParams(params);
			dots[i] = dotImage;
			if (i == 0) {
				dots[i].setBackgroundResource(R.drawable.ydy1_bluebot);
			} else {
				dots[i].setBackgroundResource(R.drawable.ydy1_whitebot);
			}
			dotGroup.addView(dots[i]);
		}
	}
	/**
	 * Every path either starts an asynchronous post whose callback receives the still-empty
	 * intent, or starts LoginActivity and finishes. Offline with saved credentials, the network
	 * toast is shown before falling back to manual login.
	 */
	private void login() {
		Intent intent = new Intent();
		RequestParams params = new RequestParams();
		 if(hasSavedPassword()){
			 params.put("username",username);
			 params.put("password",password);
			 if(HttpClient.isNetworkAvailable(GuideActivity.this)){
				 HttpClient.post("https://www.doctor-service.example/mobile/index.php?r=ApiDoctor/Android/UserCenter/Login", params,  new GuideLoginCallback(GuideActivity.this, intent));
			 }else{
				 ToastUtils.showImageToast(appContext, R.drawable.sy_network);
				 intent.setClass(GuideActivity.this, LoginActivity.class);
				 startActivity(intent);
				 finish();
			 }
		 }else{
			 intent.setClass(GuideActivity.this, LoginActivity.class);
			 startActivity(intent);
			 finish();
		 }
	}
//	判断本地属性是否有存储 密码，有则自动登录
	private boolean hasSavedPassword() {
		// Loads both values into the fields as a side effect, so login() and saveDoctorInfo() use
		// what was read here. Only the password is checked: a null or "" password returns false
		// even when a username is saved.
		username = PrefsHelper.getString("username");
		password = PrefsHelper.getString("password");
		return (password!=null && !password.equals(""))?true:false;
	}
	/**
	 * doctor must be assigned before this runs, since a getter is called on it for every key. The
	 * username and password written back are the fields loaded by hasSavedPassword. So after an
	 * automatic login, the same credentials are stored again.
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
		
		// The session token becomes the app-wide current user id, and the push alias is the MD5 of
		// the mobile number with the job title as the single tag.
		AppConfig.currentUserId = doctor.getSession_token();
		Set<String> tags = new LinkedHashSet<String>();
		tags.add(doctor.getDoctor_jobtitle());
		JPushInterface.setAliasAndTags(appContext, Md5Util.md5(doctor.getDoctor_mobile()), tags);
		
	}
	@Override
	protected void findViews() {
		dotGroup = (ViewGroup) this.findViewById(R.id.guide_dotGroup);
		viewPager = (ViewPager) this.findViewById(R.id.guide_viewpager);
		loginButton = (Button) this.findViewById(R.id.guide_login);
		registButton = (Button) this.findViewById(R.id.guide_regist);
	}
	@Override
	protected void setListeners() {
		viewPager.setOnPageChangeListener(pageChangeListener);
		loginButton.setOnClickListener(this);
		registButton.setOnClickListener(this);
	}
	@Override
	protected void initData() {
		// Stored before the pages are built, so the saved version reflects this run of the app.
		PrefsHelper.putInt("versionCode",
				VersionUtils.getVersionCode(appContext)); // 保存当前版本号
		initComponents();// 初始化引导数据
		addDots();// 添加小圆点
		// viewPager is bound in findViews, so that method must have run before this one.
		viewPager.setAdapter(new GuidePagerAdapter(this, guideInfos));
	}

}
