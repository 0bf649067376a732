/*
 * Handles the reply to saving a doctor's edited details from RegistSecondActivity. onStart shows
 * the shared loading dialog, and onFinish dismisses it. A true result shows the
 * update_doctor_success string and finishes the screen. A false result shows the server's message
 * and leaves the screen open, and a transport failure is only logged.
 */
package com.norbenex.ui;

import com.alibaba.fastjson.JSON;
import com.norbenex.R;
import com.norbenex.entity.PalmClinicResult;
import com.norbenex.http.HttpCallback;
import com.norbenex.utils.LoadingDialogUtils;
import com.norbenex.utils.LogUtils;
import com.norbenex.utils.ToastUtils;

class SaveDoctorInfoCallback extends HttpCallback {
    final RegistSecondActivity activity;

    SaveDoctorInfoCallback(RegistSecondActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable error, String content)
    {
        super.onFailure(error, content);
        LogUtils.d(RegistSecondActivity.TAG, "\u9519\u8bef\u4fe1\u606f:" + content);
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
    public void onSuccess(int statusCode, String content)
    {
        super.onSuccess(statusCode, content);
        PalmClinicResult result = JSON.parseObject(content, PalmClinicResult.class);
        if (result.isResult())
        {
            // This toast takes a string resource id rather than text, unlike the server-message
            // toast below.
            ToastUtils.showToast(activity.appContext, R.string.update_doctor_success);
            activity.finish();
        } else
        {
            ToastUtils.showToast(activity.appContext, result.getMessage());
        }
    }
}
