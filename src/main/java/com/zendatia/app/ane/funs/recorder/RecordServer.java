/*
 * Keeps the recording and preview state that all extension functions share through one lazily
 * created instance. startRecord records to PCM and WAV files named after the current id. For that
 * id only, preview renders a pitch-shifted WAV on a background thread when the file is missing,
 * plays it, and converts it to MP3 on another thread. Each finished MP3 path is reported through a
 * RECORD_PLAY_MP3_BACK status event. mRendering and mConverting let repeated previews of one pitch
 * reuse work already running. Only create makes the player, so it must run before a preview.
 */
package com.zendatia.app.ane.funs.recorder;

import android.media.MediaPlayer;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.czt.mp3recorder.MP3Recorder;
import com.zendatia.app.common.ffmpeg.FFmpegUtil;
import com.zendatia.app.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RecordServer {

	private static RecordServer mInstance;
	private File mTempDir;
	private MP3Recorder mRecorder;
	private static String MP3 = ".mp3";
	private static String WAV = ".wav";
	private static String PCM = ".pcm";
	private MediaPlayer mPlayer;
	private FREContext mContext;
	private String mCurrentId;
	private Mp3ConvertThread mMp3ConvertThread;
	/**
	 * WAV paths being rendered now; it is a synchronized set because render threads remove their
	 * own entries.
	 */
	private final Set<String> mRendering = Collections.synchronizedSet(new HashSet<String>());
	/**
	 * Maps MP3 paths to running conversions; it is touched only inside createMp3 and the
	 * conversion thread's block, both synchronized on the server.
	 */
	private final Map<String, Mp3ConvertThread> mConverting = new HashMap<String, Mp3ConvertThread>();

	public RecordServer() {
		if (mInstance != null) {
		}
	}

	/**
	 * Created on first use; every extension function works on this single instance.
	 */
	public static RecordServer getInstance() {
		if (mInstance == null) {
			mInstance = new RecordServer();
		}
		return mInstance;
	}

	public void create(String path) {
		mTempDir = new File(path);
		if (mPlayer != null) {
			mPlayer.release();
		}
		mPlayer = new MediaPlayer();
		// Deleting the directory first discards the recordings and variants of any earlier
		// session.
		FileUtils.deleteDir(mTempDir);
		mTempDir.mkdirs();
	}

	public void startRecord(String id) {
		mCurrentId = id;
		// Pitch 0 names the raw recording: the PCM file and the WAV from which every pitch variant
		// is rendered.
		mRecorder = new MP3Recorder(getFile(0, PCM), getFile(0, WAV));
		try {
			mRecorder.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void stopRecord() {
		if (mRecorder.isRecording()) {
			mRecorder.stop();
		}
	}

	public void preview(FREContext ctx, String id, float pitch) {
		Log.w("pik", "id:"+id);
		// Calls for any id other than the most recently started recording are ignored.
		if (id.equals(mCurrentId)) {
			mContext = ctx;
			// Setting the stop flag only silences the earlier conversion's completion event; the
			// conversion itself keeps running.
			if (mMp3ConvertThread != null) {
				mMp3ConvertThread.stop();
			}
			File wavFile = getFile(pitch, WAV);
			String wavPath = wavFile.getAbsolutePath();
			if (mRendering.contains(wavPath)) {
				// A render of this variant is already running and will play and encode it.
			} else if (!wavFile.exists()) {
				mRendering.add(wavPath);
				// The source is always the unshifted pitch-0 WAV, and the render thread plays and
				// encodes the result once FFmpeg returns 0.
				ChangeVoiceThread thread = new ChangeVoiceThread(getFile(0, WAV).getAbsolutePath(), getFile(pitch, WAV).getAbsolutePath(), pitch);
				new Thread(thread).start();
			} else {
				playWav(wavFile);
				createMp3(pitch);
			}
		}
	}

	/**
	 * Uses the same lock the conversion thread takes when it finishes. A running conversion is
	 * therefore either found here and re-armed, or has already removed itself and reported.
	 */
	private synchronized void createMp3(float pitch) {
		Log.w("pik", "createMp3:"+pitch);
		File mp3File = getFile(pitch, MP3);
		Mp3ConvertThread running = mConverting.get(mp3File.getAbsolutePath());
		// Clearing the flag undoes an earlier preview's stop, so the event fires when the
		// conversion ends. Storing the thread lets the next preview stop it.
		if (running != null) {
			// A conversion of this file is still running; let it report when done.
			running.mStoped = false;
			mMp3ConvertThread = running;
		} else if (mp3File.exists()) {
			mContext.dispatchStatusEventAsync(mp3File.getAbsolutePath(), "RECORD_PLAY_MP3_BACK");
		} else {
			mMp3ConvertThread = new Mp3ConvertThread(mContext, getFile(pitch, WAV), mp3File);
			// The conversion is registered under its MP3 path before it starts, so a second
			// request for the same pitch finds it.
			mConverting.put(mp3File.getAbsolutePath(), mMp3ConvertThread);
			new Thread(mMp3ConvertThread).start();
		}
	}

	public void stopPreview() {
		stopPlay();
	}

	// file name is the recording id plus the pitch rounded to one decimal
	private File getFile(float pitch, String ext) {
		// For example, id "a" with pitch 1.26 gives round(12.6) = 13, then 1.3, so the file is
		// "a1.3.wav"; pitch 0 gives "a0.0.wav".
		File file = new File(mTempDir, mCurrentId + Math.round(pitch * 10) / 10.0F + ext);
		return file;
	}

	private synchronized void playWav(File file) {
		try {
			// reset returns the shared player to idle, so a new source can be set even while
			// something is playing.
			mPlayer.reset();
			mPlayer.setDataSource(file.getAbsolutePath());
			mPlayer.prepare();
			mPlayer.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void stopPlay() {
		if (mPlayer != null && mPlayer.isPlaying()) {
			mPlayer.stop();
		}
	}

	private class Mp3ConvertThread implements Runnable {
		private FREContext mFreContext;
		private File mInput;
		private File mOutput;
		/**
		 * Volatile because preview and createMp3 write it on other threads while run reads it on
		 * the conversion thread.
		 */
		private volatile boolean mStoped = false;

		public Mp3ConvertThread(FREContext ctx, File input, File output) {
			mFreContext = ctx;
			mInput = input;
			mOutput = output;
		}

		public void stop() {
			this.mStoped = true;
		}

		@Override
		public void run() {
			Log.d("zendatia", "Mp3ConvertThread start");
			PcmToMp3.Convert(mInput, mOutput);
			Log.d("zendatia", "Mp3ConvertThread end:"+mOutput.getAbsolutePath());
			// The removal and the flag check run under the server lock, so createMp3 cannot re-arm
			// this conversion in between.
			synchronized (RecordServer.this) {
				mConverting.remove(mOutput.getAbsolutePath());
				if (!mStoped) {
					mFreContext
							.dispatchStatusEventAsync(mOutput.getAbsolutePath(), "RECORD_PLAY_MP3_BACK");
				}
			}
		}
	}

	private class ChangeVoiceThread implements Runnable {
		private String mInput;
		private String mOutput;
		private float mPitch;

		public ChangeVoiceThread(String input, String output, float pitch) {
			mInput = input;
			mOutput = output;
			mPitch = pitch;
		}

		@Override
		public void run() {
			int ret = FFmpegUtil.changeVoice(mInput, mOutput, mPitch);
			Log.d("zendatia", "ChangeVoice ret:" + ret);
			// On failure the partial output is deleted and its path released, so a later preview
			// retries the render; nothing is played or reported.
			if (ret != 0) {
				new File(mOutput).delete();
				mRendering.remove(mOutput);
				return;
			}
			mRendering.remove(mOutput);
			// Playback and encoding start on this render thread; both methods synchronize on the
			// server.
			playWav(new File(mOutput));
			createMp3(mPitch);
		}
	}
}
