/*
 * Registered for MediaPlayer's prepared event on behalf of AddCaseVoiceActivity, keeping a
 * reference to that activity.
 */
package com.norbenex.ui;

import android.media.MediaPlayer;

/**
 * 添加问病历->播放器准备完成监听
 */
class VoicePreparedListener implements MediaPlayer.OnPreparedListener {
    final AddCaseVoiceActivity activity;

    VoicePreparedListener(AddCaseVoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
    }
}
