package com.norbenex.ui;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.norbenex.entity.DoctorScore;
import com.norbenex.entity.PalmClinicResult;
import com.norbenex.http.HttpCallback;
import com.norbenex.utils.LogUtils;
import com.norbenex.utils.ToastUtils;

/**
 * Loads the doctor's score summary into the evaluation screen. It has no onStart, so no dialog is
 * shown.
 */
class EvaluationCallback extends HttpCallback {
    final ServiceEvaluationActivity activity;

    EvaluationCallback(ServiceEvaluationActivity serviceevaluationactivity)
    {
        activity = serviceevaluationactivity;
    }

    @Override
    public void onFailure(Throwable throwable, String s)
    {
        super.onFailure(throwable, s);
        LogUtils.d(ServiceEvaluationActivity.TAG, (new StringBuilder("\u9519\u8bef\u4fe1\u606f:")).append(s).toString());
    }

    @Override
    public void onFinish()
    {
        super.onFinish();
        // The inline loading view is hidden once the request ends.
        activity.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(int i, String s)
    {
        super.onSuccess(i, s);
        PalmClinicResult result = JSON.parseObject(s, PalmClinicResult.class);
        if (result.isResult())
        {
            // doctorScore is assigned before showScores() is called.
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
