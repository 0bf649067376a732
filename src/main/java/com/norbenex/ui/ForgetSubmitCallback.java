/*
 * Completes the password reset, with a loading dialog covering the request from onStart to
 * onFinish. An accepted new password shows a confirmation toast, opens the login screen and
 * finishes this screen. A rejected one shows the server message and keeps the form. A transport
 * failure is only logged.
 */
package com.norbenex.ui;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.norbenex.R;
import com.norbenex.entity.PalmClinicResult;
import com.norbenex.http.HttpCallback;
import com.norbenex.utils.LoadingDialogUtils;
import com.norbenex.utils.LogUtils;
import com.norbenex.utils.ToastUtils;

/**
 * Handles the response to the new password submission and returns to the
 * login screen on success.
 */
class ForgetSubmitCallback extends HttpCallback {

    final ForgetPasswordSecondActivity activity;

    ForgetSubmitCallback(ForgetPasswordSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        LoadingDialogUtils.show(activity);
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        super.onSuccess(statusCode, content);
        PalmClinicResult result = JSON.parseObject(content,
                PalmClinicResult.class);

        if (result.isResult()) {
            ToastUtils.showToast(activity.appContext,
                    R.string.update_password_success);
            // Finishing after starting LoginActivity takes the reset screen off the back stack, so
            // back does not return to it.
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
            activity.finish();
        } else {
            ToastUtils.showToast(activity.appContext, result.getMessage());
        }
    }
    
    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        LogUtils.log(ForgetPasswordSecondActivity.TAG, "错误信息:"+content);
    }
    
    @Override
    public void onFinish() {
        super.onFinish();
        LoadingDialogUtils.dismiss();
    }

}
