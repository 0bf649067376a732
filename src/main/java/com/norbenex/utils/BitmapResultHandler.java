/*
 * Delivers a load result to the callback on the thread whose looper the handler was created on.
 * Message 17 passes the bitmap, 18 passes null, and any other code is ignored.
 */
package com.norbenex.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class BitmapResultHandler extends Handler {
	final ImageLoader2 loader;
	private BitmapCallback callback;

	public BitmapResultHandler(ImageLoader2 loader, BitmapCallback callback) {

		this.loader = loader;
		this.callback = callback;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 17:
				callback.onBitmapLoaded((Bitmap) msg.obj);
				break;
			case 18:
				callback.onBitmapLoaded(null);
				break;
		}
	}
}
