/*
 * Receives one page of closed graphic inquiries for ClosedGraphicInquiryActivity. When the flag is
 * true, the info array is parsed into newInquiries and showInquiries is called to display it. When
 * the flag is false, the server's message is shown as a toast and the loading view is hidden, but
 * loadFailed is not called. A transport failure logs the content, hides the loading view and does
 * call loadFailed.
 */
package com.norbenex.ui;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.norbenex.entity.GraphicInquiry;
import com.norbenex.entity.PalmClinicResult;
import com.norbenex.http.HttpCallback;
import com.norbenex.utils.LogUtils;
import com.norbenex.utils.ToastUtils;

class ClosedGraphicInquiryLoadCallback extends HttpCallback {
    final ClosedGraphicInquiryActivity activity;

    ClosedGraphicInquiryLoadCallback(ClosedGraphicInquiryActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        super.onSuccess(statusCode, content);
        PalmClinicResult result = JSON.parseObject(content, PalmClinicResult.class);
        if(result.isResult()) {
            String info = result.getInfo();
            this.activity.newInquiries = JSON.parseArray(info, GraphicInquiry.class);
            this.activity.showInquiries();
        } else {
            ToastUtils.showToast(this.activity.appContext, result.getMessage());
            this.activity.loadingView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        LogUtils.log(ClosedGraphicInquiryActivity.TAG, "错误信息:" + content);
        this.activity.loadingView.setVisibility(View.GONE);
        this.activity.loadFailed();
    }
}
