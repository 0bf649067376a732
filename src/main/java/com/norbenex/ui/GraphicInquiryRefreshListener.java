package com.norbenex.ui;

import com.norbenex.widgets.DragListView.OnRefreshLoadingMoreListener;

/**
 * Loads the next page on "load more" and reloads from the first page on refresh.
 */
class GraphicInquiryRefreshListener implements
        OnRefreshLoadingMoreListener {

    final GraphicInquiryActivity activity;

    GraphicInquiryRefreshListener(GraphicInquiryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // page is advanced before the reload, so initComponents asks for the next page.
        activity.page++;
        activity.initComponents();
    }

    @Override
    public void onRefresh() {
        // The adapter is cleared and page reset to 1, so the reload starts from the first page.
        activity.adapter = null;
        activity.page = 1;
        activity.initComponents();
    }

}
