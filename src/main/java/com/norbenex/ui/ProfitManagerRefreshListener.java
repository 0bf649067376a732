/*
 * Maps the drag list's gestures onto paging of the profit manager screen. Load-more requests the
 * next page, and refresh clears the adapter and requests page 1; both go through initComponents.
 */
package com.norbenex.ui;

import com.norbenex.widgets.DragListView;

class ProfitManagerRefreshListener implements DragListView.OnRefreshLoadingMoreListener {
  final ProfitManagerActivity activity;

  ProfitManagerRefreshListener(final ProfitManagerActivity profitManagerActivity) {
    activity = profitManagerActivity;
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
