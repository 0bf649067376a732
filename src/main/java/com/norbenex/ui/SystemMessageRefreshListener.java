/*
 * Maps drag-list gestures on NewSystemMessage to reloads. Load-more moves to the next page, and
 * refresh nulls the adapter so SystemMessageListCallback rebuilds the list from page 1.
 */
package com.norbenex.ui;

import com.norbenex.widgets.DragListView.OnRefreshLoadingMoreListener;

class SystemMessageRefreshListener implements OnRefreshLoadingMoreListener {

    final NewSystemMessage activity;

    SystemMessageRefreshListener(final NewSystemMessage activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.page++;
        activity.initComponents();
    }

    @Override
    public void onRefresh() {
        activity.adapter = null;
        activity.page = 1;
        activity.initComponents();

    }

}
