// Stand-in for the Weibo SDK's RequestListener (obfuscated name net.g): result or error of an API request.
package com.weibo.sdk.android.net;

public interface g {
	/** onComplete */
	void a(String response);

	/** onError */
	void a(com.weibo.sdk.android.g e);
}
