/*
 * Stops the adapter's voice animation when a MediaPlayer reaches the end of its audio.
 */
package com.norbenex.adapter;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

class PlaybackCompletionListener implements OnCompletionListener {
	final DialogueAdapter host;

	PlaybackCompletionListener(final DialogueAdapter host) {
		this.host = host;
	}

	@Override
	public void onCompletion(final MediaPlayer mp) {
		host.stopVoiceAnimation();
	}
}
