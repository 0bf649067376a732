/*
 * Turns a question-list response into data for the list screen. The body is parsed as a
 * PalmClinicResult. When accepted, its info string is read as a JSON object whose question_list
 * field is parsed into GraphicInquiry items. These are assigned to fetchedList before updateList
 * is called, and then the service status is updated from the same result. A rejected result shows
 * a toast and hides the loading view; a failure also calls loadFailed.
 */
package com.norbenex.ui;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.norbenex.entity.GraphicInquiry;
import com.norbenex.entity.PalmClinicResult;
import com.norbenex.http.HttpCallback;
import com.norbenex.utils.LogUtils;
import com.norbenex.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the loaded question list and hands it to the activity.
 */
class GraphicInquiryCallback extends HttpCallback {

    final GraphicInquiryActivity activity;

    GraphicInquiryCallback(GraphicInquiryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        super.onSuccess(statusCode, content);
        try {
            PalmClinicResult result = JSON.parseObject(content,
                    PalmClinicResult.class);
            if (result.isResult()) {
                String info = result.getInfo();
                // Malformed info, or info without question_list, throws JSONException. The
                // exception is only printed, so the list and the loading view stay as they were.
                JSONObject resultJson = new JSONObject(info);
                activity.fetchedList = JSON.parseArray(
                        resultJson.getString("question_list"),
                        GraphicInquiry.class);
                activity.updateList();
                activity.updateServiceStatus(result);
            } else {
                ToastUtils.showToast(activity.appContext, result.getMessage());
                activity.loadingView.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        LogUtils.log(GraphicInquiryActivity.TAG, "错误信息:" + content);
        activity.loadingView.setVisibility(View.GONE);
        activity.loadFailed();
    }

}
