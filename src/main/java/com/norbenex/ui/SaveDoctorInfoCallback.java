package com.norbenex.ui;

import com.alibaba.fastjson.JSON;
import com.norbenex.R;
import com.norbenex.entity.PalmClinicResult;
import com.norbenex.http.HttpCallback;
import com.norbenex.utils.LoadingDialogUtil;
import com.norbenex.utils.LogUtil;
import com.norbenex.utils.ToastUtil;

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
        LogUtil.d(RegistSecondActivity.TAG, (new StringBuilder("\u9519\u8bef\u4fe1\u606f:")).append(s).toString());
    }

    @Override
    public void onFinish()
    {
        super.onFinish();
        LoadingDialogUtil.dismiss();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        LoadingDialogUtil.show(activity);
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
            ToastUtil.showToast(activity.appContext, R.string.update_doctor_success);
            activity.finish();
            return;
        } else
        {
            ToastUtil.showToast(activity.appContext, result.getMessage());
            return;
        }
    }
}
