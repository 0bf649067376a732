/*
 * Handles the reply that loads phone inquiry times for SetPhoneInquiryTimeActivity. On success the
 * info string is parsed into a PhoneTime, stored on the activity and applied through
 * fillFromPhoneTime. A false result shows the server message, a transport failure is only logged,
 * and onFinish hides the inline loading view.
 */
package com.norbenex.ui;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.norbenex.entity.PalmClinicResult;
import com.norbenex.entity.PhoneTime;
import com.norbenex.http.HttpCallback;
import com.norbenex.utils.LogUtils;
import com.norbenex.utils.ToastUtils;

class PhoneTimeLoadCallback extends HttpCallback {
    final SetPhoneInquiryTimeActivity activity;

    PhoneTimeLoadCallback(SetPhoneInquiryTimeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable error, String content)
    {
        super.onFailure(error, content);
        LogUtils.d(SetPhoneInquiryTimeActivity.TAG, "\u9519\u8BEF\u4FE1\u606F:" + content);
    }

    @Override
    public void onFinish()
    {
        super.onFinish();
        activity.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(int statusCode, String content)
    {
        super.onSuccess(statusCode, content);
        PalmClinicResult result = JSON.parseObject(content, PalmClinicResult.class);
        if (result.isResult())
        {
            // Stored before fillFromPhoneTime is called; that method takes no argument, so it has
            // only the activity's fields to work from.
            activity.phoneTime = JSON.parseObject(result.getInfo(), PhoneTime.class);
            activity.fillFromPhoneTime();
            return;
        } else
        {
            ToastUtils.showToast(activity.appContext, result.getMessage());
            return;
        }
    }
}
