/*
 * Decides what happens once a doctor reply's voice file has been downloaded. Tapping the row that
 * is already playing stops it, and tapping another row stops the old clip and plays the new one.
 */
package com.norbenex.adapter;

import com.norbenex.R;
import com.norbenex.utils.FileCallback;

import java.io.File;
import java.io.IOException;

final class ReplyVoiceCallback implements FileCallback {
	final ReplyVoiceClickListener listener;
	private final DialogueViewHolder holder;

	ReplyVoiceCallback(ReplyVoiceClickListener listener, DialogueViewHolder holder) {
		this.listener = listener;
		this.holder = holder;
	}

	@Override
	public void onFileReady(File file) {

		// A null or missing file is ignored, leaving playback and icons unchanged.
		if (file != null && file.exists()) {
			try {
				if (listener.adapter.isPlaying) {

					if (listener.adapter.firstView
							.getTag(R.id.playing_position) != null) {
						listener.adapter.stopVoiceAnimation();
						// The holders are compared by reference. The same holder means the tap was
						// on the playing row, so playback stays stopped.
						if (listener.adapter.firstView
								.getTag(R.id.playing_position) != holder) {
							listener.adapter.playVoice(file, holder);
						}
					}
				} else {
					listener.adapter.playVoice(file, holder);
				}

			} catch (IllegalStateException ex) {
				// On a player failure the flag and icons are reset so the row does not stay in the
				// playing state.
				ex.printStackTrace();
				listener.adapter.stopVoiceAnimation();
			} catch (IOException e1) {
				listener.adapter.stopVoiceAnimation();
				e1.printStackTrace();
			}
		}

	}

}
