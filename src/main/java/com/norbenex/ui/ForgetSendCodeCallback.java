/*
 * Handles the answer to a verification code request on the forgot-password screen. An accepted
 * request sets countdownSeconds to 60, clears isCounting so the next tick stores a new start time,
 * and starts the countdown. A rejected request or a transport failure instead restores the retry
 * label, the enabled state and the normal background, so the user can ask again.
 */
package com.norbenex.ui;

import com.alibaba.fastjson.JSON;
import com.norbenex.R;
import com.norbenex.entity.PalmClinicResult;
import com.norbenex.http.HttpCallback;
import com.norbenex.utils.LogUtils;
import com.norbenex.utils.ToastUtils;

/**
 * Handles the response to a verification code request: starts the countdown
 * on success, otherwise re-enables the button.
 */
class ForgetSendCodeCallback extends HttpCallback {

    final ForgetPasswordSecondActivity activity;

    ForgetSendCodeCallback(ForgetPasswordSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        super.onSuccess(statusCode, content);
        PalmClinicResult result = JSON.parseObject(content,
                PalmClinicResult.class);

        if (result.isResult()) {
            ToastUtils.showToast(activity.appContext,
                    R.string.regist_first_code_tips);
            // These two fields are set before startCountdown because each CountdownTask run
            // decrements countdownSeconds and reads isCounting.
            activity.countdownSeconds = 60;
            activity.isCounting = false;
            activity.startCountdown();
        } else {
            activity.verificationButton
                    .setText(R.string.reigst_first_again_get_code);
            activity.verificationButton.setEnabled(true);
            activity.verificationButton.setBackgroundResource(R.drawable.login_btn_selector);
            ToastUtils.showToast(activity.appContext, result.getMessage());
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        // This is the same button reset as the rejected branch, but without a toast.
        LogUtils.log(ForgetPasswordSecondActivity.TAG, "错误信息" + content);
        activity.verificationButton
                .setText(R.string.reigst_first_again_get_code);
        activity.verificationButton.setEnabled(true);
        activity.verificationButton.setBackgroundResource(R.drawable.login_btn_selector);

    }

}
