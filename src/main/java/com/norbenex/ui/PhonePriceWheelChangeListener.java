package com.norbenex.ui;

import com.norbenex.listener.WheelScrollListener;
import com.norbenex.widgets.WheelView;

/**
 * Marks the phone price as modified whenever this wheel moves.
 */
class PhonePriceWheelChangeListener implements WheelScrollListener {

    final SetPhonePriceActivity activity;

    PhonePriceWheelChangeListener(SetPhonePriceActivity setphonepriceactivity)
    {
        activity = setphonepriceactivity;
    }

    @Override
    public void onChanged(WheelView wheelview, int i, int j)
    {
        activity.modified = true;
    }
}
