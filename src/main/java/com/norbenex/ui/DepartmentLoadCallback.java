/*
 * Loads the department list for AddCaseActivity. A loading dialog shows while the request runs. A
 * successful PalmClinicResult has its info string parsed as a JSON array of Deaprt into
 * activity.departs, which the department wheels and DepartmentConfirmListener read. A failed
 * result shows the server's message as a toast.
 */
package com.norbenex.ui;

import com.alibaba.fastjson.JSON;
import com.norbenex.http.HttpCallback;
import com.norbenex.entity.Deaprt;
import com.norbenex.entity.PalmClinicResult;
import com.norbenex.utils.LoadingDialogUtils;
import com.norbenex.utils.LogUtils;
import com.norbenex.utils.ToastUtils;

/**
 * 新增患者->加载科室列表 回调
 */
class DepartmentLoadCallback extends HttpCallback {
    final AddCaseActivity activity;

    DepartmentLoadCallback(AddCaseActivity activity) {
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
            this.activity.departs = JSON.parseArray(result.getInfo(), Deaprt.class);
        } else {
            ToastUtils.showToast(this.activity.appContext, result.getMessage());
        }
        // This class has no onFinish override, so the dialog is closed here on the success path
        // and again in onFailure.
        LoadingDialogUtils.dismiss();
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        LoadingDialogUtils.dismiss();
        LogUtils.error(AddCaseActivity.TAG, "错误信息:" + content);
    }
}
