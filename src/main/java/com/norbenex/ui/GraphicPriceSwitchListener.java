/*
 * Toggle handler for the graphic price switch: shows priceLayout when on, hides it when off, and
 * in either case marks the settings as changed.
 */
package com.norbenex.ui;

import android.view.View;

import com.norbenex.widgets.MySlipSwitch;

class GraphicPriceSwitchListener implements MySlipSwitch.OnSwitchListener {
    final SetGraphicPriceActivity activity;

    GraphicPriceSwitchListener(SetGraphicPriceActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSwitched(boolean isSwitchOn)
    {
        if (isSwitchOn)
        {
            activity.priceLayout.setVisibility(View.VISIBLE);
        } else
        {
            activity.priceLayout.setVisibility(View.GONE);
        }
        activity.priceChanged = true;
    }
}
