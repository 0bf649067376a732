/*
 * Turns drag-list gestures on PhoneInquiryActivity into reloads. Load-more advances the page, and
 * refresh nulls the adapter and resets to page 1. Both then call initComponents.
 */
package com.norbenex.ui;

import com.norbenex.widgets.DragListView;

class PhoneInquiryRefreshListener implements DragListView.OnRefreshLoadingMoreListener {
  final PhoneInquiryActivity activity;

  PhoneInquiryRefreshListener(final PhoneInquiryActivity phoneInquiryActivity) {
    activity = phoneInquiryActivity;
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
