/*
 * Scroll listener for the graphic price wheel: any change of position, whatever the old and new
 * index, sets the activity's priceChanged flag.
 */
package com.norbenex.ui;

import com.norbenex.listener.WheelScrollListener;
import com.norbenex.widgets.WheelView;

class GraphicPriceWheelListener implements WheelScrollListener {
    final SetGraphicPriceActivity activity;

    GraphicPriceWheelListener(SetGraphicPriceActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onChanged(WheelView changedWheel, int oldValue, int newValue)
    {
        activity.priceChanged = true;
    }
}
