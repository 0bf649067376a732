/*
 * Loads a question's detail into the detail screen. An accepted result's info is parsed into
 * questionDetail. Only when it has at least one dialogue entry is a new DialogueAdapter built from
 * it and set on the list. A rejected result shows the server message and a failure is logged.
 * onFinish then enables the send button and hides the loading view.
 */
package com.norbenex.ui;

import android.annotation.SuppressLint;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.norbenex.adapter.DialogueAdapter;
import com.norbenex.entity.PalmClinicResult;
import com.norbenex.entity.QuestionDetail;
import com.norbenex.http.HttpCallback;
import com.norbenex.utils.LogUtils;
import com.norbenex.utils.ToastUtils;

/**
 * Loads the question detail and shows its dialog, if there is one.
 */
class QuestionDetailCallback extends HttpCallback {

    final GraphicInquiryDeatilActivity activity;

    QuestionDetailCallback(GraphicInquiryDeatilActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        super.onSuccess(statusCode, content);
        PalmClinicResult result = JSON.parseObject(content,
                PalmClinicResult.class);
        if (result.isResult()) {
            String info = result.getInfo();
            activity.questionDetail = JSON.parseObject(info,
                    QuestionDetail.class);
            // With a null or empty dialog, questionDetail is still stored, but dialogueAdapter and
            // the list's adapter are left as they were.
            if (activity.questionDetail.getDialog() == null
                    || activity.questionDetail.getDialog().size() <= 0)
                return;
            activity.dialogueAdapter = new DialogueAdapter(activity,
                    activity.questionDetail);
            activity.dialogueList.setAdapter(activity.dialogueAdapter);
        } else {
            ToastUtils.showToast(activity.appContext, result.getMessage());
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        LogUtils.log(GraphicInquiryDeatilActivity.TAG, "错误信息:" + content);
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onFinish() {
        super.onFinish();
        // The send button is enabled once the load ends, whether or not it succeeded.
        activity.sendButton.setEnabled(true);
        activity.loadingView.setVisibility(View.GONE);
    }

}
