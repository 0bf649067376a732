/*
 * Stops the pull-to-refresh parent from taking over a sideways swipe on the home banner. The down
 * point is stored in the activity, and each move decides which direction is larger.
 */
package com.norbenex.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * 首页活动轮播->横向滑动时不让下拉刷新的滚动视图拦截触摸事件
 */
class HomeMoviesTouchListener implements View.OnTouchListener {

    final HomeActivity activity;

    HomeMoviesTouchListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            activity.touchDownX = event.getX();
            activity.touchDownY = event.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            float dx = Math.abs(event.getX() - activity.touchDownX);
            float dy = Math.abs(event.getY() - activity.touchDownY);
            // Mostly sideways movement, e.g. dx 30 and dy 10, blocks the parent, and a tie counts
            // as sideways.
            v.getParent().requestDisallowInterceptTouchEvent(dx >= dy);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            v.getParent().requestDisallowInterceptTouchEvent(false);
            break;
        }
        // Returning false lets the view still handle the touch itself.
        return false;
    }

}
