/*
 * Maps drag-list gestures on the patient list to reloads. Load-more asks for the next page.
 * Refresh nulls the adapter and restarts at page 1 before calling initComponents.
 */
package com.norbenex.ui;

import com.norbenex.widgets.DragListView.OnRefreshLoadingMoreListener;

class PatientRefreshListener implements OnRefreshLoadingMoreListener {

    final NewPatientActivity activity;

    PatientRefreshListener(final NewPatientActivity activity) {
        this.activity = activity;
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
