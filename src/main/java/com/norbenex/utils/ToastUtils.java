/*
 * Shows short toasts centred on screen and raised 60 pixels, built from a string, from a string
 * resource id, or from an image resource alone.
 */
package com.norbenex.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.Toast;

/**
 * toast
 * 
 */
public class ToastUtils {

	/**
	 * The int overload takes a string resource id, not a number to display.
	 */
	public static void showToast(Context context, int msg) {
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, -60);
		toast.show();
	}
	
	public static void showToast(Context context, String msg) {
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, -60);
		toast.show();
	}
	
	/**
	 * 从资源中加载图片显示
	 *
	 * @param context
	 * @param resourceId
	 */
	public static void showImageToast(Context context, int resourceId) {
		ImageView imageView = new ImageView(context);
		imageView.setBackgroundResource(resourceId);
		// A Toast built with its constructor needs setView before show.
		Toast dialog = new Toast(context);
		dialog.setGravity(Gravity.CENTER, 0, -60);
		dialog.setView(imageView);
		dialog.show();
	}
}
