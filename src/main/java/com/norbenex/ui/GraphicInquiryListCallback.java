/*
 * Handles the server reply for one page of graphic inquiries on NewGraphicInquiryActivity. An
 * accepted reply's info string is parsed into GraphicInquiry objects. While the adapter is null,
 * the batch becomes the list and a new GraphicInquiryAdapter3 is attached; otherwise it is
 * appended and the adapter notified. A rejection only shows its message and hides the loading
 * view. A transport failure also calls loadFailed.
 */
package com.norbenex.ui;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.norbenex.R;
import com.norbenex.adapter.GraphicInquiryAdapter3;
import com.norbenex.entity.GraphicInquiry;
import com.norbenex.entity.PalmClinicResult;
import com.norbenex.http.HttpCallback;
import com.norbenex.utils.LogUtils;
import com.norbenex.utils.ToastUtils;

class GraphicInquiryListCallback extends HttpCallback {

    final NewGraphicInquiryActivity activity;

    GraphicInquiryListCallback(final NewGraphicInquiryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        super.onSuccess(statusCode, content);

        PalmClinicResult result = JSON.parseObject(content,
                PalmClinicResult.class);
        if (result.isResult()) {
            String info = result.getInfo();

            activity.newItems = JSON.parseArray(info, GraphicInquiry.class);
            boolean result_items = (activity.newItems != null)
                    && (activity.newItems.size() > 0);
            if (result_items) {
                // A null adapter marks a first load or a refresh, so the batch replaces earlier
                // rows.
                if (activity.adapter == null) {
                    activity.items = activity.newItems;
                    activity.adapter = new GraphicInquiryAdapter3(activity,
                            activity.items);
                    activity.listView.setAdapter(activity.adapter);
                    activity.listView.onRefreshComplete();
                } else {
                    activity.items.addAll(activity.newItems);
                    activity.adapter.notifyDataSetChanged();
                }

                // 判断是否还有数据
                if (activity.newItems.size() < 10) {
                    // Example: a batch of 4 rows passes true, while a batch of 10 rows reaches the
                    // else branch and passes false.
                    activity.listView.onLoadMoreComplete(true);
                } else {
                    activity.listView.onLoadMoreComplete(false);
                }
                activity.loadingView.setVisibility(View.GONE);
            } else {
                // With no rows, both drag states end. The loading view stays up showing the
                // no-data text without its spinner.
                activity.listView.onRefreshComplete();
                activity.listView.onLoadMoreComplete(true);

                activity.loadingText.setText(R.string.no_data);
                activity.loadingProgress.setVisibility(View.GONE);
            }
        } else {
            ToastUtils.showToast(activity.appContext, result.getMessage());
            activity.loadingView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        LogUtils.log(NewGraphicInquiryActivity.tag, "错误信息:" +content);
        activity.loadingView.setVisibility(View.GONE);
        activity.loadFailed();
    }
}
