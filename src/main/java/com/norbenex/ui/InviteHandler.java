/*
 * Turns share-outcome messages into UI feedback on InviteActivity. A what of 136 toasts success,
 * 153 toasts failure, and 25 toasts the text carried in obj. Each of these cases finishes the
 * activity, but only 136 and 153 also dismiss the loading dialog. Any other what value is ignored.
 */
package com.norbenex.ui;

import android.os.Handler;
import android.os.Message;

import com.norbenex.utils.LoadingDialogUtils;
import com.norbenex.utils.ToastUtils;

/**
 * @Description: 分享的Handler
 */
class InviteHandler extends Handler {

    final InviteActivity activity;

    InviteHandler(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 136:
                LoadingDialogUtils.dismissLoading();
                ToastUtils.showToast(activity.appContext, "分享成功");
                // The isFinishing check keeps a later message from calling finish a second time.
                if (!activity.isFinishing()) activity.finish();
                break;
            case 153:
                LoadingDialogUtils.dismissLoading();
                ToastUtils.showToast(activity.appContext, "分享失败");
                if (!activity.isFinishing()) activity.finish();
                break;
            case 25:
                ToastUtils.showToast(activity.appContext, (String) msg.obj);
                if (!activity.isFinishing()) activity.finish();
                break;
        }
    }
}
