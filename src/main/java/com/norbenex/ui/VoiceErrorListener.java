/*
 * Handles a MediaPlayer error during voice playback by stopping the shared AudioPlayer and
 * clearing the activity's playing flag.
 */
package com.norbenex.ui;

import android.media.MediaPlayer;

import com.norbenex.utils.AudioPlayer;

class VoiceErrorListener implements MediaPlayer.OnErrorListener {
	final AddCaseVoiceActivity activity;

	VoiceErrorListener(AddCaseVoiceActivity addCaseVoiceActivity) {
		activity = addCaseVoiceActivity;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		AudioPlayer.stop();
		// With playing false, CountdownTimerTask cancels the timer on its next tick.
		activity.playing = false;
		// Returning false means the error is not marked as handled, so the player goes on to call
		// its completion listener, if one is set.
		return false;
	}
}
