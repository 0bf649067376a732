/*
 * Receives the verification detail for one patient. On an accepted reply, the info string is
 * parsed into a PatientDeaitl, stored in the activity's verifyDetail, and then
 * showVerifyDescription is called.
 */
package com.norbenex.ui;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.norbenex.entity.PalmClinicResult;
import com.norbenex.entity.PatientDeaitl;
import com.norbenex.http.HttpCallback;
import com.norbenex.utils.LogUtils;
import com.norbenex.utils.ToastUtils;

class PatientDetailCallback extends HttpCallback {

    final PatientDeatilByTwoDimensionalCodeActivity activity;

    PatientDetailCallback(final PatientDeatilByTwoDimensionalCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        super.onSuccess(statusCode, content);

        PalmClinicResult result = JSON.parseObject(content,
                PalmClinicResult.class);
        if (result.isResult()) {
            String info = result.getInfo();

            // Assigned before the call below, so the newly parsed detail is already in place when
            // showVerifyDescription runs.
            activity.verifyDetail = JSON.parseObject(info, PatientDeaitl.class);

            activity.showVerifyDescription();
        } else {
            // A rejection hides the loading view here. On success, the activity decides.
            ToastUtils.showToast(activity.appContext, result.getMessage());
            activity.loadingView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onFailure(Throwable error, String content) {
        // A transport failure is only logged and hides the loading view. Unlike a rejection, it
        // shows no toast.
        super.onFailure(error, content);
        LogUtils.log(PatientDeatilByTwoDimensionalCodeActivity.TAG, "错误信息:" +content);
        activity.loadingView.setVisibility(View.GONE);
    }
}
