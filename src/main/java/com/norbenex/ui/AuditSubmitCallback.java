/*
 * Handles the submit request for audit information, with a loading dialog shown in onStart and
 * dismissed in onFinish. On a successful result the reaction depends on the activity's mode. Modes
 * 1 and 3 show a change-success toast and close the screen. Mode 2 shows an upload-success toast
 * and opens LoginActivity. A rejected result is shown as a toast, and a transport failure is only
 * logged.
 */
package com.norbenex.ui;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.norbenex.entity.PalmClinicResult;
import com.norbenex.http.HttpCallback;
import com.norbenex.utils.LoadingDialogUtils;
import com.norbenex.utils.LogUtils;
import com.norbenex.utils.ToastUtils;

/**
 * @Description: 提交审核信息的回调处理
 */
class AuditSubmitCallback extends HttpCallback {

    final MyAuditInformationActivity activity;

    AuditSubmitCallback(MyAuditInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        LoadingDialogUtils.showLoading(activity);
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        super.onSuccess(statusCode, content);
        PalmClinicResult result = JSON.parseObject(content, PalmClinicResult.class);
        if (result.isResult()) {
            // A mode other than 1, 2 or 3 shows nothing and leaves the screen open.
            if (activity.mode == 1) {
                ToastUtils.showToast(activity.appContext, "修改成功!");
                activity.finish();
            } else if (activity.mode == 2) {
                ToastUtils.showToast(activity.appContext, "上传审核信息成功!");
                //上传完成，跳转登录
                Intent intent = new Intent(activity, LoginActivity.class);
                // With CLEAR_TOP, if LoginActivity is already in the task, the activities above it
                // are removed and it comes to the front. Otherwise a new LoginActivity is started.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            } else if (activity.mode == 3) {
                ToastUtils.showToast(activity.appContext, "修改成功!");
                activity.finish();
            }
        } else {
            ToastUtils.showToast(activity.appContext, result.getMessage());
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        LogUtils.error(MyAuditInformationActivity.TAG, "错误信息:" + content);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        LoadingDialogUtils.dismissLoading();
    }
}
