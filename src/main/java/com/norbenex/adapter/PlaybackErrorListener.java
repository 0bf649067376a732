/*
 * Stops the adapter's voice animation when a MediaPlayer reports a playback error.
 */
package com.norbenex.adapter;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;

class PlaybackErrorListener implements OnErrorListener {
	final DialogueAdapter host;

	PlaybackErrorListener(final DialogueAdapter host) {
		this.host = host;
	}

	@Override
	public boolean onError(final MediaPlayer mp, final int what, final int extra) {
		host.stopVoiceAnimation();
		// Returning false tells MediaPlayer the error was not handled, so it then also calls its
		// completion listener.
		return false;
	}
}
