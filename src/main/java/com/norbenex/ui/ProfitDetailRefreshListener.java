/*
 * Maps the drag list's gestures onto paging of the profit detail screen. Load-more requests the
 * next page, and refresh clears the adapter and requests page 1; both go through loadDetails.
 */
package com.norbenex.ui;

import com.norbenex.widgets.DragListView;

class ProfitDetailRefreshListener implements DragListView.OnRefreshLoadingMoreListener {
  final ProfitDetailActivity activity;

  ProfitDetailRefreshListener(final ProfitDetailActivity profitDetailActivity) {
    activity = profitDetailActivity;
  }

  @Override
  public void onLoadMore() {
    activity.page++;
    activity.loadDetails();
  }

  @Override
  public void onRefresh() {
    activity.adapter = null;
    activity.page = 1;
    activity.loadDetails();
  }
}
