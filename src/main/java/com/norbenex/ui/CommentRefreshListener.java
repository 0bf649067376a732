/*
 * Turns drag-list gestures on the comment screen into reloads. Load-more fetches the next page,
 * and refresh clears the adapter so CommentListCallback rebuilds the list from page 1.
 */
package com.norbenex.ui;

import com.norbenex.widgets.DragListView.OnRefreshLoadingMoreListener;

class CommentRefreshListener implements OnRefreshLoadingMoreListener {

    final NewCommentActivity activity;

    CommentRefreshListener(final NewCommentActivity activity) {
        this.activity = activity;
    }

    public void onLoadMore() {
        // 加载更过
        activity.page++;
        activity.initComponents();
    }

    public void onRefresh() {
        // 刷新处理
        activity.adapter = null;
        activity.page = 1;
        activity.initComponents();
    }
}
