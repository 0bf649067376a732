package com.norbenex.adapter;

import android.view.View;

/**
 * This listener handles the patient's own voice question.
 */
class QuestionVoiceClickListener implements View.OnClickListener{
	final DialogueAdapter adapter;
	private final int position;
	private final DialogueViewHolder holder;
	
	
	QuestionVoiceClickListener(DialogueAdapter adapter, int position,
			DialogueViewHolder holder) {
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
	}

	@Override
	public void onClick(final View view) {
		
		// The flag is set before the asynchronous fetch, so the animation methods update
		// questionPlayIcon.
		adapter.isPatientVoice = true;
		adapter.voiceDownloader.getFileAsync(adapter.dialogues
				.get(position).getQuestion_voice(), new QuestionVoiceCallback(this, holder));
	}

}
