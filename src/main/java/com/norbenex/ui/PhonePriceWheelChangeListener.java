/*
 * Scroll listener that marks SetPhonePriceActivity as modified whenever its wheel moves, ignoring
 * the old and new index.
 */
package com.norbenex.ui;

import com.norbenex.listener.WheelScrollListener;
import com.norbenex.widgets.WheelView;

class PhonePriceWheelChangeListener implements WheelScrollListener {

    final SetPhonePriceActivity activity;

    PhonePriceWheelChangeListener(SetPhonePriceActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onChanged(WheelView changedWheel, int oldValue, int newValue)
    {
        activity.modified = true;
    }
}
