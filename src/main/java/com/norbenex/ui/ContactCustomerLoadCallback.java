/*
 * Fills the contact-customer screen. When the flag is true, info is parsed as a CustomerService
 * and kept on the activity, and its first staff phone number and its email are put into the two
 * text views. When the flag is false, the server's message is shown as a toast. Transport failures
 * are only logged, and onFinish hides the loading view.
 */
package com.norbenex.ui;

import android.text.Html;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.norbenex.entity.CustomerService;
import com.norbenex.entity.PalmClinicResult;
import com.norbenex.http.HttpCallback;
import com.norbenex.utils.LogUtils;
import com.norbenex.utils.ToastUtils;

class ContactCustomerLoadCallback extends HttpCallback {
    final ContactCustomerActivity activity;

    ContactCustomerLoadCallback(ContactCustomerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        super.onSuccess(statusCode, content);
        PalmClinicResult result = JSON.parseObject(content, PalmClinicResult.class);
        if(result.isResult()) {
            this.activity.customerService = JSON.parseObject(result.getInfo(), CustomerService.class);
            if(this.activity.customerService != null) {
                this.activity.phoneText.setText(this.activity.customerService.getExtra_staff_tel1());
                // The address is wrapped in <u> tags and passed through Html.fromHtml, so the
                // TextView shows it underlined.
                this.activity.emailText.setText(Html.fromHtml("<u>" + this.activity.customerService.getExtra_staff_email() + "</u>"));
            }
        } else {
            ToastUtils.showToast(this.activity.appContext, result.getMessage());
        }

    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        LogUtils.log(ContactCustomerActivity.TAG, "错误信息:" + content);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        this.activity.loadingView.setVisibility(View.GONE);
    }
}
