// Stand-in for the Weibo SDK's WeiboAuthListener (obfuscated name e): authorization outcome callbacks.
package com.weibo.sdk.android;

import android.os.Bundle;

public interface e {
	/** onComplete: the redirect's parameters */
	void a(Bundle values);

	/** onCancel */
	void a();

	/** onWeiboException */
	void a(g e);

	/** onError */
	void a(f e);
}
