/*
 * Starts the voice animation for the row it was created with once the MediaPlayer has prepared and
 * is ready to play.
 */
package com.norbenex.adapter;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;

class PlaybackPreparedListener implements OnPreparedListener {
	private final DialogueViewHolder holder;
	final DialogueAdapter host;

	PlaybackPreparedListener(final DialogueAdapter host, final DialogueViewHolder holder) {
		this.host = host;
		this.holder = holder;
	}

	@Override
	public void onPrepared(final MediaPlayer mp) {
		host.startVoiceAnimation(holder);
	}
}
