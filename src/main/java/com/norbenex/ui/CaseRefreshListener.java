/*
 * Pages the case list from DragListView gestures. Load-more moves the activity's page counter
 * forward, while refresh clears the adapter and resets the page to 1. Both then call
 * fetchCaseList.
 */
package com.norbenex.ui;

import com.norbenex.widgets.DragListView;

class CaseRefreshListener implements DragListView.OnRefreshLoadingMoreListener {
    final CaseManagerActivity activity;

    CaseRefreshListener(CaseManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        this.activity.page++;
        this.activity.fetchCaseList();
    }

    @Override
    public void onRefresh() {
        this.activity.adapter = null;
        this.activity.page = 1;
        this.activity.fetchCaseList();
    }
}
