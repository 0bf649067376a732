/*
 * Drives paging for the phone inquiry list: refresh and load-more set the activity's page and
 * adapter state, and then initComponents sends the request.
 */
package com.norbenex.ui;

import com.norbenex.widgets.DragListView.OnRefreshLoadingMoreListener;

class NewPhoneInquiryRefreshListener implements OnRefreshLoadingMoreListener {

    final NewPhoneInquiryActivity activity;

    NewPhoneInquiryRefreshListener(final NewPhoneInquiryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // Requests the next page. The kept adapter makes the callback append it.
        activity.page++;
        activity.initComponents();
    }

    @Override
    public void onRefresh() {
        // Dropping the adapter makes the callback rebuild the list from page 1.
        activity.adapter = null;
        // The first page is 1, not 0.
        activity.page = 1;
        activity.initComponents();
    }

}
