/*
 * Confirm button of the phone price picker: reads both wheels, adds their values, shows the sum in
 * priceText and then closes the popup.
 */
package com.norbenex.ui;

import android.view.View;

import com.norbenex.utils.LogUtils;
import com.norbenex.widgets.WheelView;

class PhonePriceConfirmListener implements android.view.View.OnClickListener
{

    final SetPhonePriceActivity activity;
    private final WheelView firstWheel;
    private final WheelView secondWheel;

    PhonePriceConfirmListener(SetPhonePriceActivity activity, WheelView firstWheel, WheelView secondWheel)
    {
        this.activity = activity;
        this.firstWheel = firstWheel;
        this.secondWheel = secondWheel;
    }

    @Override
    public void onClick(View view)
    {
        // Logs the same sum that is shown below. Both strings go through Integer.parseInt, so
        // every entry must be a plain decimal integer. Example: a hundreds entry "200" plus a tens
        // entry "50" gives 250.
        LogUtils.d(SetPhonePriceActivity.TAG, String.valueOf(Integer.parseInt(activity.hundredsValues[firstWheel.getCurrentItem()]) + Integer.parseInt(activity.currentTensValues[secondWheel.getCurrentItem()])));
        // currentTensValues must be the array currently shown on the second wheel, or the index picks
        // the wrong value.
        activity.priceText.setText(String.valueOf(Integer.parseInt(activity.hundredsValues[firstWheel.getCurrentItem()]) + Integer.parseInt(activity.currentTensValues[secondWheel.getCurrentItem()])));
        activity.popupHelper.dismiss();
    }
}
