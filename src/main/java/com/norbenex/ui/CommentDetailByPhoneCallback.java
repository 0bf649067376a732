/*
 * Loads the detail of a phone comment into CommentDeatilByPhone. Unlike the other callbacks here,
 * it overrides the one-argument onSuccess(String) and not the variant that also takes a status
 * code. When the flag is true, fillDetail receives info as an org.json object. When the flag is
 * false, the server's message is shown as a toast. Transport failures are only logged, and
 * onFinish hides the loading view.
 */
package com.norbenex.ui;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.norbenex.entity.PalmClinicResult;
import com.norbenex.http.HttpCallback;
import com.norbenex.utils.LogUtils;
import com.norbenex.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class CommentDetailByPhoneCallback extends HttpCallback {
    final CommentDeatilByPhone activity;

    CommentDetailByPhoneCallback(CommentDeatilByPhone activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        PalmClinicResult result = JSON.parseObject(content, PalmClinicResult.class);
        if(result.isResult()) {
            try {
                // Info is parsed with org.json and passed raw to fillDetail. Malformed JSON is
                // only printed, so the screen stays without detail.
                JSONObject info = new JSONObject(result.getInfo());
                this.activity.fillDetail(info);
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
        LogUtils.log(CommentDeatilByPhone.TAG, "错误信息:" + content);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        this.activity.loadingView.setVisibility(View.GONE);
    }
}
