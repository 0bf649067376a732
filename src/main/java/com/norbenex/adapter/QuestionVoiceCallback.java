/*
 * Runs once a question's voice file is ready. It decides whether to start, stop or switch playback
 * by comparing the clicked row with the row tagged as playing on the adapter's firstView.
 */
package com.norbenex.adapter;

import com.norbenex.R;
import com.norbenex.utils.FileCallback;

import java.io.File;
import java.io.IOException;

class QuestionVoiceCallback implements FileCallback {

	private final DialogueViewHolder holder;
	final QuestionVoiceClickListener host;

	QuestionVoiceCallback(final QuestionVoiceClickListener host, final DialogueViewHolder holder) {
		this.host = host;
		this.holder = holder;
	}

	@Override
	public void onFileReady(final File file) {
		// 点击播放按钮
		try {
			if (file != null && file.exists()) {
				// A missing or null file does nothing at all.
				if (host.adapter.isPlaying) { // 暂停播放

					// 播放的位置不同,重新播放
					if (host.adapter.firstView.getTag(R.id.playing_position) == null) {
						return;
					}
					host.adapter.stopVoiceAnimation();

					// This is a reference comparison: tapping the row that is playing only stops
					// it, while tapping any other row stops the old clip and plays this one.
					if (host.adapter.firstView.getTag(R.id.playing_position) != holder) {
						// 播放文件
						host.adapter.playVoice(file, holder);
					}
				} else { // 开始播放
					// 播放文件
					host.adapter.playVoice(file, holder);
				}

			}
		} catch (final IllegalStateException e) {
			e.printStackTrace();

			host.adapter.stopVoiceAnimation();
		} catch (final IOException e) {
			host.adapter.stopVoiceAnimation();
			e.printStackTrace();
		}
	}
}
