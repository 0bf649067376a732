/*
 * Cancel button of the phone price picker: closes the activity's popup without touching priceText.
 */
package com.norbenex.ui;

import android.view.View;

class PhonePriceCancelListener implements android.view.View.OnClickListener {
    final SetPhonePriceActivity activity;

    PhonePriceCancelListener(SetPhonePriceActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.popupHelper.dismiss();
    }
}
