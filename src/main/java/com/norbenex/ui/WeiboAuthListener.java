/*
 * Weibo authorization listener for InviteActivity. The Bundle overload reads access_token and
 * expires_in and stores a new a_2 built from them in AppConfig.weiboInstance. When a() on that
 * object returns true, the token is saved with AccessTokenKeeper and a success toast is shown. The
 * other three overloads each show a long toast, either a cancel text or the argument's message.
 */
package com.norbenex.ui;

import android.os.Bundle;
import android.widget.Toast;

import com.norbenex.AppConfig;
import com.norbenex.R;
import com.norbenex.utils.AccessTokenKeeper;
import com.norbenex.utils.ToastUtils;
import com.weibo.sdk.android.a_2;

/**
 * @Description: 微博的认证
 */
class WeiboAuthListener implements com.weibo.sdk.android.e {

    final InviteActivity activity;

    WeiboAuthListener(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Bundle values) {
        // 从 Bundle 中解析 Token
        String token = values.getString("access_token");
        String expires_in = values.getString("expires_in");
        // The shared instance is replaced before the check, so even when a() returns false the new
        // object stays in AppConfig.
        AppConfig.weiboInstance = new a_2(token, expires_in);
        if (AppConfig.weiboInstance.a()) {
            // 保存 Token
            AccessTokenKeeper.writeAccessToken(activity, AppConfig.weiboInstance);
            ToastUtils.showToast(activity.appContext, R.string.authorize_success);
        }
    }

    @Override
    public void a() {
        Toast.makeText(activity.getApplicationContext(), "Auth cancel", Toast.LENGTH_LONG).show();
    }

    @Override
    public void a(com.weibo.sdk.android.g e) {
        Toast.makeText(activity.getApplicationContext(), "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void a(com.weibo.sdk.android.f e) {
        Toast.makeText(activity.getApplicationContext(), "Auth error : " + e.getMessage(), Toast.LENGTH_LONG).show();
    }

}
