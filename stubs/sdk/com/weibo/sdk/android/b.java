// Stand-in for the Weibo SDK's StatusesAPI (obfuscated name b): posts a status, with or without a picture, recorded locally (no network).
package com.weibo.sdk.android;

import com.alibaba.fastjson.JSONObject;

public class b {
	/** The statuses posted so far (text and picture path of the last one). */
	public static int posted;
	public static String lastText;
	public static String lastImagePath;

	private final a_2 token;

	public b(a_2 token) {
		this.token = token;
	}

	/** upload: a status with a picture */
	public void a(String text, String imagePath, String lat, String lon, com.weibo.sdk.android.net.g listener) {
		post(text, imagePath, lat, lon, listener);
	}

	/** update: a text status */
	public void a(String text, String lat, String lon, com.weibo.sdk.android.net.g listener) {
		post(text, null, lat, lon, listener);
	}

	private void post(final String text, final String imagePath, final String lat, final String lon,
			final com.weibo.sdk.android.net.g listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (token == null || !token.a()) {
					listener.a(new g("invalid_access_token", 21332));
					return;
				}
				// The reply holds only id, text, lat, long and original_pic, far fewer fields than
				// a real Weibo status.
				JSONObject status = new JSONObject();
				synchronized (b.class) {
					status.put("id", ++posted);
					lastText = text;
					lastImagePath = imagePath;
				}
				status.put("text", text);
				status.put("lat", lat);
				status.put("long", lon);
				if (imagePath != null) {
					status.put("original_pic", imagePath);
				}
				listener.a(status.toJSONString());
			}
		}).start();
	}
}
