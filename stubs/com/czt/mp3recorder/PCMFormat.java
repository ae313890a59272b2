// Stand-in for the MP3 recorder library's PCMFormat: the PCM sample format a recording uses.
package com.czt.mp3recorder;

import android.media.AudioFormat;

public enum PCMFormat {
    PCM_16BIT(2, AudioFormat.ENCODING_PCM_16BIT);

    private final int mBytesPerFrame;
    private final int mAudioFormat;

    PCMFormat(int bytesPerFrame, int audioFormat) {
        mBytesPerFrame = bytesPerFrame;
        mAudioFormat = audioFormat;
    }

    int getBytesPerFrame() {
        return mBytesPerFrame;
    }

    public int getAudioFormat() {
        return mAudioFormat;
    }
}
