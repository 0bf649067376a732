/*
 * Tracks the save request on the phone-linked patient screen. A loading dialog is shown in onStart
 * and dismissed in onFinish. An accepted reply shows a success toast and closes the activity.
 */
package com.norbenex.ui;

import com.alibaba.fastjson.JSON;
import com.norbenex.entity.PalmClinicResult;
import com.norbenex.http.HttpCallback;
import com.norbenex.utils.LoadingDialogUtils;
import com.norbenex.utils.LogUtils;
import com.norbenex.utils.ToastUtils;

class PatientPhoneSaveCallback extends HttpCallback {

    final PatientDeatilByPhoneActivity activity;

    PatientPhoneSaveCallback(final PatientDeatilByPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        LoadingDialogUtils.showDialog(activity);
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        super.onSuccess(statusCode, content);

        PalmClinicResult result = JSON.parseObject(content,
                PalmClinicResult.class);
        if (result.isResult()) {
            ToastUtils.showToast(activity.appContext, "患者标签添加成功!");
            // The screen is finished only on success, so after a rejection it stays open for
            // another try.
            activity.finish();
        } else {
            ToastUtils.showToast(activity.appContext, result.getMessage());
        }

    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        // A transport failure is only logged; no toast is shown.
        LogUtils.log(PatientDeatilByPhoneActivity.TAG, "错误信息:" +content);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        LoadingDialogUtils.dismissDialog();
    }

}
