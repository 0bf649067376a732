/*
 * When the WebView reports that the help page has finished, this client hides both the loading
 * view and the right-side progress bar. Nothing else about loading changes.
 */
package com.norbenex.ui;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Hides the loading indicators once the help page has loaded.
 */
class HelpWebViewClient extends WebViewClient {

    final HelpActivity activity;

    HelpWebViewClient(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.loadingView.setVisibility(View.GONE);
        activity.rightProgress.setVisibility(View.GONE);
    }

}
