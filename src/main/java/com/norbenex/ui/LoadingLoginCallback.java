/*
 * Handles the login request started from the loading screen, reusing one caller-supplied intent
 * for whichever screen comes next. A successful result with info is parsed into a Doctor, saved
 * through the activity, and HomeTabHostActivity is opened. A rejected result or a transport
 * failure opens LoginActivity instead. In each of these three cases the loading screen finishes.
 */
package com.norbenex.ui;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.norbenex.entity.Doctor;
import com.norbenex.entity.PalmClinicResult;
import com.norbenex.http.HttpCallback;
import com.norbenex.utils.LogUtils;
import com.norbenex.utils.ToastUtils;

/**
 * @Description: 登录的回调处理
 */
class LoadingLoginCallback extends HttpCallback {

    final LoadingActivity activity;
    private final Intent intent;


    LoadingLoginCallback(LoadingActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    /**
     * This overrides the single-argument onSuccess, while the other callbacks here override the
     * variant that also takes a status code.
     */
    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        PalmClinicResult result = JSON.parseObject(content, PalmClinicResult.class);
        if (result.isResult()) {
            String info = result.getInfo();
            // When info is missing or empty, no screen is opened and the loading screen stays.
            if (info != null && !info.equals("")) {
                activity.doctor = JSON.parseObject(info, Doctor.class);
                activity.saveDoctorInfo();
                // setClass retargets the passed intent, so any extras the caller put on it reach
                // the next screen.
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
        intent.setClass(activity, LoginActivity.class);
        activity.startActivity(intent);
        activity.finish();
        LogUtils.error(LoadingActivity.LOG_TAG, "错误信息:" + content);
    }
}
