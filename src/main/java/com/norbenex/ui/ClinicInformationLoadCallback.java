/*
 * Fills the clinic information screen from the server. When the envelope's flag is true, info is
 * parsed as a ClinicInformation, and its doctor introduction and good-at text are copied into the
 * two edit fields. When the flag is false, the server's message is shown as a toast. Transport
 * failures are only logged, and onFinish hides the loading view.
 */
package com.norbenex.ui;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.norbenex.entity.ClinicInformation;
import com.norbenex.entity.PalmClinicResult;
import com.norbenex.http.HttpCallback;
import com.norbenex.utils.LogUtils;
import com.norbenex.utils.ToastUtils;

class ClinicInformationLoadCallback extends HttpCallback {
    final ClinicInformationActivity activity;

    ClinicInformationLoadCallback(ClinicInformationActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        super.onSuccess(statusCode, content);
        PalmClinicResult result = JSON.parseObject(content, PalmClinicResult.class);
        if(result.isResult()) {
            ClinicInformation information = JSON.parseObject(result.getInfo(), ClinicInformation.class);
            // If info parses to null, both edit fields keep the text they already had, and no
            // message is shown.
            if(information != null) {
                this.activity.introductionEdit.setText(information.getDoctor_introduction());
                this.activity.goodAtEdit.setText(information.getDoctor_goodat());
            }
        } else {
            ToastUtils.showToast(this.activity.appContext, result.getMessage());
        }

    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        LogUtils.log(ClinicInformationActivity.TAG, "错误信息:" + content);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        this.activity.loadingView.setVisibility(View.GONE);
    }
}
