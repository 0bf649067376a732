/*
 * Hides the registration agreement screen's right progress indicator and its loading view once the
 * web view reports that a page has finished loading. All other WebViewClient behaviour is left as
 * the default.
 */
package com.norbenex.ui;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class RegistAgreementWebViewClient extends WebViewClient {
  final RegistAgreementActivity activity;

  RegistAgreementWebViewClient(final RegistAgreementActivity registAgreementActivity) {
    activity = registAgreementActivity;
  }

  @Override
  public void onPageFinished(final WebView view, final String url) {
    super.onPageFinished(view, url);
    activity.rightProgress.setVisibility(View.GONE);
    activity.loadingView.setVisibility(View.GONE);
  }
}
