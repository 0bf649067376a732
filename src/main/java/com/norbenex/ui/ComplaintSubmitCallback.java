/*
 * Handles the reply to a complaint submission. The loading dialog is shown in onStart and
 * dismissed in onFinish. When the flag is true, the submit-success string is shown and the
 * activity finishes. When the flag is false, the server's message is shown and the form stays open
 * for another try. Transport failures are only logged.
 */
package com.norbenex.ui;

import com.alibaba.fastjson.JSON;
import com.norbenex.R;
import com.norbenex.entity.PalmClinicResult;
import com.norbenex.http.HttpCallback;
import com.norbenex.utils.LoadingDialogUtils;
import com.norbenex.utils.LogUtils;
import com.norbenex.utils.ToastUtils;

class ComplaintSubmitCallback extends HttpCallback {
    final ComplaintActivity activity;

    ComplaintSubmitCallback(ComplaintActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        LoadingDialogUtils.show(this.activity);
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        super.onSuccess(statusCode, content);
        PalmClinicResult result = JSON.parseObject(content, PalmClinicResult.class);
        if(result.isResult()) {
            ToastUtils.showToast(this.activity.appContext, R.string.submit_success);
            this.activity.finish();
        } else {
            ToastUtils.showToast(this.activity.appContext, result.getMessage());
        }

    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        LogUtils.log(ComplaintActivity.TAG, "错误信息:" + content);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        LoadingDialogUtils.dismiss();
    }
}
