/*
 * Loads the account data for MyAccountActivity. A successful result is parsed into MyAccount,
 * stored on the activity and shown, and the loading view is then hidden. A rejected result is
 * shown as a toast and a transport failure is logged, and both of these also hide the loading
 * view.
 */
package com.norbenex.ui;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.norbenex.entity.MyAccount;
import com.norbenex.entity.PalmClinicResult;
import com.norbenex.http.HttpCallback;
import com.norbenex.utils.LogUtils;
import com.norbenex.utils.ToastUtils;

/**
 * @Description: 账户信息的回调处理
 */
class MyAccountCallback extends HttpCallback {

    final MyAccountActivity activity;

    MyAccountCallback(MyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        super.onSuccess(statusCode, content);
        PalmClinicResult result = JSON.parseObject(content, PalmClinicResult.class);
        if (result.isResult()) {
            activity.account = JSON.parseObject(result.getInfo(), MyAccount.class);
            // If info parses to null, nothing is shown and the loading view stays visible, because
            // on success only this branch hides it.
            if (activity.account != null) {
                activity.showAccount();
                activity.loadingView.setVisibility(View.GONE);
            }
        } else {
            ToastUtils.showToast(activity.appContext, result.getMessage());
            activity.loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        LogUtils.error(MyAccountActivity.TAG, "错误信息:" + content);
        activity.loadingView.setVisibility(View.GONE);
    }
}
