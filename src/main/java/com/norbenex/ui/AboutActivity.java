/*
 * Shows the about screen through hooks overridden from BaseActivity. initLayout sets the layout,
 * and findViews looks up the top bar views held in inherited fields. setListeners wires only the
 * left button to this activity, and initData sets the title, shows only the left button and fills
 * in the version text. Any click routed here closes the screen.
 */
package com.norbenex.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norbenex.R;
import com.norbenex.utils.PrefsHelper;

/**
 * 
 * 关于我们
 * 
 */

public class AboutActivity extends BaseActivity {

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_about);
	}

	@Override
	protected void handleClick(View v) {
		// Only the left button has this activity as its listener, so it acts as back.
		finish();
	}

	@Override
	protected void findViews() {
		leftButton = (Button) this.findViewById(R.id.topbar_left_btn);
		rightButton = (Button) this.findViewById(R.id.topbar_right_btn);
		titleText = (TextView) this.findViewById(R.id.topbar_title);
		rightProgress = (ProgressBar) this.findViewById(R.id.topbar_right_progress);
		leftProgress = (ProgressBar) this.findViewById(R.id.topbar_left_progress);
	}

	@Override
	protected void setListeners() {
		// 监听事件
		leftButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		titleText.setText("关于我们");
		leftButton.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.GONE);
		TextView version = (TextView) findViewById(R.id.version);
		// The stored version is appended with no space, so "2.1" displays as "Version2.1".
		version.setText("Version" + PrefsHelper.getString("extra_doctor_version"));
	}

}
