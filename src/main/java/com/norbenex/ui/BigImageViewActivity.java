/*
 * Shows one full-size image in a zoomable GestureImageView. The image is described by a
 * BigImageInfo read from the intent under AppConfig.imageDirName and loaded through the shared
 * ImageLoader. initData builds the display options and sets up the top bar before calling
 * showBigImage. BigImageLoadingListener receives the load callbacks with this activity.
 */
package com.norbenex.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norbenex.AppConfig;
import com.norbenex.R;
import com.norbenex.entity.BigImageInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.polites.android.GestureImageView;

public class BigImageViewActivity extends BaseActivity {

	private GestureImageView imageView;
	private BigImageInfo imageInfo;
	DisplayImageOptions displayOptions;
	private void showBigImage() {
		// Loading is asynchronous, and progress and results are reported to
		// BigImageLoadingListener.
		imageLoader.displayImage(imageInfo.getBig_url(), imageView, displayOptions, new BigImageLoadingListener(this));
	}

	protected void initLayout() {
		setContentView(R.layout.activity_big_image);
	}

	protected void handleClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_left_btn:
			finish();
			break;
		}
	}

	protected void findViews() {
		imageView = (GestureImageView) findViewById(R.id.big_image);
		leftButton = (Button) findViewById(R.id.topbar_left_btn);
		rightButton = (Button) findViewById(R.id.topbar_right_btn);
		titleText = (TextView) findViewById(R.id.topbar_title);
		rightProgress = (ProgressBar) findViewById(R.id.topbar_right_progress);
		leftProgress = (ProgressBar) findViewById(R.id.topbar_left_progress);
	}

	protected void setListeners() {
		this.leftButton.setOnClickListener(this);

	}

	protected void initData() {
		// A failure image replaces empty or bad URIs and failed loads or decodes, downloads are
		// cached in memory and on disk, and images fade in over 300 ms.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.zc3_failed) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.zc3_failed) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.displayer(new FadeInBitmapDisplayer(300)).build();// 显示淡入淡出效果
		this.titleText.setText("图片");
		this.leftButton.setVisibility(View.VISIBLE);
		this.rightButton.setVisibility(View.GONE);
		// The right spinner is shown before the load starts.
		this.rightProgress.setVisibility(View.VISIBLE);
		// If the extra is missing, imageInfo is null and showBigImage throws on getBig_url.
		this.imageInfo = (BigImageInfo) this.getIntent().getSerializableExtra(AppConfig.imageDirName);
		showBigImage();
	}
}
