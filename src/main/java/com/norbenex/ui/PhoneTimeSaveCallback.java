/*
 * Handles the reply to saving phone inquiry times. onStart shows the shared loading dialog, and
 * onFinish dismisses it. A true result shows a fixed success toast and then calls the activity's
 * showSavedDialog. A false result shows the server's message.
 */
package com.norbenex.ui;

import com.alibaba.fastjson.JSON;
import com.norbenex.entity.PalmClinicResult;
import com.norbenex.http.HttpCallback;
import com.norbenex.utils.LoadingDialogUtils;
import com.norbenex.utils.LogUtils;
import com.norbenex.utils.ToastUtils;

class PhoneTimeSaveCallback extends HttpCallback {
    final SetPhoneInquiryTimeActivity activity;

    PhoneTimeSaveCallback(SetPhoneInquiryTimeActivity activity)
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
            ToastUtils.showToast(activity.appContext, "\u4fee\u6539\u6210\u529f");
            // Unlike the price save callbacks, this one does not call finish itself. Within this
            // code, PhoneTimeDismissListener is the handler that finishes this activity from a
            // dialog.
            activity.showSavedDialog();
            return;
        } else
        {
            ToastUtils.showToast(activity.appContext, result.getMessage());
            return;
        }
    }
}
