/*
 * Handles the add-tag response for the AddCaseTips screen. A loading dialog shows from onStart
 * until onFinish, and the body is parsed into a PalmClinicResult. Success shows a confirmation
 * toast and finishes the screen; failure shows the server's message.
 */
package com.norbenex.ui;

import com.alibaba.fastjson.JSON;
import com.norbenex.http.HttpCallback;
import com.norbenex.entity.PalmClinicResult;
import com.norbenex.utils.LoadingDialogUtils;
import com.norbenex.utils.LogUtils;
import com.norbenex.utils.ToastUtils;

/**
 * 添加患者标签->添加标签请求回调
 */
class TipAddCallback extends HttpCallback {
    final AddCaseTips tips;

    TipAddCallback(AddCaseTips tips) {
        this.tips = tips;
    }

    @Override
    public void onStart() {
        super.onStart();
        LoadingDialogUtils.show(this.tips);
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        super.onSuccess(statusCode, content);
        PalmClinicResult result = JSON.parseObject(content, PalmClinicResult.class);
        if (result.isResult()) {
            ToastUtils.showToast(this.tips.appContext, "患者标签添加成功!");
            this.tips.finish();
        } else {
            ToastUtils.showToast(this.tips.appContext, result.getMessage());
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        // A transport failure is only logged with its response text; the screen stays open and no
        // toast is shown.
        LogUtils.error(AddCaseTips.TAG, "错误信息:" + content);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        LoadingDialogUtils.dismiss();
    }
}
