/*
 * Handles the reply to a request that ClinicManagerActivity sends with this callback. A loading
 * dialog is shown in onStart and dismissed in onFinish. Each of the three outcomes (true flag,
 * false flag, transport failure) ends the same way: it clears the stored login info, starts the
 * intent given at construction and finishes the activity. The outcomes differ only in that the
 * true-flag path first makes an extra call, and the failure path logs the content.
 */
package com.norbenex.ui;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.norbenex.entity.PalmClinicResult;
import com.norbenex.http.HttpCallback;
import com.norbenex.utils.LoadingDialogUtils;
import com.norbenex.utils.LogUtils;
import com.norbenex.utils.Md5Util;

import java.util.LinkedHashSet;

class ClinicManagerSubmitCallback extends HttpCallback {
    final ClinicManagerActivity activity;
    /**
     * This is the screen opened after any outcome. It is fixed when the callback is built.
     */
    private final Intent intent;

    ClinicManagerSubmitCallback(ClinicManagerActivity activity, Intent intent) {
        super();
        this.activity = activity;
        this.intent = intent;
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
            this.activity.clearLoginInfo();
            // Only the true-flag path builds this raw single-tag set and passes it, along with an
            // Md5Util digest, to cn.jpush.android.api.d.a before the screen changes.
            LinkedHashSet tags = new LinkedHashSet();
            tags.add("1");
            cn.jpush.android.api.d.a(this.activity.appContext, Md5Util.md5("1"), tags);
            this.activity.startActivity(this.intent);
            this.activity.finish();
        } else {
            // A false flag leaves by the same path as success, minus the call above, so the stored
            // login info is cleared even when the server rejects the request.
            this.activity.clearLoginInfo();
            this.activity.startActivity(this.intent);
            this.activity.finish();
        }

    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        LogUtils.log(ClinicManagerActivity.TAG, "错误信息:" + content);
        // A transport failure also clears login info and moves on, so within this callback a
        // network error never keeps the user on this screen.
        this.activity.clearLoginInfo();
        this.activity.startActivity(this.intent);
        this.activity.finish();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        LoadingDialogUtils.dismiss();
    }
}
