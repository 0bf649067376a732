/*
 * Listener for HomeActivity's pull-to-refresh scroll view. It writes the current time, formatted
 * with the activity's dateFormat, into the last-updated label and then reloads the screen through
 * initComponents.
 */
package com.norbenex.ui;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.Date;

/**
 * @Description: 下拉刷新的监听
 */
class HomeRefreshListener implements com.handmark.pulltorefresh.library.j<ScrollView> {

    final HomeActivity activity;

    HomeRefreshListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(PullToRefreshBase<ScrollView> refreshView) {
        //下拉刷新
        String timeString = activity.dateFormat.format(new Date(System.currentTimeMillis()));
        refreshView.i()
                .setLastUpdatedLabel("更新于:" + timeString);
        activity.initComponents();
    }
}
