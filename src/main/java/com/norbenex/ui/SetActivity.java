/*
 * Shows a personal settings screen as a three-row list and opens a different screen for whichever
 * row is tapped. initSettingList fills the list from parallel title and description lists, and
 * onItemClick maps the tapped row position back to a target activity, so the row order in both
 * places must match. findViews has to run before setListeners and initData, because both use the
 * views it looks up.
 */
package com.norbenex.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norbenex.R;
import com.norbenex.adapter.ClinicListAdapter;

import java.util.ArrayList;
import java.util.List;

public class SetActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	private ListView				settingList;		//!< 设置ListView
	
	private static final String		TAG = ClinicManagerActivity.class.getSimpleName();
	
	/**
	 * 初始化个人设置列表
	 */
	private void initSettingList() {
		// Titles and contents are parallel lists: entry i of each forms row i, so adding a row
		// means adding to both at the same index.
		List<String> 	titles = new ArrayList<String>();			//!< 标题
		List<String> 	contents = new ArrayList<String>();			//!< 内容
		ClinicListAdapter clinicAdapter = null;	
		
		titles.add("个人信息");
		titles.add("账户信息");
		titles.add("密码修改");
		
		contents.add("查看或修改个人信息");
		contents.add("查看并修改您关联的银行账户");
		contents.add("修改您的账号密码");
		
		clinicAdapter = new ClinicListAdapter(this, titles, contents);
		settingList.setAdapter(clinicAdapter);
	}

	/**************************************BaseActivity 抽象类*************************************/
	/**
	 * 设置布局
	 */
	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_set);
	}

	/**
	 * 设置控件点击事件
	 */
	@Override
	protected void handleClick(View v) {
		// Only the top bar's left button has a case here. Row taps arrive through onItemClick
		// instead, because setListeners registers this activity as the list's item listener.
		switch (v.getId()) {
		case R.id.topbar_left_btn:
			finish();
			break;	
		default :
			break ;
		}
	}

	/**
	 * 获取控件
	 */
	@Override
	protected void findViews() {
		leftButton 			= (Button) findViewById(R.id.topbar_left_btn);
		rightButton 		= (Button) findViewById(R.id.topbar_right_btn);
		titleText 			= (TextView) findViewById(R.id.topbar_title);		
		rightProgress 		= (ProgressBar) findViewById(R.id.topbar_right_progress);
		leftProgress 		= (ProgressBar) findViewById(R.id.topbar_left_progress);
		settingList 		= (ListView) findViewById(R.id.set_list);
	}

	/**
	 * 设置监听事件
	 */
	@Override
	protected void setListeners() {
		settingList.setOnItemClickListener(this);
		leftButton.setOnClickListener(this);
	}
	
	@Override
	protected void initData() {
		titleText.setText("个人设置");
		leftButton.setVisibility(View.VISIBLE);
		// The right top-bar button is hidden and is never given a listener in this class.
		rightButton.setVisibility(View.GONE);
		
		initSettingList();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Intent 	intent = new Intent();
		// Positions follow the order in which titles were added: 0, 1 and 2 open the personal
		// info, account and password screens, and any other position does nothing.
		switch (position) {
		case 0:// 个人信息
			intent.setClass(SetActivity.this, DoctorInfoActivity.class);
			startActivity(intent);
			break;
		case 1:// 账户信息
			intent.setClass(SetActivity.this, MyAccountActivity.class);
			startActivity(intent);
			break;
		case 2:// 密码修改
			intent.setClass(SetActivity.this, UpdatePasswordActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}	
	}
	
}
