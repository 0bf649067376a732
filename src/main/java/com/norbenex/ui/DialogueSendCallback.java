/*
 * Settles the send state of a dialogue entry. On any answer the entry's sending flag is cleared
 * and its success flag is set from the parsed result, then the adapter is told to redraw. A
 * rejected result also shows the server message. A transport failure marks the entry as failed and
 * logs the content.
 */
package com.norbenex.ui;

import com.alibaba.fastjson.JSON;
import com.norbenex.entity.Dialogue;
import com.norbenex.entity.PalmClinicResult;
import com.norbenex.http.HttpCallback;
import com.norbenex.utils.LogUtils;
import com.norbenex.utils.ToastUtils;

/**
 * Updates the send state of a dialog entry once the server has answered.
 */
class DialogueSendCallback extends HttpCallback {

    final GraphicInquiryDeatilActivity activity;
    /**
     * The entry changed in place; the adapter refresh that follows redraws it.
     */
    private final Dialogue talk;

    DialogueSendCallback(GraphicInquiryDeatilActivity activity,
            Dialogue talk) {
        this.activity = activity;
        this.talk = talk;
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        super.onSuccess(statusCode, content);
        PalmClinicResult result = JSON.parseObject(content,
                PalmClinicResult.class);
        if (result.isResult()) {
            // Both flags change before notifyDataSetChanged, so the redraw reads their final
            // values.
            talk.setSend(false);
            talk.setSuccess(true);
            activity.dialogueAdapter.notifyDataSetChanged();
        } else {
            talk.setSend(false);
            talk.setSuccess(false);
            activity.dialogueAdapter.notifyDataSetChanged();
            ToastUtils.showToast(activity.appContext, result.getMessage());
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        // A failed request leaves the entry in the same state as a rejected one, so the row looks
        // the same either way.
        talk.setSend(false);
        talk.setSuccess(false);
        activity.dialogueAdapter.notifyDataSetChanged();
        LogUtils.log(GraphicInquiryDeatilActivity.TAG, "错误信息:" + content);
    }
}
