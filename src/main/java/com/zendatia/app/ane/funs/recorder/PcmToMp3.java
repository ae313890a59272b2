/*
 * Converts a file of 16-bit mono samples to MP3 with the LAME encoder at 44100 Hz. Convert reads
 * the input in chunks sized from the platform's minimum recording buffer, turns byte pairs into
 * samples, encodes each chunk and writes the frames out, then flushes and closes the encoder. The
 * buffers are static and shared, so Convert is synchronized to keep two conversions from
 * overwriting each other's data.
 */
package com.zendatia.app.ane.funs.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;

import com.czt.mp3recorder.PCMFormat;
import com.czt.mp3recorder.util.LameUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class PcmToMp3 {

	private static final int DEFAULT_SAMPLING_RATE = 44100;
	private static final PCMFormat DEFAULT_AUDIO_FORMAT = PCMFormat.PCM_16BIT;
	private static final int DEFAULT_CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
	private static final int DEFAULT_LAME_MP3_QUALITY = 7;
	private static final int DEFAULT_LAME_IN_CHANNEL = 1;
	private static final int DEFAULT_LAME_MP3_BIT_RATE = 16;

	/**
	 * Set on every Convert call from AudioRecord.getMinBufferSize; the three arrays below are
	 * sized from it.
	 */
	private static int mBufferSize;
	private static byte[] mBuffer;
	private static short[] mShortBuffer;
	private static byte[] mOutputBuffer;

	public static synchronized void Convert(File input, File output) {
		// A missing input does nothing, and any existing output is left in place.
		if (input.exists()) {
			try {
				if (output.exists()) {
					output.delete();
				}
				FileOutputStream fos = null;
				FileInputStream fin = null;
				try {
				fos = new FileOutputStream(output);
				fin = new FileInputStream(input);
				mBufferSize = AudioRecord.getMinBufferSize(DEFAULT_SAMPLING_RATE, DEFAULT_CHANNEL_CONFIG,
						DEFAULT_AUDIO_FORMAT.getAudioFormat());
				LameUtil.init(DEFAULT_SAMPLING_RATE, DEFAULT_LAME_IN_CHANNEL, DEFAULT_SAMPLING_RATE,
						DEFAULT_LAME_MP3_BIT_RATE, DEFAULT_LAME_MP3_QUALITY);
				mBuffer = new byte[mBufferSize * 2];
				mShortBuffer = new short[mBufferSize];
				// Output space is 7200 bytes plus 1.25 times the read buffer length in bytes. For
				// example, a 4096-byte minimum gives an 8192-byte read buffer, which holds at most
				// 4096 samples per chunk, and an output buffer of 7200 + 10240 = 17440 bytes.
				mOutputBuffer = new byte[(int) (7200 + (mBufferSize * 2 * 1.25))];
				int readLen = -1;
				// The first 4096 bytes of the input are discarded and never reach the encoder.
				fin.skip(1024 * 4);
				while (fin.available() > 0) {
					readLen = fin.read(mBuffer);
					// little-endian 16-bit samples
					for (int i = 0; i < readLen / 2; i++) {
						// Only the low byte is masked, so the high byte keeps its sign. For
						// example, bytes 0x34 then 0xFF give -256 | 52 = -204.
						mShortBuffer[i] = (short) ((mBuffer[i * 2] & 0xff)
								| (mBuffer[i * 2 + 1] << 8));
					}
					// The mono samples are passed as both left and right channels, and readLen / 2
					// is the number of samples in this chunk.
					int encodedSize = LameUtil.encode(mShortBuffer,
							mShortBuffer, readLen / 2, mOutputBuffer);
					if (encodedSize > 0) {
						fos.write(mOutputBuffer, 0, encodedSize);
					}
				}
				// Flush writes out the frames still buffered after the last chunk.
				int flushResult = LameUtil.flush(mOutputBuffer);
					if (flushResult > 0) {
						fos.write(mOutputBuffer, 0, flushResult);
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (fos != null) {
						try {
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (fin != null) {
						try {
							fin.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					// Runs in finally, so the encoder is closed even when an I/O error stops
					// encoding part way through.
					LameUtil.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
