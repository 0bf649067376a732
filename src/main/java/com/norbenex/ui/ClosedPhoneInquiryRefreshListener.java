/*
 * Pages the closed phone inquiry list from DragListView gestures. Load-more increments the page
 * counter, and refresh resets it to 1; both then call initComponents again.
 */
package com.norbenex.ui;

import com.norbenex.widgets.DragListView;

class ClosedPhoneInquiryRefreshListener implements DragListView.OnRefreshLoadingMoreListener {
    final ClosedPhoneInquiryActivity activity;

    ClosedPhoneInquiryRefreshListener(ClosedPhoneInquiryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        this.activity.page++;
        this.activity.initComponents();
    }

    @Override
    public void onRefresh() {
        // A null adapter is the signal ClosedPhoneInquiryLoadCallback checks. It makes the next
        // page replace the inquiries list instead of being appended to it.
        this.activity.adapter = null;
        this.activity.page = 1;
        this.activity.initComponents();
    }
}
