package com.norbenex.ui;

import com.alibaba.fastjson.JSON;
import com.norbenex.R;
import com.norbenex.entity.PalmClinicResult;
import com.norbenex.http.HttpCallback;
import com.norbenex.utils.LoadingDialogUtils;
import com.norbenex.utils.LogUtils;
import com.norbenex.utils.ToastUtils;

/**
 * Handles saving the doctor's profile. It shows a loading dialog for the life of the request.
 */
class SaveDoctorInfoCallback extends HttpCallback {
    final RegistSecondActivity activity;

    SaveDoctorInfoCallback(RegistSecondActivity registsecondactivity)
    {
        activity = registsecondactivity;
    }

    @Override
    public void onFailure(Throwable throwable, String s)
    {
        super.onFailure(throwable, s);
        LogUtils.d(RegistSecondActivity.TAG, (new StringBuilder("\u9519\u8bef\u4fe1\u606f:")).append(s).toString());
    }

    @Override
    public void onFinish()
    {
        super.onFinish();
        LoadingDialogUtils.dismiss();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        LoadingDialogUtils.show(activity);
    }

    @Override
    public void onSuccess(int i, String s)
    {
        super.onSuccess(i, s);
        PalmClinicResult result = JSON.parseObject(s, PalmClinicResult.class);
        // On success the activity is closed. On failure it stays open with the server's message so
        // the user can retry.
        if (result.isResult())
        {
            ToastUtils.showToast(activity.appContext, R.string.update_doctor_success);
            activity.finish();
            return;
        } else
        {
            ToastUtils.showToast(activity.appContext, result.getMessage());
            return;
        }
    }
}
