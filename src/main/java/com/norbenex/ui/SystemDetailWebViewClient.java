/*
 * Hides SystemDetaliActivity's progress indicator and loading view once the WebView reports that a
 * page has finished loading. Nothing here shows them again, so they stay hidden for any later
 * pages.
 */
package com.norbenex.ui;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 详细信息->页面加载完成后隐藏加载视图
 */
class SystemDetailWebViewClient extends WebViewClient {

    final SystemDetaliActivity activity;

    SystemDetailWebViewClient(SystemDetaliActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.rightProgress.setVisibility(View.GONE);
        activity.loadingView.setVisibility(View.GONE);
    }
}
