/*
 * Redraws AddCaseVoiceActivity's timeText from playbackLength whenever message code 3 arrives, and
 * ignores any other code. Because this runs in a Handler, the view update happens on the looper
 * thread the handler was created on.
 */
package com.norbenex.ui;

import android.os.Handler;
import android.os.Message;

import com.norbenex.utils.VersionUtils;

/**
 * 添加问病历->时间控制
 */
class VoiceTimerHandler extends Handler {
    final AddCaseVoiceActivity activity;

    VoiceTimerHandler(AddCaseVoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 3:
                this.activity.timeText.setText(VersionUtils.formatTime(this.activity.playbackLength));
                break;
        }
    }
}
