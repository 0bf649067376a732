/*
 * Handles the reply for one page of system messages on NewSystemMessage. An accepted reply's info
 * is parsed into SystemMessage objects. While the adapter is null, they become the list behind a
 * new SystemMessageAdapter; otherwise they are appended and the adapter notified. Rejections and
 * transport failures both hide the loading view, and neither calls loadFailed.
 */
package com.norbenex.ui;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.norbenex.R;
import com.norbenex.adapter.SystemMessageAdapter;
import com.norbenex.entity.PalmClinicResult;
import com.norbenex.entity.SystemMessage;
import com.norbenex.http.HttpCallback;
import com.norbenex.utils.LogUtils;
import com.norbenex.utils.ToastUtils;

class SystemMessageListCallback extends HttpCallback {

    final NewSystemMessage activity;

    SystemMessageListCallback(final NewSystemMessage activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        super.onSuccess(statusCode, content);

        PalmClinicResult result = JSON.parseObject(content,
                PalmClinicResult.class);
        if (result.isResult()) {
            String info = result.getInfo();

            activity.newItems = JSON.parseArray(info, SystemMessage.class);
            boolean hasItems = (activity.newItems != null)
                    && (activity.newItems.size() > 0);
            if (hasItems) {
                // A null adapter, as on first load or after
                // SystemMessageRefreshListener.onRefresh, makes this batch replace earlier rows
                // rather than follow them.
                if (activity.adapter == null) {
                    activity.items = activity.newItems;
                    activity.adapter = new SystemMessageAdapter(activity,
                            activity.items);
                    activity.listView.setAdapter(activity.adapter);
                    activity.listView.onRefreshComplete();
                } else {
                    activity.items.addAll(activity.newItems);
                    activity.adapter.notifyDataSetChanged();
                }

                // 判断是否还有数据
                if (activity.newItems.size() < 10) {
                    // Example: a batch of 6 messages passes true, while a batch of 10 reaches the
                    // else branch and passes false.
                    activity.listView.onLoadMoreComplete(true);
                } else {
                    activity.listView.onLoadMoreComplete(false);
                }
                activity.loadingView.setVisibility(View.GONE);
            } else {
                // With no messages, both drag states end. The loading view remains, showing the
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
        // Unlike the comment callback, this only logs and hides the loading view; loadFailed is
        // not called.
        LogUtils.log(NewSystemMessage.tag, "错误信息:" +content);
        activity.loadingView.setVisibility(View.GONE);
    }
}
