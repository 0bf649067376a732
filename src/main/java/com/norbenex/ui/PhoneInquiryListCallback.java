/*
 * Handles the reply for one page of phone inquiries on NewPhoneInquiryActivity and logs entry to
 * onSuccess and onFinish. An accepted reply's info is parsed into PhoneInquiry objects. These
 * either replace the list, building a new PhoneInquiryAdapter while the adapter is null, or are
 * appended to it. A rejection shows its message and hides the loading view. A transport failure
 * also calls loadFailed.
 */
package com.norbenex.ui;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.norbenex.R;
import com.norbenex.adapter.PhoneInquiryAdapter;
import com.norbenex.entity.PalmClinicResult;
import com.norbenex.entity.PhoneInquiry;
import com.norbenex.http.HttpCallback;
import com.norbenex.utils.LogUtils;
import com.norbenex.utils.ToastUtils;

class PhoneInquiryListCallback extends HttpCallback {

    final NewPhoneInquiryActivity activity;

    PhoneInquiryListCallback(final NewPhoneInquiryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        LogUtils.log(NewPhoneInquiryActivity.tag, "onSuccess");
        super.onSuccess(statusCode, content);

        PalmClinicResult result = JSON.parseObject(content,
                PalmClinicResult.class);
        if (result.isResult()) {
            String info = result.getInfo();

            activity.newItems = JSON.parseArray(info, PhoneInquiry.class);
            boolean result_items = (activity.newItems != null)
                    && (activity.newItems.size() > 0);
            if (result_items) {
                // A null adapter means a first load or a refresh, so the batch replaces earlier
                // rows instead of following them.
                if (activity.adapter == null) {
                    activity.items = activity.newItems;
                    activity.adapter = new PhoneInquiryAdapter(activity,
                            activity.items);
                    activity.listView.setAdapter(activity.adapter);
                    activity.listView.onRefreshComplete();
                } else {
                    activity.items.addAll(activity.newItems);
                    activity.adapter.notifyDataSetChanged();
                }

                // 判断是否还有数据
                if (activity.newItems.size() < 10) {
                    // Example: a batch of 9 rows passes true, while 10 or more rows reach the else
                    // branch and pass false.
                    activity.listView.onLoadMoreComplete(true);
                } else {
                    activity.listView.onLoadMoreComplete(false);
                }
                activity.loadingView.setVisibility(View.GONE);
            } else {
                // An empty batch ends both drag states. The loading view stays up with the no-data
                // text, and only its spinner is hidden.
                activity.listView.onRefreshComplete();
                activity.listView.onLoadMoreComplete(true);

                activity.loadingText.setText(R.string.no_data);
                activity.loadingProgress.setVisibility(View.GONE);
            }
        } else {
            // Unlike onFailure, a rejection leaves loadFailed uncalled.
            ToastUtils.showToast(activity.appContext, result.getMessage());
            activity.loadingView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        LogUtils.log(NewPhoneInquiryActivity.tag, "错误信息:" +content);
        activity.loadingView.setVisibility(View.GONE);
        activity.loadFailed();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        LogUtils.log(NewPhoneInquiryActivity.tag, "onFinish");
    }

}
