/*
 * Parses the doctor record from the response and stores it through saveDoctorInfo, but only when
 * the result is accepted and info is non-empty. Accepted empty info changes nothing. A rejected
 * result shows the server message, and a transport failure is only logged. The home screen is
 * never left.
 */
package com.norbenex.ui;

import com.alibaba.fastjson.JSON;
import com.norbenex.entity.Doctor;
import com.norbenex.entity.PalmClinicResult;
import com.norbenex.http.HttpCallback;
import com.norbenex.utils.LogUtils;
import com.norbenex.utils.ToastUtils;

/**
 * 获取当前登陆医生信息
 */
class HomeDoctorCallback extends HttpCallback {

    final HomeActivity activity;

    HomeDoctorCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        PalmClinicResult result = JSON.parseObject(content,
                PalmClinicResult.class);
        if (result.isResult()) {
            String info = result.getInfo();
            if (info != null && !info.equals("")) {
                activity.doctor = JSON.parseObject(info, Doctor.class);
                activity.saveDoctorInfo();
            }
        } else {
            ToastUtils.showToast(activity.appContext, result.getMessage() + "  ");
        }

    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        LogUtils.log(HomeActivity.TAG, "错误信息:" + content);

    }

}
