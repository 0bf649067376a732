/*
 * WebView client for MoveMentActivity. It logs each resource URL, hides both progress views once a
 * page finishes, and turns tel: links into a call through callPhone instead of navigating to them.
 */
package com.norbenex.ui;

import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class MoveMentWebViewClient extends WebViewClient {

    final MoveMentActivity activity;

    MoveMentWebViewClient(MoveMentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        Log.d(MoveMentActivity.TAG, "" + url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.rightProgress.setVisibility(View.GONE);
        activity.loadingView.setVisibility(View.GONE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.d(MoveMentActivity.TAG, "" + url);
        // The prefix check ignores case, so TEL:123 also matches. Returning false lets the WebView
        // load every other URL itself.
        if (url == null || !url.regionMatches(true, 0, "tel:", 0, 4)) {
            return false;
        }
        // split with a limit of -1 keeps empty parts. For example, tel:123 yields 123, and any
        // text after a second colon is dropped.
        String phoneNum = url.split(":", -1)[1];
        activity.webView.stopLoading();
        activity.callPhone(phoneNum);
        return true;
    }

}
