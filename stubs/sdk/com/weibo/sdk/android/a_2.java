// Stand-in for the Weibo SDK's Oauth2AccessToken (obfuscated name a_2): access token and its expiry time.
package com.weibo.sdk.android;

import android.text.TextUtils;

public class a_2 {
	private String token = "";
	private long expiresTime;

	public a_2() {
	}

	/** expiresIn: seconds from now; null or "0" means no expiry. */
	public a_2(String token, String expiresIn) {
		a(token);
		if (!TextUtils.isEmpty(expiresIn) && !"0".equals(expiresIn)) {
			a(System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000);
		}
	}

	/** setToken */
	public void a(String token) {
		this.token = token;
	}

	/** setExpiresTime */
	public void a(long expiresTime) {
		this.expiresTime = expiresTime;
	}

	/** getToken */
	public String b() {
		return token;
	}

	/** getExpiresTime */
	public long c() {
		return expiresTime;
	}

	/** isSessionValid */
	public boolean a() {
		return !TextUtils.isEmpty(token) && (expiresTime == 0 || System.currentTimeMillis() < expiresTime);
	}
}
