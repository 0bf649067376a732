/*
 * Checks whether a phone number is registered, as the first step of password recovery. The loading
 * dialog is shown in onStart and dismissed in onFinish. When the flag is true, info is parsed with
 * org.json and its is_exist field decides the next step: either move on to
 * ForgetPasswordSecondActivity or show the not-registered toast. When the flag is false, the
 * server's message is shown. Transport failures are only logged.
 */
package com.norbenex.ui;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.norbenex.R;
import com.norbenex.entity.PalmClinicResult;
import com.norbenex.http.HttpCallback;
import com.norbenex.utils.LoadingDialogUtils;
import com.norbenex.utils.LogUtils;
import com.norbenex.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ForgetPasswordCheckCallback extends HttpCallback {
    final ForgetPasswordFirstActivity activity;

    ForgetPasswordCheckCallback(ForgetPasswordFirstActivity activity) {
        super();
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
        if(result.isResult()) {
            try {
                JSONObject info = new JSONObject(result.getInfo());
                // getBoolean throws JSONException when is_exist is missing or cannot be read as a
                // boolean. In that case the catch below only prints the stack trace, and the user
                // stays on this screen with no message.
                if(info.getBoolean("is_exist")) {
                    Intent intent = new Intent(this.activity, ForgetPasswordSecondActivity.class);
                    // The second step gets the number the user entered from the activity's phone
                    // field.
                    intent.putExtra("phone", this.activity.phone);
                    this.activity.startActivity(intent);
                    // Finishing this screen removes the first step from the back stack, so
                    // pressing back from the second step does not return here.
                    this.activity.finish();
                } else {
                    ToastUtils.showToast(this.activity.appContext, R.string.forget_password_not_regist);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.showToast(this.activity.appContext, result.getMessage());
        }

    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        LogUtils.log(ForgetPasswordFirstActivity.TAG, "错误信息:" + content);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        LoadingDialogUtils.dismiss();
    }
}
