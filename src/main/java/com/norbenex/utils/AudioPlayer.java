/*
 * Plays one audio file at a time through one static MediaPlayer shared by all callers: play reuses
 * it, resetting it for each file, and stop releases it so the next play builds a new one.
 */
package com.norbenex.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.File;
import java.io.IOException;

public class AudioPlayer {
	private static final String TAG = AudioPlayer.class.getSimpleName();
	private static MediaPlayer player = null;

	public static void stop() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}
	
	public static void play(File file,
			MediaPlayer.OnCompletionListener onComplete,
			MediaPlayer.OnPreparedListener onPrepared,
			MediaPlayer.OnErrorListener onError) throws IOException {
		if (player == null) {
			player = new MediaPlayer();
		}
		// Reset clears the earlier source so the reused player accepts a new one.
		player.reset();
		player.setOnCompletionListener(onComplete);
		player.setOnErrorListener(onError);
		player.setOnPreparedListener(onPrepared);
		player.setDataSource(file.getAbsolutePath());
		
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.prepare();
		player.start();
	}
}
