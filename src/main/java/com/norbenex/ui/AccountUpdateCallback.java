/*
 * Handles the response to the account update request for UpdateMyAccountActivity. A loading dialog
 * is shown in onStart and dismissed in onFinish. The JSON body is parsed into a PalmClinicResult.
 * A true result shows a success toast and closes the activity, and a false one shows the server's
 * message.
 */
package com.norbenex.ui;

import com.alibaba.fastjson.JSON;
import com.norbenex.R;
import com.norbenex.http.HttpCallback;
import com.norbenex.entity.PalmClinicResult;
import com.norbenex.utils.LoadingDialogUtils;
import com.norbenex.utils.LogUtils;
import com.norbenex.utils.ToastUtils;

/**
 * 完善账号资料->更新账号请求回调
 */
class AccountUpdateCallback extends HttpCallback {
    final UpdateMyAccountActivity activity;

    AccountUpdateCallback(UpdateMyAccountActivity activity) {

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
        if (result.isResult()) {
            ToastUtils.showToast(this.activity.appContext, R.string.update_success);
            // The activity is finished only after the server confirms the update, so a rejected
            // update keeps the user's input on screen.
            this.activity.finish();
        } else {
            ToastUtils.showToast(this.activity.appContext, result.getMessage());
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        // A transport failure is only logged with its response text; no toast is shown, and
        // onFinish still closes the loading dialog.
        LogUtils.error(UpdateMyAccountActivity.TAG, "错误信息:" + content);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        LoadingDialogUtils.dismiss();
    }
}
