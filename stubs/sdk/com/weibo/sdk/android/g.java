// Stand-in for the Weibo SDK's WeiboException (obfuscated name g): an error message with its error code.
package com.weibo.sdk.android;

public class g extends Exception {
	public final int statusCode;

	public g(String message, int statusCode) {
		super(message);
		this.statusCode = statusCode;
	}
}
