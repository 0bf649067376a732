/*
 * Handles the HTTP reply that loads evaluation scores for ServiceEvaluationActivity. On success
 * the reply's info field is parsed into a DoctorScore, stored on the activity and then displayed
 * through showScores. A false result shows the server's message as a toast, and a transport
 * failure is only logged.
 */
package com.norbenex.ui;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.norbenex.entity.DoctorScore;
import com.norbenex.entity.PalmClinicResult;
import com.norbenex.http.HttpCallback;
import com.norbenex.utils.LogUtils;
import com.norbenex.utils.ToastUtils;

class EvaluationCallback extends HttpCallback {
    final ServiceEvaluationActivity activity;

    EvaluationCallback(ServiceEvaluationActivity serviceEvaluationActivity)
    {
        activity = serviceEvaluationActivity;
    }

    @Override
    public void onFailure(Throwable error, String content)
    {
        super.onFailure(error, content);
        LogUtils.d(ServiceEvaluationActivity.TAG, "\u9519\u8bef\u4fe1\u606f:" + content);
    }

    @Override
    public void onFinish()
    {
        super.onFinish();
        // The inline loading view is hidden once the request ends.
        activity.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(int statusCode, String content)
    {
        super.onSuccess(statusCode, content);
        // The envelope is parsed once here, and its info field holds a nested JSON string that is
        // parsed again below.
        PalmClinicResult result = JSON.parseObject(content, PalmClinicResult.class);
        if (result.isResult())
        {
            activity.doctorScore = JSON.parseObject(result.getInfo(), DoctorScore.class);
            activity.showScores();
            return;
        } else
        {
            ToastUtils.showToast(activity.appContext, result.getMessage());
            return;
        }
    }
}
