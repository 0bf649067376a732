/*
 * Tracks a status request on the phone-linked patient screen. The loading dialog opens in onStart
 * and closes in onFinish, and the reply decides only whether a toast appears.
 */
package com.norbenex.ui;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.norbenex.entity.PalmClinicResult;
import com.norbenex.http.HttpCallback;
import com.norbenex.utils.LoadingDialogUtils;
import com.norbenex.utils.ToastUtils;

class PatientPhoneStatusCallback extends HttpCallback {

    final PatientDeatilByPhoneActivity activity;

    PatientPhoneStatusCallback(final PatientDeatilByPhoneActivity activity) {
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
        // Both branches hide the loading view, and only a rejected result also shows the server's
        // message. Nothing from the reply's info is used.
        if (result.isResult()) {
            activity.loadingView.setVisibility(View.GONE);
        } else {
            ToastUtils.showToast(activity.appContext, result.getMessage());
            activity.loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        LoadingDialogUtils.dismissDialog();
    }
}
