/*
 * Handles the reply to saving the phone price for SetPhonePriceActivity. onStart shows the shared
 * loading dialog, and onFinish dismisses it. A true result clears the activity's modified flag,
 * shows a fixed success toast and finishes the screen. A false result shows the server's message
 * and keeps the screen open.
 */
package com.norbenex.ui;

import com.alibaba.fastjson.JSON;
import com.norbenex.entity.PalmClinicResult;
import com.norbenex.http.HttpCallback;
import com.norbenex.utils.LoadingDialogUtils;
import com.norbenex.utils.LogUtils;
import com.norbenex.utils.ToastUtils;

class PhonePriceSaveCallback extends HttpCallback {
    final SetPhonePriceActivity activity;

    PhonePriceSaveCallback(SetPhonePriceActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable error, String content)
    {
        super.onFailure(error, content);
        LogUtils.d(SetPhonePriceActivity.TAG, "\u9519\u8BEF\u4FE1\u606F:" + content);
    }

    @Override
    public void onFinish()
    {
        super.onFinish();
        LoadingDialogUtils.dismiss();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        LoadingDialogUtils.show(activity);
    }

    @Override
    public void onSuccess(int statusCode, String content)
    {
        super.onSuccess(statusCode, content);
        PalmClinicResult result = JSON.parseObject(content, PalmClinicResult.class);
        if (result.isResult())
        {
            // The switch and wheel listeners set modified on every edit, and this is the only
            // place it is reset, after a confirmed save.
            activity.modified = false;
            ToastUtils.showToast(activity.appContext, "\u7535\u8bdd\u95ee\u8bca\u4ef7\u683c\u4fee\u6539\u6210\u529f");
            activity.finish();
            return;
        } else
        {
            ToastUtils.showToast(activity.appContext, result.getMessage());
            return;
        }
    }
}
