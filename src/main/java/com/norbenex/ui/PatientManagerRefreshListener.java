/*
 * Turns pull-to-refresh gestures into paging of the patient list. Pulling down restarts at page 1
 * with a cleared adapter, and pulling up requests the next page while hasMore is set.
 */
package com.norbenex.ui;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PatientManagerRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
  final PatientManagerActivity activity;

  PatientManagerRefreshListener(final PatientManagerActivity patientManagerActivity) {
    activity = patientManagerActivity;
  }

  @Override
  public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
    activity.hasMore = true;
    activity.updateFooterLabel();
    activity.listAdapter = null;
    activity.page = 1;
    activity.initComponents();
  }

  @Override
  public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
    if (activity.hasMore) {
      activity.page++;
      activity.initComponents();
    } else {
      // With no more pages, no request is made and only listView.q() is called.
      activity.listView.q();
    }
  }
}
