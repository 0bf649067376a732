package com.norbenex.ui;

import android.view.MotionEvent;
import android.view.View;

import com.norbenex.R;

/**
 * Hides the picture panel and focuses the input field when the view is touched.
 */
class ConsultPanelTouchListener implements View.OnTouchListener {

    final GraphicInquiryDeatilActivity activity;

    ConsultPanelTouchListener(GraphicInquiryDeatilActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.picSelectView.setVisibility(View.GONE);
        activity.photoButton.setBackgroundResource(R.drawable.jl_photoicon_selector);
        activity.inputEdit.requestFocus();
        // Returning false leaves the touch unconsumed, so the view keeps its normal touch handling
        // after the panel is hidden.
        return false;
    }

}
