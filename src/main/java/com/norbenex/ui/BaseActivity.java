/*
 * Template base for the app's screens. onCreate hides the title bar, locks portrait orientation,
 * initializes PrefsHelper with the application context and records the screen size. It then calls
 * initLayout, findViews, setListeners and initData in that fixed order. Subclasses fill the shared
 * top-bar and loading fields in findViews, and fields a subclass does not set stay null. Every
 * click on a view registered with this activity goes to handleClick.
 */
package com.norbenex.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norbenex.utils.ConfigManager;
import com.norbenex.utils.PrefsHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

@SuppressLint("HandlerLeak")
public abstract class BaseActivity extends Activity implements View.OnClickListener {
	private final String TAG = BaseActivity.class.getSimpleName();

	/**
	 * 全局上下文
	 */
	protected Context appContext;
	/**
	 * 屏幕宽度
	 */
	protected int screenWidth;

	/**
	 * 屏幕高度
	 */
	protected int screenHeight;

	//左侧返回Button对象
	protected Button leftButton;
	//右侧Button对象
	protected Button rightButton;
	//标题TextView对象
	protected TextView titleText;
	//顶部栏左侧旋转选择器
	protected ProgressBar leftProgress;
	//顶部栏右侧旋转选择器
	protected ProgressBar rightProgress;
	//正在加载
	protected View loadingView;
	//加载提示文字
	protected TextView loadingText;
	//加载菊花
	protected ProgressBar loadingProgress;
	/**
	 * Both singletons are fetched when the object is constructed, before onCreate runs.
	 */
	protected ConfigManager configManager = ConfigManager.getInstance();
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * 初始化屏幕参数
	 */
	private void initScreenMetrics() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	/**
	 * 初始化相关组件
	 */
	private void initComponents() {
		// Order matters: the content view must exist before findViewById, views before listeners,
		// and listeners before data loading that may touch them.
		initLayout();
		findViews();
		setListeners();
		initData();
	}

	protected abstract void initLayout();

	protected abstract void handleClick(View v);

	protected abstract void findViews();

	protected abstract void setListeners();

	protected abstract void initData();

	public void onClick(View v) {
		handleClick(v);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which initComponents triggers further down.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		appContext = getApplicationContext();
		// 初始化配置文件
		PrefsHelper.init(appContext);

		initScreenMetrics();

		initComponents();

	}

}
