package com.norbenex.ui;

import android.os.Handler;
import android.os.Message;

import com.norbenex.utils.LogUtils;
import com.norbenex.utils.PrefsHelper;

import java.util.TimerTask;

/**
 * Counts the verification code countdown down by one and notifies the handler.
 * The start time is stored on the first tick.
 */
class CountdownTask extends TimerTask {

    final ForgetPasswordSecondActivity activity;
    private final Handler handler;

    CountdownTask(ForgetPasswordSecondActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        // The count drops before the message is sent, so a countdown started at 60 first shows 59.
        activity.countdownSeconds--;
        Message message = new Message();
        message.what = 1;
        LogUtils.log(ForgetPasswordSecondActivity.TAG, activity.countdownSeconds + "");
        // The start time under "repass_timing" is stored once per countdown; ForgetSendCodeCallback
        // clears isCounting to allow the next one.
        if (!activity.isCounting) {
            activity.isCounting = true;
            PrefsHelper.putLong("repass_timing", System.currentTimeMillis());
        }

        handler.sendMessage(message);
    }
}
