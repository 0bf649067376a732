/*
 * Hides the BigImageViewActivity top-bar progress bar when an image load ends. That covers
 * cancelled, completed and failed loads.
 */
package com.norbenex.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

class BigImageLoadingListener implements ImageLoadingListener {
	final BigImageViewActivity activity;

	BigImageLoadingListener(BigImageViewActivity bigImageViewActivity) {
		activity = bigImageViewActivity;
	}

	/**
	 * All three end states hide the same progress bar, so it goes away whether or not a bitmap
	 * arrived.
	 */
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		activity.rightProgress.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		activity.rightProgress.setVisibility(View.GONE);

	}

	@Override
	public void onLoadingFailed(String imageUri, View view,
			FailReason failReason) {
		activity.rightProgress.setVisibility(View.GONE);
	}

	/**
	 * Starting a load leaves the progress bar as it is.
	 */
	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}
}
