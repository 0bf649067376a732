/*
 * Records mono 16-bit PCM from the microphone on its own thread, passes each chunk through
 * RecorderUtils.encode and appends the encoded bytes to a file in the voice directory. It reads
 * and writes the shared RecorderUtils fields and reports each stage and failure to the handler as
 * a numeric message. The loop runs until isRecording turns false or an error breaks it, then
 * flushes the encoder, closes the file, releases the recorder and closes the encoder.
 */
package com.norbenex.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Message;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class RecordThread extends Thread {
	final RecorderUtils recorderUtils;

	RecordThread(RecorderUtils recorderUtils) {
		this.recorderUtils = recorderUtils;
	}

	@Override
	public void run() {	
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
		int bufferSize = AudioRecord.getMinBufferSize(recorderUtils.sampleRate,
				AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		// A negative size means the rate or format is not supported; nothing has been opened yet,
		// so returning is enough.
		if (bufferSize < 0) {
			if (recorderUtils.handler != null) {
				recorderUtils.handler.sendEmptyMessage(4115);
			}
			return;
		}
		// The recorder's internal buffer is four times the minimum, while each read below asks for
		// bufferSize shorts.
		recorderUtils.audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
				recorderUtils.sampleRate,
				AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT, bufferSize * 4);

		int bytesPerFrame = 2;
		int frameSize = 1;
		// five seconds of samples
		short[] buffer = new short[recorderUtils.sampleRate * bytesPerFrame
				* frameSize * 5];	 
		
		// Encoded output space is 7200 bytes plus 1.25 times the buffer's byte length; at 8000 Hz
		// the buffer holds 80000 shorts, so 7200 + 80000 × 2 × 1.25 = 207200 bytes.
		int bufferBytes = (int) (7200.0 + buffer.length * bytesPerFrame
				* frameSize * 1.25);
		byte[] outBuffer = new byte[bufferBytes];

		FileOutputStream os;
		try {
			recorderUtils.voiceFile = new File(StorageUtils.getVoiceDir(),
					recorderUtils.filename);
			os = new FileOutputStream(recorderUtils.voiceFile);
		} catch (FileNotFoundException e) {
			if (recorderUtils.handler != null) {
				recorderUtils.handler.sendEmptyMessage(4116);
			}
			return;
		}

		// initialize the encoder
		RecorderUtils.init(recorderUtils.sampleRate, frameSize,
				recorderUtils.sampleRate, 32);

		// isRecording is set before startRecording; if that start fails, the outer finally still
		// closes the encoder and clears the flag, but 4112 is not sent.
		recorderUtils.isRecording = true;
		recorderUtils.isPause = false;
		try {
			try {
				recorderUtils.audioRecord.startRecording();
			} catch (IllegalStateException e) {
				if (recorderUtils.handler != null) {
					recorderUtils.handler.sendEmptyMessage(4117);
				}
				return;
			}
			try {
				// Notify handler that we're running
				if (recorderUtils.handler != null) {
					recorderUtils.handler
							.sendEmptyMessage(4104);
				}
				boolean pause = false;
				while (recorderUtils.isRecording == true) {
					// While paused the loop spins without reading, sending 4113 once on entering
					// the pause and 4114 once on leaving it.
					if (recorderUtils.isPause) {
						if (!pause) {
							pause = true;
							recorderUtils.handler
									.sendEmptyMessage(4113);
						}
						continue;
					}
					if (pause) {
						recorderUtils.handler
								.sendEmptyMessage(4114);
						pause = false;
					}
					int readfirst = 0;
					readfirst = recorderUtils.audioRecord.read(buffer, 0,
							bufferSize);
					// Only the samples just read count, and their squares are summed in a long.
					long sumOfSquares=0;
					for(int k=0;k<readfirst;k++){
						sumOfSquares=sumOfSquares+buffer[k]*buffer[k];
					}				
					// Mean square of the samples, divided by 10000 and halved; for example 100
					// samples of 1000 give 100000000 / 100 = 1000000, then 100, then 50, which is
					// sent as 4128 because it is above zero.
					recorderUtils.voiceVolumeValue = Math.abs(((int)((float)sumOfSquares/readfirst))/10000)>>1; 
					if(recorderUtils.voiceVolumeValue>0){
						Message msg = recorderUtils.handler.obtainMessage();
						msg.obj=recorderUtils.voiceVolumeValue;
						msg.what=4128;
						recorderUtils.handler.sendMessage(msg);
					}
					recorderUtils.processBuffer(buffer, 0, bufferSize);
					
					if (readfirst < 0) { // Error from read
						if (recorderUtils.handler != null) {
							recorderUtils.handler.sendEmptyMessage(4118);
						}
						break;
					} else if (readfirst == 0) { // EOF
						continue;
					} else {
						// Convert the buffer
						int encodedfirst = RecorderUtils.encode(buffer, buffer,
								readfirst, outBuffer);

						// Write to our file (if we got anything)
						if (encodedfirst < 0) { // Error
							if (recorderUtils.handler != null) {
								recorderUtils.handler.sendEmptyMessage(4119);
							}
							break;
						} else if (encodedfirst != 0) { // Fine
							try {
								os.write(outBuffer, 0, encodedfirst);
							} catch (IOException e) {
								if (recorderUtils.handler != null) {
									recorderUtils.handler
											.sendEmptyMessage(4120);
								}
								break;
							}
						}
					}
				}
				// Flush and write
				int encodedfirst = RecorderUtils.flush(outBuffer);
				if (encodedfirst < 0 && recorderUtils.handler != null) { // Error
					recorderUtils.handler.sendEmptyMessage(4119);
				}
				if (encodedfirst != 0) {
					try {
						os.write(outBuffer, 0, encodedfirst);
					} catch (IOException e) {
						if (recorderUtils.handler != null) {
							recorderUtils.handler
									.sendEmptyMessage(4120);
						}
					}
				}
				try {
					// The stream is closed on every path that leaves the loop, including the error
					// breaks.
					os.close();
				} catch (IOException e) {
					if (recorderUtils.handler != null) {
						recorderUtils.handler
								.sendEmptyMessage(4121);
					}
				}
			} finally {
				// The inner finally stops and releases the recorder before the outer one closes
				// the encoder and clears isRecording.
				recorderUtils.audioRecord.stop();
				recorderUtils.audioRecord.release();
			}
		} finally {
			RecorderUtils.close();
			// Flag we've stopped
			recorderUtils.isRecording = false;
		}
		
		// Notify handler we've stopped
		if (recorderUtils.handler != null) {
			// 4112 is sent only once the loop has ended, whether normally or after an error break.
			recorderUtils.handler
					.sendEmptyMessage(4112);
		}
	}
}
