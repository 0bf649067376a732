/*
 * Starts voice playback in AddCaseVoiceActivity once the audio file is ready, then starts its
 * countdown timer.
 */
package com.norbenex.ui;

import com.norbenex.utils.FileCallback;

import java.io.File;
import java.io.IOException;

class VoiceFileCallback implements FileCallback {
	final AddCaseVoiceActivity activity;

	VoiceFileCallback(AddCaseVoiceActivity addCaseVoiceActivity) {
		activity = addCaseVoiceActivity;
	}

	@Override
	public void onFileReady(File file) {
		// A null or missing file is ignored with no message, and nothing plays.
		if (file != null && file.exists()) {
			try {
				activity.playFile(file);
				// The timer starts only after playFile returns normally. If playFile throws, the
				// timer is never started and the stack trace is printed.
				activity.startTimer();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
