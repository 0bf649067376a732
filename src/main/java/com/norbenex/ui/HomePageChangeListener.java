/*
 * Marks the selected page of the home ViewPager in movementDots: the selected dot turns white and
 * every other dot gray. The scroll callbacks do nothing.
 */
package com.norbenex.ui;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.norbenex.R;

/**
 * Highlights the dot of the selected page.
 */
class HomePageChangeListener implements OnPageChangeListener {

    final HomeActivity activity;

    HomePageChangeListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // position indexes movementDots, so there must be one dot per page. For example, with four
        // dots and position 2, dot 2 is white and dots 0, 1 and 3 are gray.
        for (int i = 0; i < activity.movementDots.length; i++) {
            activity.movementDots[position].setBackgroundResource(R.drawable.sy_whitebot);
            if (position != i) {
                activity.movementDots[i]
                        .setBackgroundResource(R.drawable.sy_graybot);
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
