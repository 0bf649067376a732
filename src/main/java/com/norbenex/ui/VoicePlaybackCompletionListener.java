/*
 * When playback reaches its end, stops the shared AudioPlayer, clears the activity's playing flag,
 * and sets timeText to the formatted full voiceLength.
 */
package com.norbenex.ui;

import android.media.MediaPlayer;

import com.norbenex.utils.AudioPlayer;
import com.norbenex.utils.VersionUtils;

/**
 * 添加问病历->播放事件结束监听
 */
class VoicePlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final AddCaseVoiceActivity activity;

    VoicePlaybackCompletionListener(AddCaseVoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        AudioPlayer.stop();
        this.activity.playing = false;
        this.activity.timeText.setText(VersionUtils.formatTime(this.activity.voiceLength));
    }
}
