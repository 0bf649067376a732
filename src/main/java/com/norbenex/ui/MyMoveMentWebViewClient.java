/*
 * WebView client for MyMoveMentActivity. It logs each resource URL, hides both progress views when
 * a page finishes, and hands tel: links to dial instead of navigating to them.
 */
package com.norbenex.ui;

import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class MyMoveMentWebViewClient extends WebViewClient {

    final MyMoveMentActivity activity;

    MyMoveMentWebViewClient(MyMoveMentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        Log.d(MyMoveMentActivity.className, "" + url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.rightProgress.setVisibility(View.GONE);
        activity.loadingView.setVisibility(View.GONE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.d(MyMoveMentActivity.className, "" + url);
        // The prefix check ignores case, so TEL:123 also matches. Returning false lets the WebView
        // load every other URL itself.
        if (url == null || !url.regionMatches(true, 0, "tel:", 0, 4)) {
            return false;
        }
        // split with a limit of -1 keeps empty parts. For example, tel:123 yields 123, and any
        // text after a second colon is dropped.
        String phoneNum = url.split(":", -1)[1];
        activity.webView.stopLoading();
        activity.dial(phoneNum);
        return true;
    }

}
