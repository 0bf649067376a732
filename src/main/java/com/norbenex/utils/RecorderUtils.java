/*
 * Holds one recorder's settings and flags while a RecordThread does the capture, and shares a
 * single LAME encoder across all instances through static fields. init must run before encode or
 * flush, close ends the encoder, and calling init again replaces it. start launches a thread only
 * when isRecording is false. stop only clears that flag; it does not touch audioRecord or the
 * encoder.
 */
package com.norbenex.utils;

import android.media.AudioRecord;
import android.os.Handler;

import de.sciss.jump3r.mp3.BitStream;
import de.sciss.jump3r.mp3.GainAnalysis;
import de.sciss.jump3r.mp3.ID3Tag;
import de.sciss.jump3r.mp3.Lame;
import de.sciss.jump3r.mp3.LameGlobalFlags;
import de.sciss.jump3r.mp3.Presets;
import de.sciss.jump3r.mp3.Quantize;
import de.sciss.jump3r.mp3.QuantizePVT;
import de.sciss.jump3r.mp3.Reservoir;
import de.sciss.jump3r.mp3.Takehiro;
import de.sciss.jump3r.mp3.VBRTag;
import de.sciss.jump3r.mp3.Version;
import de.sciss.jump3r.mpg.Common;
import de.sciss.jump3r.mpg.Interface;
import de.sciss.jump3r.mpg.MPGLib;

import java.io.File;

/**
 * Records the microphone to an MP3 file in StorageUtils.getVoiceDir() (RecordThread does the
 * work) and reports to the handler. The MP3 encoder is LAME (the pure-Java jump3r port), behind
 * static init/encode/flush/close.
 */
public class RecorderUtils {

	int sampleRate;
	Handler handler;
	AudioRecord audioRecord;
	File voiceFile;
	String filename;
	boolean isRecording = false;
	boolean isPause = false;
	int voiceVolumeValue;

	/**
	 * These fields are static, so two recorders running at once would share one encoder state.
	 */
	private static Lame lame;
	private static LameGlobalFlags gfp;

	public RecorderUtils(int sampleRate) {
		this.sampleRate = sampleRate;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public void setHandle(Handler handler) {
		this.handler = handler;
	}

	public void start() {
		if (isRecording) {
			return;
		}
		new RecordThread(this).start();
	}

	public void stop() {
		isRecording = false;
	}

	/** Hook for processing a recorded buffer before encoding; the samples are encoded as read. */
	void processBuffer(short[] buffer, int offset, int length) {
	}

	static void init(int inSampleRate, int outChannels, int outSampleRate, int outBitrate) {
		lame = new Lame();
		GainAnalysis ga = new GainAnalysis();
		BitStream bs = new BitStream();
		Presets p = new Presets();
		QuantizePVT qupvt = new QuantizePVT();
		Quantize qu = new Quantize();
		VBRTag vbr = new VBRTag();
		Version ver = new Version();
		ID3Tag id3 = new ID3Tag();
		Reservoir rv = new Reservoir();
		Takehiro tak = new Takehiro();
		MPGLib mpg = new MPGLib();
		Interface intf = new Interface();
		Common common = new Common();
		lame.setModules(ga, bs, p, qupvt, qu, vbr, ver, id3, mpg);
		bs.setModules(ga, mpg, ver, vbr);
		id3.setModules(bs, ver);
		p.setModules(lame);
		qu.setModules(bs, rv, qupvt, tak);
		// lame.enc.psy is read here, so lame must be constructed before this wiring.
		qupvt.setModules(tak, rv, lame.enc.psy);
		rv.setModules(bs);
		tak.setModules(qupvt);
		vbr.setModules(lame, bs, ver);
		mpg.setModules(intf, common);
		intf.setModules(vbr, common);

		// lame_init returns fresh flags; the fields set next take effect only through
		// lame_init_params at the end.
		gfp = lame.lame_init();
		gfp.in_samplerate = inSampleRate;
		gfp.num_channels = outChannels;
		gfp.out_samplerate = outSampleRate;
		gfp.brate = outBitrate;
		gfp.quality = 7;
		// With no VBR header frame and no automatic ID3 tag, the output holds only audio frames.
		gfp.bWriteVbrTag = false;
		id3.id3tag_init(gfp);
		gfp.write_id3tag_automatic = false;
		lame.lame_init_params(gfp);
	}

	/** Encodes samples (16-bit PCM) into mp3buf; returns the bytes written, negative on error. */
	static int encode(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3buf) {
		int[] left = new int[samples];
		int[] right = new int[samples];
		for (int i = 0; i < samples; i++) {
			// Shifting moves each 16-bit sample into the top bits of a 32-bit int, the range
			// lame_encode_buffer_int expects; e.g. 1000 becomes 65536000.
			left[i] = bufferLeft[i] << 16;
			right[i] = bufferRight[i] << 16;
		}
		// samples must not exceed either input buffer's length, or the copy loop above throws.
		return lame.lame_encode_buffer_int(gfp, left, right, samples, mp3buf, 0, mp3buf.length);
	}

	static int flush(byte[] mp3buf) {
		return lame.lame_encode_flush(gfp, mp3buf, 0, mp3buf.length);
	}

	static void close() {
		lame.lame_close(gfp);
	}
}
