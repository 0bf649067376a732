/*
 * Decides where the guide screen goes after the login request, with a loading dialog covering the
 * call. An accepted result with non-empty info is parsed into the Doctor, saved through
 * saveDoctorInfo, and followed by the home tab screen. A rejected result shows the server message
 * and opens the login screen. Both paths reuse the given intent and finish the guide screen.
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
 * Opens the home screen after a successful login, otherwise the login screen.
 */
class GuideLoginCallback extends HttpCallback {

    final GuideActivity activity;
    /**
     * Only the target class of this intent is set here, so any extras it already carries go along
     * to the next screen.
     */
    private final Intent intent;

    GuideLoginCallback(GuideActivity activity,
            Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onStart() {
        super.onStart();
        LoadingDialogUtils.show(activity);
    }

    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        PalmClinicResult result = JSON.parseObject(content,
                PalmClinicResult.class);
        if (result.isResult()) {
            String info = result.getInfo();
            // An accepted result with null or empty info opens no screen and finishes nothing, so
            // the guide screen stays. A transport failure also only logs.
            if (info != null && !info.equals("")) {
                activity.doctor = JSON.parseObject(info, Doctor.class);
                activity.saveDoctorInfo();
                intent.setClass(activity, HomeTabHostActivity.class);
                activity.startActivity(intent);
                activity.finish();
            }
        } else {
            ToastUtils.showToast(activity.appContext, result.getMessage() + "  ");
            intent.setClass(activity, LoginActivity.class);
            activity.startActivity(intent);
            activity.finish();

        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        LogUtils.log(GuideActivity.className, "错误信息:" + content);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        LoadingDialogUtils.dismiss();
    }

}
