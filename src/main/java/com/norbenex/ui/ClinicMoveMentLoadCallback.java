/*
 * Receives one page of movements for ClinicMoveMentActivity. When the flag is true, the info array
 * is parsed into newMovements rather than movements, and showMovements is called to display it.
 * When the flag is false, the server's message is shown as a toast. Both a false flag and a
 * transport failure hide the loading view and call loadFailed; a transport failure also logs the
 * content.
 */
package com.norbenex.ui;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.norbenex.entity.MoveMent;
import com.norbenex.entity.PalmClinicResult;
import com.norbenex.http.HttpCallback;
import com.norbenex.utils.LogUtils;
import com.norbenex.utils.ToastUtils;

class ClinicMoveMentLoadCallback extends HttpCallback {
    final ClinicMoveMentActivity activity;

    ClinicMoveMentLoadCallback(ClinicMoveMentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        super.onSuccess(statusCode, content);
        PalmClinicResult result = JSON.parseObject(content, PalmClinicResult.class);
        if(result.isResult()) {
            String info = result.getInfo();
            this.activity.newMovements = JSON.parseArray(info, MoveMent.class);
            this.activity.showMovements();
        } else {
            ToastUtils.showToast(this.activity.appContext, result.getMessage());
            this.activity.loadingView.setVisibility(View.GONE);
            this.activity.loadFailed();
        }

    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        LogUtils.log(ClinicMoveMentActivity.TAG, "错误信息:" + content);
        this.activity.loadingView.setVisibility(View.GONE);
        this.activity.loadFailed();
    }
}
