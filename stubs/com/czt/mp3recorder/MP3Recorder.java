// Stand-in for the MP3 recorder library's MP3Recorder: records the microphone through
// android.media.AudioRecord (44.1 kHz, mono, 16-bit) into a raw PCM file and, when stopped, writes the
// same samples as a WAV file. MP3 encoding is done afterwards by the caller with util.LameUtil.
package com.czt.mp3recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Unlike the library's recorder, which takes one output file and encodes to MP3 with LAME while
 * recording, this one takes two files. start hands the AudioRecord and the PCM stream to one
 * worker thread, which owns and releases them. That thread writes the WAV only after closing the
 * PCM file, so the length it reads is final. stop clears the shared volatile flag and waits for
 * that thread.
 */
public class MP3Recorder {

    private static final String TAG = "MP3Recorder";
    private static final int SAMPLING_RATE = 44100;
    private static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
    private static final int CHANNEL_COUNT = 1;
    private static final PCMFormat AUDIO_FORMAT = PCMFormat.PCM_16BIT;

    private final File mPcmFile;
    private final File mWavFile;
    private Thread mRecordThread;
    private volatile boolean mIsRecording = false;

    public MP3Recorder(File pcmFile, File wavFile) {
        mPcmFile = pcmFile;
        mWavFile = wavFile;
    }

    public void start() throws IOException {
        if (mIsRecording) {
            return;
        }
        int minBufferSize = AudioRecord.getMinBufferSize(SAMPLING_RATE, CHANNEL_CONFIG,
                AUDIO_FORMAT.getAudioFormat());
        if (minBufferSize <= 0) {
            throw new IOException("microphone format not supported: " + minBufferSize);
        }
        final AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLING_RATE,
                CHANNEL_CONFIG, AUDIO_FORMAT.getAudioFormat(), minBufferSize * 2);
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release();
            throw new IOException("microphone not available");
        }
        final OutputStream pcmOut = new BufferedOutputStream(new FileOutputStream(mPcmFile));
        final short[] samples = new short[minBufferSize / AUDIO_FORMAT.getBytesPerFrame()];
        audioRecord.startRecording();
        mIsRecording = true;
        mRecordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] bytes = new byte[samples.length * 2];
                    long startNanos = System.nanoTime();
                    long total = 0;
                    while (mIsRecording) {
                        int read = audioRecord.read(samples, 0, samples.length);
                        if (read < 0) {
                            Log.w(TAG, "AudioRecord.read failed: " + read);
                            break;
                        }
                        for (int i = 0; i < read; i++) {
                            bytes[i * 2] = (byte) samples[i];
                            bytes[i * 2 + 1] = (byte) (samples[i] >> 8);
                        }
                        pcmOut.write(bytes, 0, read * 2);
                        // read() blocks until the samples exist; a source that answers sooner (an
                        // emulated microphone) is held to real time, so the file matches the time
                        // recorded.
                        total += read;
                        // For example, after 88200 samples the file holds 2000 ms of audio; if
                        // 1500 ms have passed, the thread sleeps 500 ms.
                        long aheadMs = total * 1000L / SAMPLING_RATE - (System.nanoTime() - startNanos) / 1000000L;
                        if (aheadMs > 0) {
                            Thread.sleep(aheadMs);
                        }
                    }
                } catch (IOException e) {
                    Log.e(TAG, "writing " + mPcmFile, e);
                } catch (InterruptedException e) {
                    Log.w(TAG, "recording interrupted", e);
                } finally {
                    mIsRecording = false;
                    try {
                        pcmOut.close();
                    } catch (IOException e) {
                        Log.e(TAG, "closing " + mPcmFile, e);
                    }
                    audioRecord.stop();
                    audioRecord.release();
                }
                try {
                    writeWav(mPcmFile, mWavFile);
                } catch (IOException e) {
                    Log.e(TAG, "writing " + mWavFile, e);
                }
            }
        }, "MP3Recorder");
        mRecordThread.start();
    }

    public boolean isRecording() {
        return mIsRecording;
    }

    /**
     * Stops recording and returns once the PCM and WAV files are complete.
     */
    public void stop() {
        mIsRecording = false;
        Thread thread = mRecordThread;
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        mRecordThread = null;
    }

    /**
     * A canonical 44-byte PCM WAV header followed by the raw samples.
     */
    private static void writeWav(File pcmFile, File wavFile) throws IOException {
        long dataLength = pcmFile.length();
        int byteRate = SAMPLING_RATE * CHANNEL_COUNT * AUDIO_FORMAT.getBytesPerFrame();
        DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(wavFile)));
        InputStream in = new FileInputStream(pcmFile);
        try {
            out.writeBytes("RIFF");
            // One second of audio is 88200 data bytes, which gives a RIFF size of 88236 and a
            // byteRate of 44100 × 1 × 2 = 88200.
            out.writeInt(Integer.reverseBytes((int) (36 + dataLength)));
            out.writeBytes("WAVE");
            out.writeBytes("fmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) CHANNEL_COUNT));
            out.writeInt(Integer.reverseBytes(SAMPLING_RATE));
            out.writeInt(Integer.reverseBytes(byteRate));
            out.writeShort(Short.reverseBytes((short) (CHANNEL_COUNT * AUDIO_FORMAT.getBytesPerFrame())));
            out.writeShort(Short.reverseBytes((short) 16));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes((int) dataLength));
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
