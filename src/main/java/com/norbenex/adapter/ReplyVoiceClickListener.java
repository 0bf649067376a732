package com.norbenex.adapter;

import android.view.View;

/**
 * This listener handles a doctor's voice reply.
 */
class ReplyVoiceClickListener implements View.OnClickListener {
	final DialogueAdapter adapter;
	private final int position;
	private final DialogueViewHolder holder;

	ReplyVoiceClickListener(DialogueAdapter adapter, int position,
			DialogueViewHolder holder) {
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
	}

	@Override
	public void onClick(final View view) {
		// The flag is cleared before the asynchronous fetch, so the animation methods update the
		// doctor's replyPlayIcon.
		adapter.isPatientVoice = false;
		adapter.voiceDownloader.getFileAsync(
				adapter.dialogues.get(position).getReply_voice(),
				new ReplyVoiceCallback(this, holder));
	}

}
