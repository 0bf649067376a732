/*
 * Forwards the outcome of a Weibo share to InviteActivity's uiHandler. The String overload posts
 * an empty 136 message. The other overload posts a what-25 message carrying the argument's
 * getMessage().
 */
package com.norbenex.ui;

import android.os.Message;

/**
 * @Description: 分享到微博的回调
 */
class InviteShareListener implements com.weibo.sdk.android.net.g {

    final InviteActivity activity;

    InviteShareListener(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.weibo.sdk.android.g e) {
        // obtainMessage takes a pooled Message already bound to uiHandler.
        Message message = activity.uiHandler.obtainMessage();
        message.what = 25;
        message.obj = e.getMessage();
        activity.uiHandler.sendMessage(message);
    }

    @Override
    public void a(String value) {
        activity.uiHandler.sendEmptyMessage(136);
    }

}
