/*
 * Keeps the guide page dots in step with the ViewPager: on each selection the selected dot turns
 * blue and every other dot white. The scroll callbacks do nothing.
 */
package com.norbenex.ui;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.norbenex.R;

/**
 * Highlights the dot of the selected guide page.
 */
class GuidePageChangeListener implements OnPageChangeListener {

    final GuideActivity activity;

    GuidePageChangeListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // position indexes dots, so there must be one dot per page. For example, with three dots
        // and position 1, dot 1 is blue and dots 0 and 2 are white.
        for (int i = 0; i < activity.dots.length; i++) {
            activity.dots[position].setBackgroundResource(R.drawable.ydy1_bluebot);
            if (position != i) {
                activity.dots[i]
                        .setBackgroundResource(R.drawable.ydy1_whitebot);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
