/*
 * Handles the reply to saving clinic information. When the flag is true, it shows the
 * update-success string and finishes the activity. When the flag is false, it shows the server's
 * message and leaves the form open for another try. Transport failures are only logged. onFinish
 * dismisses the LoadingDialogUtils dialog, which this callback never shows itself because it has
 * no onStart.
 */
package com.norbenex.ui;

import com.alibaba.fastjson.JSON;
import com.norbenex.R;
import com.norbenex.entity.PalmClinicResult;
import com.norbenex.http.HttpCallback;
import com.norbenex.utils.LoadingDialogUtils;
import com.norbenex.utils.LogUtils;
import com.norbenex.utils.ToastUtils;

class ClinicInformationUpdateCallback extends HttpCallback {
    final ClinicInformationActivity activity;

    ClinicInformationUpdateCallback(ClinicInformationActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        super.onSuccess(statusCode, content);
        PalmClinicResult result = JSON.parseObject(content, PalmClinicResult.class);
        if(result.isResult()) {
            ToastUtils.showToast(this.activity.appContext, R.string.update_clinic_info_success);
            this.activity.finish();
        } else {
            ToastUtils.showToast(this.activity.appContext, result.getMessage());
        }

    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        LogUtils.log(ClinicInformationActivity.TAG, "错误信息:" + content);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        LoadingDialogUtils.dismiss();
    }
}
