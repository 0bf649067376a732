/*
 * Handles the password-change response for UpdatePasswordActivity. onStart and onFinish show and
 * dismiss a loading dialog around the request, and the body is parsed as a PalmClinicResult. On
 * success it shows a toast and opens LoginActivity; on failure it shows the server's message.
 */
package com.norbenex.ui;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.norbenex.http.HttpCallback;
import com.norbenex.entity.PalmClinicResult;
import com.norbenex.utils.LoadingDialogUtils;
import com.norbenex.utils.LogUtils;
import com.norbenex.utils.ToastUtils;

/**
 * 修改密码->修改密码请求回调
 */
class PasswordUpdateCallback extends HttpCallback {
    final UpdatePasswordActivity activity;

    PasswordUpdateCallback(UpdatePasswordActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        LoadingDialogUtils.show(this.activity);
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        super.onSuccess(statusCode, content);
        PalmClinicResult result = JSON.parseObject(content, PalmClinicResult.class);
        if (result.isResult()) {
            ToastUtils.showToast(this.activity.appContext, "修改成功!");
            Intent intent = new Intent(this.activity, LoginActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP means that, when a LoginActivity already exists in the task,
            // the activities above it are finished and it is brought to the front, so the user
            // lands on the login screen after the change.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.activity.startActivity(intent);
        } else {
            ToastUtils.showToast(this.activity.appContext, result.getMessage());
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        LogUtils.error(UpdatePasswordActivity.TAG, "错误信息:" + content);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        LoadingDialogUtils.dismiss();
    }
}
