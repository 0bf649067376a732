/*
 * Loads a doctor's profile for DoctorInfoActivity. When the flag is true, info is parsed as a
 * Doctor and stored in the activity's doctor field. When the flag is false, the server's message
 * is shown as a toast. Transport failures are only logged, and onFinish hides the loading view.
 */
package com.norbenex.ui;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.norbenex.entity.Doctor;
import com.norbenex.entity.PalmClinicResult;
import com.norbenex.http.HttpCallback;
import com.norbenex.utils.LogUtils;
import com.norbenex.utils.ToastUtils;

class DoctorInfoLoadCallback extends HttpCallback {
    final DoctorInfoActivity activity;

    DoctorInfoLoadCallback(DoctorInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        super.onSuccess(statusCode, content);
        PalmClinicResult result = JSON.parseObject(content, PalmClinicResult.class);
        if(result.isResult()) {
            this.activity.doctor = JSON.parseObject(result.getInfo(), Doctor.class);
            // If info parses to null, showDoctorInfo is skipped, and the screen shows no profile
            // and no message.
            if(this.activity.doctor != null) {
                this.activity.showDoctorInfo();
            }
        } else {
            ToastUtils.showToast(this.activity.appContext, result.getMessage());
        }

    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        LogUtils.log(DoctorInfoActivity.TAG, "错误信息:" + content);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        this.activity.loadingView.setVisibility(View.GONE);
    }
}
