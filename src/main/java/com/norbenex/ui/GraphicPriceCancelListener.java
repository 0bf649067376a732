/*
 * Cancel button of the graphic price picker: closes the activity's popup and leaves priceText as
 * it was.
 */
package com.norbenex.ui;

import android.view.View;

class GraphicPriceCancelListener implements android.view.View.OnClickListener {
    final SetGraphicPriceActivity activity;

    GraphicPriceCancelListener(SetGraphicPriceActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.popupHelper.dismiss();
    }
}
