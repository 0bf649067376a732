// Stand-in for the pull-to-refresh library's OnRefreshListener (obfuscated name j): one callback for any pull.
package com.handmark.pulltorefresh.library;

import android.view.View;

public interface j<V extends View> {
	/** onRefresh */
	void a(PullToRefreshBase<V> refreshView);
}
