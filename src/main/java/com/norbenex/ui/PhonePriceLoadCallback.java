/*
 * Handles the reply that loads the current phone price for SetPhonePriceActivity. On success the
 * envelope's info string is parsed into a JSONObject and given to applyPriceData. A false result
 * shows the server message as a toast, a transport failure is logged, and onFinish hides the
 * inline loading view.
 */
package com.norbenex.ui;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.norbenex.entity.PalmClinicResult;
import com.norbenex.http.HttpCallback;
import com.norbenex.utils.LogUtils;
import com.norbenex.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class PhonePriceLoadCallback extends HttpCallback {
    final SetPhonePriceActivity activity;

    PhonePriceLoadCallback(SetPhonePriceActivity activity)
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
        activity.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(int statusCode, String content)
    {
        super.onSuccess(statusCode, content);
        PalmClinicResult result = JSON.parseObject(content, PalmClinicResult.class);
        if (result.isResult())
        {
            try
            {
                // Info that is not a JSON object makes this constructor throw. The catch then
                // prints the trace, and applyPriceData is skipped with no message to the user.
                JSONObject object = new JSONObject(result.getInfo());
                activity.applyPriceData(object);
                return;
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            return;
        } else
        {
            ToastUtils.showToast(activity.appContext, result.getMessage());
            return;
        }
    }
}
