/*
 * Keeps the second phone price wheel in step with the first. On every change the activity is first
 * marked modified. The first wheel's new index then picks the array for the second wheel: index 0
 * gives minTensValues, 1 and 2 give tensValues, and 3 gives zeroTensValues. Any other index leaves
 * the second wheel as it is.
 */
package com.norbenex.ui;

import com.norbenex.adapter.ArrayWheelAdapter;
import com.norbenex.listener.WheelScrollListener;
import com.norbenex.widgets.WheelView;

/**
 * Driven by the first price wheel. Its new index decides which option array fills the second
 * wheel.
 */
class PhonePriceWheelListener implements WheelScrollListener {
    final SetPhonePriceActivity activity;
    private final WheelView wheel;

    PhonePriceWheelListener(SetPhonePriceActivity activity, WheelView wheel)
    {
        this.activity = activity;
        this.wheel = wheel;
    }

    @Override
    public void onChanged(WheelView changedWheel, int oldValue, int newValue)
    {
        activity.modified = true;
        switch (newValue)
        {
        // Indexes above 3 return here, before touching the second wheel or currentTensValues; the
        // modified flag is already set.
        default:
            return;

        case 1:
            wheel.setAdapter(new ArrayWheelAdapter<>(activity.tensValues));
            wheel.setCurrentItem(0);
            // currentTensValues mirrors the second wheel's adapter so the confirm listener reads the
            // same array.
            activity.currentTensValues = activity.tensValues;
            return;

        case 2:
            wheel.setAdapter(new ArrayWheelAdapter<>(activity.tensValues));
            wheel.setCurrentItem(0);
            activity.currentTensValues = activity.tensValues;
            return;

        case 3:
            wheel.setAdapter(new ArrayWheelAdapter<>(activity.zeroTensValues));
            wheel.setCurrentItem(0);
            activity.currentTensValues = activity.zeroTensValues;
            return;

        // Case 0 breaks out of the switch instead of returning, so it reaches the shared reset and
        // assignment after the switch.
        case 0:
            wheel.setAdapter(new ArrayWheelAdapter<>(activity.minTensValues));
            break;
        }
        wheel.setCurrentItem(0);
        activity.currentTensValues = activity.minTensValues;
    }
}
