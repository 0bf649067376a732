/*
 * Loads the detail of a graphic question into CommetDeatilByGraphicActivity. When the flag is
 * true, info is parsed as a QuestionDetail, stored in the activity's question field, and
 * showDetail is called. When the flag is false, the server's message is shown as a toast.
 * Transport failures are only logged, and onFinish hides the loading view.
 */
package com.norbenex.ui;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.norbenex.entity.PalmClinicResult;
import com.norbenex.entity.QuestionDetail;
import com.norbenex.http.HttpCallback;
import com.norbenex.utils.LogUtils;
import com.norbenex.utils.ToastUtils;

class CommentDetailByGraphicCallback extends HttpCallback {
    final CommetDeatilByGraphicActivity activity;

    CommentDetailByGraphicCallback(CommetDeatilByGraphicActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        super.onSuccess(statusCode, content);
        PalmClinicResult result = JSON.parseObject(content, PalmClinicResult.class);
        if(result.isResult()) {
            String info = result.getInfo();
            this.activity.question = JSON.parseObject(info, QuestionDetail.class);
            this.activity.showDetail();
        } else {
            ToastUtils.showToast(this.activity.appContext, result.getMessage());
        }

    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        LogUtils.log(CommetDeatilByGraphicActivity.TAG, "错误信息:" + content);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        this.activity.loadingView.setVisibility(View.GONE);
    }
}
