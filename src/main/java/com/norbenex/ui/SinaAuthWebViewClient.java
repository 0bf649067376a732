/*
 * Watches the Weibo login web view for navigation to the redirect address. Such a load is stopped
 * and its URL goes to the activity's handleRedirect. Other pages load normally, and the activity's
 * progress indicator is shown while a page loads.
 */
package com.norbenex.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 微博登录->授权页面跳到回调地址时交给handleRedirect处理
 */
class SinaAuthWebViewClient extends WebViewClient {

    /** 回调地址, the redirect URL InviteActivity gives the Weibo API */
    static final String REDIRECT_URL = "http://www.clinic.example";

    final SinaGetTokenActivity activity;

    SinaAuthWebViewClient(SinaGetTokenActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // This is a prefix match, so any path or query after the address also counts.
        if (url.startsWith(REDIRECT_URL)) {
            view.stopLoading();
            activity.handleRedirect(view, url);
            return true;
        }
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // shouldOverrideUrlLoading is not called for loads started with loadUrl, so the redirect
        // is checked here as well.
        if (url.startsWith(REDIRECT_URL)) {
            view.stopLoading();
            activity.handleRedirect(view, url);
            return;
        }
        super.onPageStarted(view, url, favicon);
        activity.rightProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.rightProgress.setVisibility(View.GONE);
    }

}
