// Stand-in for the WeChat SDK's API object (obfuscated name b): register, installed/supported checks, send (recorded, no client).
package com.tencent.mm.sdk.openapi;

public class b {
	/** Whether a WeChat client counts as installed; false unless a test sets it. */
	public static boolean installed;
	/** The API level the client supports; 0 unless a test sets it. */
	public static int supportApi;
	/** The last request sent and the app id registered. */
	public static d lastRequest;
	public static String registeredAppId;

	/** registerApp */
	public boolean a(String appId) {
		registeredAppId = appId;
		return true;
	}

	/** isWXAppInstalled */
	public boolean a() {
		return installed;
	}

	/** isWXAppSupportAPI */
	public boolean b() {
		return installed && supportApi > 0;
	}

	/** getWXAppSupportAPI */
	public int c() {
		return installed ? supportApi : 0;
	}

	/** sendReq */
	public boolean a(d req) {
		// Returns true even when installed is false; the library returns false without a WeChat
		// client.
		lastRequest = req;
		return true;
	}
}
