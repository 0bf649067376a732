// Stand-in for the WeChat SDK's API factory (obfuscated name e): creates the API object.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class e {
	/** createWXAPI */
	public static b a(Context context, String appId, boolean checkSignature) {
		return new b();
	}
}
