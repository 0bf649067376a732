/*
 * Links the list's pull-down and load-more gestures to paging in NewGraphicInquiryActivity. Both
 * set the activity's page and adapter fields and then call initComponents to request data.
 */
package com.norbenex.ui;

import com.norbenex.widgets.DragListView.OnRefreshLoadingMoreListener;

class NewGraphicInquiryRefreshListener implements OnRefreshLoadingMoreListener {

    final NewGraphicInquiryActivity activity;

    NewGraphicInquiryRefreshListener(final NewGraphicInquiryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // Moves to the next page. The callback appends it because the adapter is left in place.
        activity.page++;
        activity.initComponents();
    }

    @Override
    public void onRefresh() {
        // A null adapter makes the callback rebuild the list from this first page.
        activity.adapter = null;
        // Page numbers start at 1.
        activity.page = 1;
        activity.initComponents();
    }

}
