/*
 * Receives the result of an asynchronous bitmap load; the bitmap is null when the load fails.
 */
package com.norbenex.utils;

import android.graphics.Bitmap;

/**
 * Bitmap加载是异步的， 需要实现这个callback，实现时传递给loadBitmap方法
 *
 */
public interface BitmapCallback {
	public abstract void onBitmapLoaded(Bitmap bitmap);
}
