/*
 * Each run adds one to timerSeconds. From 60 onward it sends what 22 to the activity's handler and
 * cancels voiceTimer. With a one-second period, that is 60 seconds of recording.
 */
package com.norbenex.ui;

import android.os.Message;

import java.util.TimerTask;

/**
 * Counts recording ticks and reports the time limit to the handler after 60.
 */
class RecordTimeoutTask extends TimerTask {

    final GraphicInquiryDeatilActivity activity;

    RecordTimeoutTask(GraphicInquiryDeatilActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.timerSeconds++;
        // Using >= instead of == still fires if the count has already passed 60 before the cancel
        // takes effect.
        if (activity.timerSeconds >= 60) {
            Message message = new Message();
            message.what = 22;
            activity.handler.sendMessage(message);
            activity.voiceTimer.cancel();
        }
    }

}
