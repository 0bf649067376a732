/*
 * Handles the reply that loads the current graphic price settings for SetGraphicPriceActivity. On
 * success the envelope's info string is turned into an org.json JSONObject and handed to
 * bindPriceData. A false result shows the server message as a toast, and onFinish hides the
 * activity's inline loading view.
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

class GraphicPriceLoadCallback extends HttpCallback {

    final SetGraphicPriceActivity activity;

    GraphicPriceLoadCallback(SetGraphicPriceActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable error, String content)
    {
        super.onFailure(error, content);
        LogUtils.d(SetGraphicPriceActivity.TAG, "\u9519\u8bef\u4fe1\u606f:" + content);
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
        try{
        	PalmClinicResult result = JSON.parseObject(content, PalmClinicResult.class);
			if(result.isResult())
			{
				// The JSONObject constructor throws JSONException for text that is not a JSON
				// object. The catch below then only prints the stack trace, so nothing is bound.
				JSONObject jsonObject = new JSONObject(result.getInfo());
				if (jsonObject != null && !jsonObject.equals(""))
				{
					activity.bindPriceData(jsonObject);
				}
			}else
			{
				ToastUtils.showToast(activity.appContext, result.getMessage());
			}
        }catch(JSONException e){
        	e.printStackTrace();
        }
    }
}
