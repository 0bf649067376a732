/*
 * Handles the reply for a page of patients. Unlike the other list callbacks here, it only parses
 * the batch into activity.newItems and leaves merging and display to
 * NewPatientActivity.showResult.
 */
package com.norbenex.ui;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.norbenex.entity.PalmClinicResult;
import com.norbenex.entity.Patient;
import com.norbenex.http.HttpCallback;
import com.norbenex.utils.LogUtils;
import com.norbenex.utils.ToastUtils;

class PatientListCallback extends HttpCallback {

    final NewPatientActivity activity;

    PatientListCallback(final NewPatientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        super.onSuccess(statusCode, content);

        PalmClinicResult result = JSON.parseObject(content,
                PalmClinicResult.class);
        if (result.isResult()) {
            String info = result.getInfo();

            activity.newItems = JSON.parseArray(info, Patient.class);
            // newItems is assigned first, so showResult works on the batch just parsed.
            activity.showResult();
        } else {
            ToastUtils.showToast(activity.appContext, result.getMessage());
            activity.loadingView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        // A transport failure only logs and hides the loading view; loadFailed is not called here.
        LogUtils.log(NewPatientActivity.tag, "错误信息:" +content);
        activity.loadingView.setVisibility(View.GONE);
    }
}
