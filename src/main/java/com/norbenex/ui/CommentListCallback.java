/*
 * Handles the server reply for one page of comments on NewCommentActivity. An accepted reply's
 * info string is parsed into Comment objects. These either replace the list behind a new
 * CommentAdapter or are appended to it. The batch size then tells the drag list whether loading
 * can continue. Rejections and transport failures both hide the loading view and call loadFailed.
 */
package com.norbenex.ui;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.norbenex.R;
import com.norbenex.adapter.CommentAdapter;
import com.norbenex.entity.Comment;
import com.norbenex.entity.PalmClinicResult;
import com.norbenex.http.HttpCallback;
import com.norbenex.utils.LogUtils;
import com.norbenex.utils.ToastUtils;

class CommentListCallback extends HttpCallback {

    final NewCommentActivity activity;

    CommentListCallback(final NewCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String content) {
        super.onSuccess(statusCode, content);

        PalmClinicResult result = JSON.parseObject(content, PalmClinicResult.class);
        if (result.isResult()) {
            String info = result.getInfo();

            activity.newItems = JSON.parseArray(info, Comment.class);
            boolean result_items = (activity.newItems != null)
                    && (activity.newItems.size() > 0);
            if (result_items) {
                // A null adapter, as on first load or after CommentRefreshListener.onRefresh,
                // makes the batch replace earlier rows instead of following them.
                if (activity.adapter == null) {
                    activity.items = activity.newItems;
                    activity.adapter = new CommentAdapter(activity,
                            activity.items);
                    activity.listView.setAdapter(activity.adapter);
                    activity.listView.onRefreshComplete();
                } else {
                    activity.items.addAll(activity.newItems);
                    activity.adapter.notifyDataSetChanged();
                }

                // 判断是否还有数据
                if (activity.newItems.size() < 10) {
                    // Example: a batch of 7 rows passes true, while a batch of 10 rows reaches the
                    // else branch and passes false.
                    activity.listView.onLoadMoreComplete(true);
                } else {
                    activity.listView.onLoadMoreComplete(false);
                }
                activity.loadingView.setVisibility(View.GONE);
            } else {
                // An empty or null batch ends both drag states. The loading view stays up with the
                // no-data text, and only its spinner is hidden.
                activity.listView.onRefreshComplete();
                activity.listView.onLoadMoreComplete(true);

                activity.loadingText.setText(R.string.no_data);
                activity.loadingProgress.setVisibility(View.GONE);
            }
        } else {
            ToastUtils.showToast(activity.appContext, result.getMessage());
            activity.loadingView.setVisibility(View.GONE);
            activity.loadFailed();
        }

    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        LogUtils.log(NewCommentActivity.tag, "错误信息:" +content);
        activity.loadingView.setVisibility(View.GONE);
        activity.loadFailed();
    }
}
