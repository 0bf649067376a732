/*
 * Confirm button of the graphic price picker: shows the chosen option in priceText and closes the
 * popup.
 */
package com.norbenex.ui;

import android.view.View;

import com.norbenex.widgets.WheelView;

class GraphicPriceConfirmListener implements android.view.View.OnClickListener {
    final SetGraphicPriceActivity activity;
    private final WheelView wheel;

    GraphicPriceConfirmListener(SetGraphicPriceActivity activity, WheelView wheel)
    {
        this.activity = activity;
        this.wheel = wheel;
    }

    @Override
    public void onClick(View view)
    {
        // The wheel index picks from priceOptions, so the wheel and the array must list the same
        // options in the same order.
        activity.priceText.setText(String.valueOf(activity.priceOptions[wheel.getCurrentItem()]));
        activity.popupHelper.dismiss();
    }
}
