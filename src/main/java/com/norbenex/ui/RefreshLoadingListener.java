/*
 * Pull handlers for the evaluation list. Loading more advances the page counter, refreshing drops
 * the adapter and returns to page 1, and both reload through initComponents.
 */
package com.norbenex.ui;

import com.norbenex.widgets.DragListView;

class RefreshLoadingListener implements DragListView.OnRefreshLoadingMoreListener
{
    final ServiceEvaluationActivity activity;

    RefreshLoadingListener(ServiceEvaluationActivity serviceEvaluationActivity)
    {
        activity = serviceEvaluationActivity;
    }

    @Override
    public void onLoadMore()
    {
        activity.page++;
        activity.initComponents();
    }

    @Override
    public void onRefresh()
    {
        activity.adapter = null;
        activity.page = 1;
        activity.initComponents();
    }
}
