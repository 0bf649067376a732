/*
 * Pages the movement list from DragListView gestures. Load-more increments the activity's page and
 * calls initComponents again. Refresh clears the adapter, resets the page to 1 and then calls
 * initComponents.
 */
package com.norbenex.ui;

import com.norbenex.widgets.DragListView;

class ClinicMoveMentRefreshListener implements DragListView.OnRefreshLoadingMoreListener {
    final ClinicMoveMentActivity activity;

    ClinicMoveMentRefreshListener(ClinicMoveMentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        this.activity.page++;
        this.activity.initComponents();
    }

    @Override
    public void onRefresh() {
        this.activity.adapter = null;
        this.activity.page = 1;
        this.activity.initComponents();
    }
}
