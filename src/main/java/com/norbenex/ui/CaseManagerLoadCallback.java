/*
 * Handles the reply to the case-list request for CaseManagerActivity. The body is first read as a
 * PalmClinicResult envelope. When its result flag is true, the info string is parsed as a JSON
 * array of Case, stored in the activity's cases field, and updateCaseList is called to show it.
 * When the flag is false, the server's message is shown as a toast and the loading view is hidden.
 * A transport failure logs the content and also hides the loading view.
 */
package com.norbenex.ui;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.norbenex.entity.Case;
import com.norbenex.entity.PalmClinicResult;
import com.norbenex.http.HttpCallback;
import com.norbenex.utils.LogUtils;
import com.norbenex.utils.ToastUtils;

class CaseManagerLoadCallback extends HttpCallback {
    final CaseManagerActivity activity;

    CaseManagerLoadCallback(CaseManagerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        super.onSuccess(statusCode, content);
        PalmClinicResult result = JSON.parseObject(content, PalmClinicResult.class);
        if(result.isResult()) {
            String info = result.getInfo();
            this.activity.cases = JSON.parseArray(info, Case.class);
            this.activity.updateCaseList();
        } else {
            ToastUtils.showToast(this.activity.appContext, result.getMessage());
            this.activity.loadingView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        LogUtils.log(CaseManagerActivity.TAG, "错误信息:" + content);
        this.activity.loadingView.setVisibility(View.GONE);
    }
}
