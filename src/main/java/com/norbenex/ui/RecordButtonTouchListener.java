/*
 * Turns press and release of the record button into two toggleRecording calls. isPressed is set to
 * true or false before each call. Other actions are ignored, and returning false leaves the event
 * to the view's own handling.
 */
package com.norbenex.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Starts recording while the button is held down and stops it on release.
 */
class RecordButtonTouchListener implements View.OnTouchListener {

    final GraphicInquiryDeatilActivity activity;

    RecordButtonTouchListener(GraphicInquiryDeatilActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.isPressed = true;
                activity.toggleRecording();
                break;
            case MotionEvent.ACTION_UP:
                activity.isPressed = false;
                activity.toggleRecording();
                break;
        }
        return false;
    }

}
