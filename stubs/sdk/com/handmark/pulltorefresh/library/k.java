// Stand-in for the pull-to-refresh library's OnRefreshListener2 (obfuscated name k): separate pull-down and pull-up callbacks.
package com.handmark.pulltorefresh.library;

import android.view.View;

public interface k<V extends View> {
	void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

	void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
}
