/*
 * Each flip of the switch, on or off, also sets the activity's modified flag, the same flag the
 * price wheels set.
 */
package com.norbenex.ui;

import android.view.View;

import com.norbenex.widgets.MySlipSwitch;

/**
 * The toggle shows or hides the phone-consultation price settings panel.
 */
class PhonePriceSwitchListener implements MySlipSwitch.OnSwitchListener {
    final SetPhonePriceActivity activity;

    PhonePriceSwitchListener(SetPhonePriceActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSwitched(boolean isSwitchOn)
    {
        if (isSwitchOn)
        {
            activity.priceSettingLayout.setVisibility(View.VISIBLE);
        } else
        {
            activity.priceSettingLayout.setVisibility(View.GONE);
        }
        // Set in both branches, so turning the switch off and back on still counts as an edit.
        activity.modified = true;
    }
}
