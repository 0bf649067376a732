/*
 * Settings-style More screen: a list of eight entries, whose descriptions include the current
 * cache size and the stored app version, plus a bottom popup for sharing the app. initData creates
 * the WeChatShare helper, then builds the popup in initComponents and the list in initMenuList.
 * onItemClick routes by position, so menuTitles, menuDescriptions and the position checks must
 * stay in the same order. Clearing the cache shows a loading dialog and posts a CacheClearRunnable
 * on a MoreHandler three seconds later, while the list shows 0KB at once. The popup buttons and
 * the back button all go through handleClick.
 */
package com.norbenex.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norbenex.AppConfig;
import com.norbenex.R;
import com.norbenex.adapter.ClinicListAdapter;
import com.norbenex.utils.FileUtils;
import com.norbenex.utils.LoadingDialogUtils;
import com.norbenex.utils.PopupHelper;
import com.norbenex.utils.PopupLocation;
import com.norbenex.utils.PopupSize;
import com.norbenex.utils.PrefsHelper;
import com.norbenex.utils.ToastUtils;
import com.norbenex.utils.UpdateChecker;
import com.norbenex.utils.WeChatShare;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description:更多界面
 * 
 */
@SuppressLint("HandlerLeak")
public class MoreActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private ListView listView;
	private ClinicListAdapter menuAdapter;
	/**
	 * Kept as a field because onItemClick replaces its index 4 after a clear.
	 */
	private List<String> menuDescriptions;
	/**
	 * Stays at this default when the cache folder is missing or measuring it throws.
	 */
	private String cacheSize = "0KB";
	private PopupHelper sharePopup;
	private WeChatShare shareHelper; // 微信分享
	private static final String LOG_TAG = MoreActivity.class.getSimpleName();
	private LayoutInflater inflater;

	private void initMenuList() {
		// The size is measured on the external-storage folder named by AppConfig.appName and
		// formatted by FileUtils.formatSize.
		File file = new File(Environment.getExternalStorageDirectory().getPath()
				+ "/" + AppConfig.appName);
		if (file.exists()) {
			try {
				cacheSize = FileUtils.formatSize(FileUtils.getFolderSize(file));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		List<String> menuTitles = new ArrayList<String>();
		menuTitles.add("使用帮助");
		menuTitles.add("联系客服");
		menuTitles.add("检查更新");
		menuTitles.add("意见反馈");
		menuTitles.add("清除缓存");
		menuTitles.add("免责声明");
		menuTitles.add("关于我们");
		menuTitles.add("应用分享");
		menuDescriptions = new ArrayList<String>();
		menuDescriptions.add("示例健康规则");
		menuDescriptions.add("联系客服人员");
		menuDescriptions.add("及时更新版本");
		menuDescriptions.add("您的每句话对我们都很重要");
		// Index 4 must hold the cache size, since onItemClick overwrites exactly that index.
		menuDescriptions.add(cacheSize);
		menuDescriptions.add("请您阅读");
		// The version comes from the "extra_doctor_version" prefs key, which saveDoctorInfo writes
		// at login.
		menuDescriptions.add("示例健康" + "V"
				+ PrefsHelper.getString("extra_doctor_version"));
		menuDescriptions.add("向好友推荐示例健康");

		menuAdapter = new ClinicListAdapter(this, menuTitles, menuDescriptions);

		listView.setAdapter(menuAdapter);
	}

	/**
	 * Needs leftButton already bound, because the popup uses it as its anchor. All four popup
	 * buttons use this activity as their listener, so their ids are handled in handleClick.
	 */
	private void initComponents() {
		inflater = LayoutInflater.from(this);
		View sharePopLayout = inflater.inflate(
				R.layout.popupwindow_share_app_way, null);
		sharePopup = new PopupHelper(sharePopLayout, leftButton);
		// popup宽高
		sharePopup.setSize(PopupSize.WIDTH_FILL_PARENT);// 全宽
		TextView wechat_btn = ((TextView) sharePopLayout
				.findViewById(R.id.share_weixin));
		TextView friends_btn = ((TextView) sharePopLayout
				.findViewById(R.id.share_friends));
		TextView weibo_btn = ((TextView) sharePopLayout
				.findViewById(R.id.share_weibo));
		TextView cancel_btn = ((TextView) sharePopLayout
				.findViewById(R.id.share_cancel));
		wechat_btn.setOnClickListener(this);
		friends_btn.setOnClickListener(this);
		weibo_btn.setOnClickListener(this);
		cancel_btn.setOnClickListener(this);
	}

	private void clearCache() {
		LoadingDialogUtils.show(this);
		Handler handler = new MoreHandler(this);
		CacheClearRunnable runnable = new CacheClearRunnable(this,handler);
		// The runnable gets both the activity and the handler and runs 3000 ms later, so the
		// loading dialog stays up at least that long.
		handler.postDelayed(runnable, 3000);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_more);

	}

	@Override
	protected void handleClick(View v) {
		switch (v.getId()) {
		case R.id.share_weixin:// 发送微信消息
			// Both WeChat options call shareArticle only when WeChatShare.api.a() is true;
			// otherwise they just toast.
			if (WeChatShare.api.a()) {
				shareHelper.shareArticle(false);
			} else {
				ToastUtils.showToast(appContext, "您还未安装微信客户端!");
			}
			break;
		case R.id.share_friends:// 分享至朋友圈
			if (WeChatShare.api.a()) {
				// Sharing to the timeline also needs WeChatShare.api.c() to be above 21020001; an
				// equal or lower value gets the version toast.
				if (WeChatShare.api.c() > 21020001) {
					shareHelper.shareArticle(true);
				} else {
					ToastUtils.showToast(appContext,
							"微信客户端版本过低,请你跟新后再分享!");
				}
			} else {
				ToastUtils.showToast(appContext, "您还未安装微信客户端!");
			}
			break;
		case R.id.share_weibo:// 新浪微博分享
			// Weibo sharing is not done here; it opens InviteActivity, which runs its own post
			// flow.
			startActivity(new Intent(this, InviteActivity.class));
			break;
		case R.id.share_cancel:// 取消分享
			sharePopup.dismiss();
			break;
		case R.id.topbar_left_btn:
			finish();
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
		listView = (ListView) findViewById(R.id.more_list);
	}

	@Override
	protected void setListeners() {
		listView.setOnItemClickListener(this);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		titleText.setText("更多");
		leftButton.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.GONE);
		rightButton.setText("注销");
		shareHelper = new WeChatShare(this);
		initComponents();
		initMenuList();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The ifs are independent, but each position matches at most one, so one tap starts at
		// most one action.
		if (position == 0) {// 使用帮助
			startActivity(new Intent(this, HelpActivity.class));
		}
		if (position == 1) {// 联系客服
			startActivity(new Intent(this, ContactCustomerActivity.class));
		}
		if (position == 2) {// 检查更新
			// AppConfig.enabled is set to false before UpdateChecker, built with this activity,
			// runs its check.
			AppConfig.enabled = false;
			new UpdateChecker(this).checkUpdate();
		}
		if (position == 3) {// 意见反馈
			startActivity(new Intent(this, FeedBackActivity.class));
		}
		if (position == 4) {// 清除缓存
			clearCache();
			// The description changes to 0KB at once, before the delayed runnable has run, and the
			// adapter is told to redraw.
			menuDescriptions.set(4, "0KB");
			menuAdapter.notifyDataSetChanged();
		}

		if (position == 5) {// 免责声明
			startActivity(new Intent(this, RegistAgreementActivity.class));
		}
		if (position == 6) {// 关于我们
			startActivity(new Intent(this, AboutActivity.class));
		}
		if (position == 7) {// 应用分享
			// Opens at the bottom of the parent; it closes through the cancel button in
			// handleClick.
			sharePopup.showAt(PopupLocation.PARENT_BOTTOM);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back only finishes this screen and consumes the event, unlike LoadingActivity and
		// LoginActivity, which end the process.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}
}
