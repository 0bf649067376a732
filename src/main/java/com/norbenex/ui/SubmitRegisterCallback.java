/*
 * Handles the reply to submitting a registration from RegistSecondActivity. onStart shows the
 * shared loading dialog, and onFinish dismisses it. On success the info string is parsed into
 * AuditInformation. A contact number from it and the activity's phone are then saved to
 * preferences, and MyAuditInformationActivity is started. On a false result the server's message
 * is shown.
 */
package com.norbenex.ui;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.norbenex.R;
import com.norbenex.entity.AuditInformation;
import com.norbenex.entity.PalmClinicResult;
import com.norbenex.http.HttpCallback;
import com.norbenex.utils.LoadingDialogUtils;
import com.norbenex.utils.LogUtils;
import com.norbenex.utils.PrefsHelper;
import com.norbenex.utils.ToastUtils;

class SubmitRegisterCallback extends HttpCallback {
    final RegistSecondActivity activity;

    SubmitRegisterCallback(RegistSecondActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable error, String content)
    {
        super.onFailure(error, content);
        LogUtils.d(RegistSecondActivity.TAG, "\u9519\u8BEF\u4FE1\u606F:" + content);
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
            ToastUtils.showToast(activity.appContext, R.string.regist_complete);
            AuditInformation information = JSON.parseObject(result.getInfo(), AuditInformation.class);
            Intent intent = new Intent(activity, MyAuditInformationActivity.class);
            // Both values are written before the next screen starts, so they are already in
            // PrefsHelper when it opens. The phone is stored under the "username" key.
            PrefsHelper.putString("extra_staff_tel1", information.getExtra_staff_tel1());
            PrefsHelper.putString("username", activity.phone);
            intent.addFlags(2);
            // The registration screen is not finished here, unlike in the doctor info save
            // callback.
            activity.startActivity(intent);
        } else
        {
            // A null message shows as the text "null" rather than throwing.
            ToastUtils.showToast(activity.appContext, result.getMessage() + "  ");
        }
    }
}
