/*
 * Hosts the four main screens in a TabHost, each tab running its own activity, with a row of
 * RadioButtons acting as the tab bar. A button click switches tabs by tag and calls selectTab to
 * move the checked state; opening a consultation tab also hides its bubble. onCreate sets the
 * layout, builds the tabs, binds the buttons and then registers the count receiver, which
 * onDestroy removes. onNewIntent can jump straight to the phone tab.
 */
package com.norbenex.ui;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.norbenex.R;

/**
 * 首页主Activity，引入HomeAcitivity 底部切换图标
 */
public class HomeTabHostActivity extends TabActivity implements View.OnClickListener {
	private RadioButton homeTab, graphicTab, phoneTab, clinicTab;
	private TabHost tabHost;
	private static final String TAG = HomeTabHostActivity.class.getName();
	TextView graphicBubble, phoneBubble;
	
	/**
	 * Registered in onCreate for the "count_brodcarst" action and unregistered in onDestroy.
	 */
	private BroadcastReceiver countReceiver = new NoticeCountReceiver(HomeTabHostActivity.this);
	/**
	 * Unchecks all four buttons and then checks the one at index i. An i outside 0 to 3 leaves
	 * every button unchecked. The indices follow the order in which setupTabs adds the tabs.
	 */
	private void selectTab(int i) {
		// 重置底部按钮图标至默认
		homeTab.setChecked(false);
		graphicTab.setChecked(false);
		phoneTab.setChecked(false);
		clinicTab.setChecked(false);

		if (i == 0) {
			// 设置“首页按钮”背景至选中
			homeTab.setChecked(true);
		} else if (i == 1) {
			// 设置“图文咨询”背景至选中
			graphicTab.setChecked(true);
		} else if (i == 2) {
			// 设置“电话咨询”背景至选中
			phoneTab.setChecked(true);
		} else if (i == 3) {
			// 设置“诊所管理”背景至选中
			clinicTab.setChecked(true);
		}
	}

	private void setupTabs() {
		// 初始化TabHost对象
		tabHost = getTabHost();
		// 生成Tab选项卡
		TabHost.TabSpec home = tabHost.newTabSpec("home");
		TabHost.TabSpec graphic = tabHost.newTabSpec("Graphic_Inquiry");
		TabHost.TabSpec phone = tabHost.newTabSpec("TeletePhone_Inquiry");
		TabHost.TabSpec clinic = tabHost.newTabSpec("ClinicManagement");

		home.setIndicator("home");
		home.setContent(new Intent(this, HomeActivity.class));

		graphic.setIndicator("Graphic_Inquiry");
		graphic.setContent(new Intent(this, GraphicInquiryActivity.class));

		phone.setIndicator("TeletePhone_Inquiry");
		phone.setContent(new Intent(this, PhoneInquiryActivity.class));

		clinic.setIndicator("ClinicManagement");
		clinic.setContent(new Intent(this, ClinicManagerActivity.class));

		// 添加Tab选项卡
		this.tabHost.addTab(home);
		this.tabHost.addTab(graphic);
		this.tabHost.addTab(phone);
		this.tabHost.addTab(clinic);

	}

	private void bindViews() {
		graphicBubble = (TextView) findViewById(R.id.graphic_bubble);
		phoneBubble = (TextView) findViewById(R.id.phone_bubble);
		homeTab = (RadioButton) findViewById(R.id.tab_radio_home);
		homeTab.setOnClickListener(this);

		graphicTab = (RadioButton) findViewById(R.id.tab_radio_graphic);
		graphicTab.setOnClickListener(this);

		phoneTab = (RadioButton) findViewById(R.id.tab_radio_phone);
		phoneTab.setOnClickListener(this);

		clinicTab = (RadioButton) findViewById(R.id.tab_radio_clinic);
		clinicTab.setOnClickListener(this);
	}
	
	public void registerCountReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("count_brodcarst");
		this.registerReceiver(countReceiver, filter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_radio_home:
			tabHost.setCurrentTabByTag("home");
			selectTab(0);

			break;
		case R.id.tab_radio_graphic:
			tabHost.setCurrentTabByTag("Graphic_Inquiry");
			selectTab(1);
			// Opening a consultation tab hides its bubble; the home and clinic tabs have none.
			graphicBubble.setVisibility(View.GONE);
			break;

		case R.id.tab_radio_phone:
			tabHost.setCurrentTabByTag("TeletePhone_Inquiry");
			selectTab(2);
			phoneBubble.setVisibility(View.GONE);
			break;
		case R.id.tab_radio_clinic:
			tabHost.setCurrentTabByTag("ClinicManagement");
			selectTab(3);

			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before setupTabs, because getTabHost looks up the TabHost in it.
		// bindViews runs before the receiver is registered, so the bubble and button fields are
		// set before any broadcast can arrive.
		setContentView(R.layout.activity_tab_host);
		setupTabs();
		bindViews();
		registerCountReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(countReceiver);
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The whole flag value is compared, so an intent with any other flag bit set besides this
		// value does not match and changes nothing.
		if(intent.getFlags() == 100 ){
			tabHost.setCurrentTabByTag("TeletePhone_Inquiry");
			phoneTab.setBackgroundResource(R.drawable.sy_dhicon_click);
			selectTab(2);
		}
	}

}
