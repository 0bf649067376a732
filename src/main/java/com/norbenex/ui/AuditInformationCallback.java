/*
 * Handles the request that loads the doctor's audit information. A loading dialog is shown in
 * onStart and dismissed in onFinish. A successful result is parsed into AuditInformation, stored
 * on the activity and used to fill the form. A rejected result is shown as a toast, and a
 * transport failure is only logged.
 */
package com.norbenex.ui;

import com.alibaba.fastjson.JSON;
import com.norbenex.entity.AuditInformation;
import com.norbenex.entity.PalmClinicResult;
import com.norbenex.http.HttpCallback;
import com.norbenex.utils.LoadingDialogUtils;
import com.norbenex.utils.LogUtils;
import com.norbenex.utils.ToastUtils;

/**
 * @Description: 获取审核信息的回调处理
 */
class AuditInformationCallback extends HttpCallback {

    final MyAuditInformationActivity activity;

    AuditInformationCallback(MyAuditInformationActivity activity) {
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
        // The response is an envelope: isResult() gives the outcome, getInfo() holds the JSON
        // payload and getMessage() holds the text shown when the request is rejected.
        PalmClinicResult result = JSON.parseObject(content, PalmClinicResult.class);
        if (result.isResult()) {
            activity.auditInformation = JSON.parseObject(result.getInfo(), AuditInformation.class);
            // If info parses to null, the stored field becomes null and the form is left
            // unchanged.
            if (activity.auditInformation != null) {
                activity.fillAuditInfo(activity.auditInformation);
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
        // Dismisses the dialog shown in onStart.
        LoadingDialogUtils.dismissLoading();
    }
}
