/*
 * Drives the verification button from countdown ticks. Each message with what 1 reads the
 * activity's countdownSeconds, which CountdownTask decrements before posting. While seconds
 * remain, the handler shows them on a disabled grey button. At zero it restores the label,
 * re-enables the button and cancels the shared timer.
 */
package com.norbenex.ui;

import android.os.Handler;
import android.os.Message;

import com.norbenex.R;

import java.util.Timer;

/**
 * Updates the verification code button on each countdown tick and stops the
 * timer when the countdown has run out.
 */
class CountdownHandler extends Handler {

    final ForgetPasswordSecondActivity activity;
    /**
     * The timer whose task posts the ticks; it is cancelled here so no ticks arrive after zero.
     */
    private final Timer timer;

    CountdownHandler(
            ForgetPasswordSecondActivity activity,
            Timer timer) {
        this.activity = activity;
        this.timer = timer;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // For example, 60 seconds left gives the retry text with 60 in brackets on a
                // disabled button. Once the task has brought the count to 0, the else branch runs
                // instead.
                if (activity.countdownSeconds > 0) {
                    activity.verificationButton.setText("重新获取("
                            + activity.countdownSeconds + ")");
                    activity.verificationButton.setEnabled(false);
                    activity.verificationButton.setBackgroundResource(R.drawable.dhzxt_graybutton_click);
                } else {
                    activity.verificationButton
                            .setText(R.string.reigst_first_again_get_code);
                    timer.cancel();
                    activity.verificationButton.setEnabled(true);
                    activity.verificationButton.setBackgroundResource(R.drawable.login_btn_selector);
                }

                break;
        }
        super.handleMessage(msg);
    }
}
