/*
 * Gives feedback on the close-question request. A loading dialog covers the call from onStart to
 * onFinish. The response body is parsed as a PalmClinicResult, and its result flag chooses between
 * a fixed confirmation toast and the server's own message. A transport failure is only logged,
 * with no toast.
 */
package com.norbenex.ui;

import com.alibaba.fastjson.JSON;
import com.norbenex.entity.PalmClinicResult;
import com.norbenex.http.HttpCallback;
import com.norbenex.utils.LoadingDialogUtils;
import com.norbenex.utils.LogUtils;
import com.norbenex.utils.ToastUtils;

/**
 * Handles the response to the request to close the question.
 */
class CloseQuestionCallback extends HttpCallback {

    final GraphicInquiryDeatilActivity activity;

    CloseQuestionCallback(GraphicInquiryDeatilActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        LoadingDialogUtils.show(activity);
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        super.onSuccess(statusCode, content);
        PalmClinicResult result = JSON.parseObject(content,
                PalmClinicResult.class);
        // An accepted request does not close the question at once; the toast tells the doctor that
        // the patient must confirm it first.
        if (result.isResult()) {
            ToastUtils.showToast(activity.appContext, "关闭问题已经提交,请等待患者[确认]!");
        } else {
            ToastUtils.showToast(activity.appContext, result.getMessage());
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        LogUtils.log(GraphicInquiryDeatilActivity.TAG, "错误信息:" + content);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        LoadingDialogUtils.dismiss();
    }

}
