// Stand-in for the Weibo SDK's WeiboDialogError (obfuscated name f): an error of the authorization page.
package com.weibo.sdk.android;

public class f extends Exception {
	public f(String message) {
		super(message);
	}
}
