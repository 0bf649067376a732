/*
 * Timer tick for voice playback in AddCaseVoiceActivity. Each tick counts playbackLength down by
 * one and, while playback goes on, posts message 3 to the activity's handler.
 */
package com.norbenex.ui;

import android.os.Message;

import java.util.TimerTask;

class CountdownTimerTask extends TimerTask {
	final AddCaseVoiceActivity activity;

	CountdownTimerTask(AddCaseVoiceActivity addCaseVoiceActivity) {
		activity = addCaseVoiceActivity;
	}

	@Override
	public void run() {
		// Example with playbackLength 2 while playing: tick one sets it to 1 and posts, tick two
		// sets it to 0 and posts, tick three cancels the timer.
		if (activity.playbackLength > 0l) {
			activity.playbackLength--;
			if (activity.playing) {
				// run executes on the Timer thread, so UI work is handed to the activity's handler
				// instead of done here.
				Message msg = new Message();
				msg.what = 3;
				activity.handler.sendMessage(msg);
			} else {
				// Once playing is false, the timer is cancelled on the next tick even though time
				// remains.
				activity.timer.cancel();
			}
		} else {
			activity.timer.cancel();
		}
	}
}
