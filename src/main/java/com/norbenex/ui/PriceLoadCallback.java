/*
 * Handles the reply that loads the service status for SetPriceActivity. A true result passes the
 * raw info string to showServiceStatus. A false result shows the server message as a toast, a
 * transport failure is only logged, and onFinish hides the inline loading view.
 */
package com.norbenex.ui;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.norbenex.entity.PalmClinicResult;
import com.norbenex.http.HttpCallback;
import com.norbenex.utils.LogUtils;
import com.norbenex.utils.ToastUtils;

class PriceLoadCallback extends HttpCallback {
    final SetPriceActivity activity;

    PriceLoadCallback(SetPriceActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable error, String content)
    {
        super.onFailure(error, content);
        LogUtils.d(SetPriceActivity.TAG, "\u9519\u8BEF\u4FE1\u606F:" + content);
    }

    @Override
    public void onFinish()
    {
        super.onFinish();
        activity.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(int statusCode, String content)
    {
        super.onSuccess(statusCode, content);
        PalmClinicResult result = JSON.parseObject(content, PalmClinicResult.class);
        if (result.isResult())
        {
            // Unlike the other load callbacks, info is not parsed here; showServiceStatus receives
            // the text exactly as sent.
            String info = result.getInfo();
            activity.showServiceStatus(info);
            return;
        } else
        {
            ToastUtils.showToast(activity.appContext, result.getMessage());
            return;
        }
    }
}
