/*
 * Handles the login request from LoginActivity, with a loading dialog shown in onStart and
 * dismissed in onFinish. A successful result with non-empty info is parsed into a Doctor and saved
 * via saveDoctorInfo, then HomeTabHostActivity opens and the login screen finishes. A rejected
 * result is shown as a toast and leaves the user on the form, and a transport failure is only
 * logged.
 */
package com.norbenex.ui;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.norbenex.entity.Doctor;
import com.norbenex.entity.PalmClinicResult;
import com.norbenex.http.HttpCallback;
import com.norbenex.utils.LoadingDialogUtils;
import com.norbenex.utils.LogUtils;
import com.norbenex.utils.ToastUtils;

/**
 * @Description: 登录的回调处理
 */
class LoginCallback extends HttpCallback {

    final LoginActivity activity;

    LoginCallback(LoginActivity activity) {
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
            String info = result.getInfo();
            // Empty or missing info leaves the login screen as it is, with no message shown.
            if (info != null && !info.equals("")) {
                activity.doctor = JSON.parseObject(info, Doctor.class);
                // The doctor is saved before HomeTabHostActivity is started.
                activity.saveDoctorInfo();
                Intent intent = new Intent(activity, HomeTabHostActivity.class);
                activity.startActivity(intent);

                activity.finish();
            }
        } else {
            ToastUtils.showToast(activity.appContext, result.getMessage());
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        LogUtils.error(LoginActivity.LOG_TAG, "错误信息:" + content);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        LoadingDialogUtils.dismissLoading();
    }
}
