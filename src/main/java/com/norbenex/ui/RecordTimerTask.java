/*
 * On each run of the timer, adds one to the activity's recordSeconds and posts message 3 to its
 * handler, which formats the new count and shows it.
 */
package com.norbenex.ui;

import android.os.Message;

import java.util.TimerTask;

/**
 * 添加问病历->时间控制
 */
class RecordTimerTask extends TimerTask {
    final AddCaseRecordActivity activity;

    RecordTimerTask(AddCaseRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.recordSeconds++;
        Message handlerMeessage = new Message();
        handlerMeessage.what = 3;
        this.activity.handler.sendMessage(handlerMeessage);
    }
}
