/*
 * Ends the wait for cache clearing on MoreActivity. Any message it receives, whatever its what
 * value, dismisses the loading dialog.
 */
package com.norbenex.ui;

import android.os.Handler;
import android.os.Message;

import com.norbenex.utils.LoadingDialogUtils;

class MoreHandler extends Handler {

    final MoreActivity activity;

    MoreHandler(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        //清除缓存完成
        LoadingDialogUtils.dismissLoading();
    }
}
