// Stand-in for the Weibo SDK's Weibo entry (obfuscated name c): app key, redirect URL, and authorize via the app's SinaGetTokenActivity.
package com.weibo.sdk.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class c {
	public static final String AUTHORIZE_URL = "https://api.weibo.com/oauth2/authorize";
	/** The listener of the pending authorization, read by SinaGetTokenActivity. */
	public static e f;
	private static c instance;
	public static String appKey;
	public static String redirectUrl;

	/** getInstance */
	public static synchronized c a(String key, String redirect) {
		if (instance == null) {
			instance = new c();
		}
		appKey = key;
		redirectUrl = redirect;
		return instance;
	}

	/** authorize: the web page's redirect carries the token (response_type=token). */
	public void a(Context context, e listener) {
		f = listener;
		String url = AUTHORIZE_URL + "?client_id=" + Uri.encode(appKey) + "&response_type=token&redirect_uri="
				+ Uri.encode(redirectUrl) + "&display=mobile";
		Intent intent = new Intent();
		// Opens the app's own SinaGetTokenActivity with the URL in the extra "info", whereas the
		// SDK shows its own web dialog.
		intent.setClassName(context, "com.norbenex.ui.SinaGetTokenActivity");
		intent.putExtra("info", url);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
