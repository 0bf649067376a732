package com.norbenex.ui;

import com.norbenex.widgets.MySlipSwitch;

/**
 * The toggle shows or hides the phone-consultation price settings panel.
 */
class PhonePriceSwitchListener implements MySlipSwitch.OnSwitchListener {
    final SetPhonePriceActivity activity;

    PhonePriceSwitchListener(SetPhonePriceActivity setphonepriceactivity)
    {
        activity = setphonepriceactivity;
    }

    @Override
    public void onSwitched(boolean flag)
    {
        if (flag)
        {
            activity.priceSettingLayout.setVisibility(0);
        } else
        {
            activity.priceSettingLayout.setVisibility(8);
        }
        // Turning the switch either way counts as an unsaved change.
        activity.modified = true;
    }
}
