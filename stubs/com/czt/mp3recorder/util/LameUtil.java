// Stand-in for the MP3 recorder library's LameUtil: one static MP3 encoder. The encoding is really done
// by the `lame` program (installed from the distribution's packages), run as a process that reads raw
// 16-bit little-endian PCM on stdin and writes MP3 frames on stdout; encode() feeds samples in and hands
// back the frames produced so far, flush() ends the input and hands back the rest.
package com.czt.mp3recorder.util;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class LameUtil {

    private static final String TAG = "LameUtil";
    private static final String LAME = "lame";

    private static Process sProcess;
    private static OutputStream sPcmIn;
    private static Thread sMp3Reader;
    private static Thread sErrReader;
    private static int sChannels;
    private static final Object sLock = new Object();
    /** MP3 bytes read from lame and not yet handed out. */
    private static byte[] sPending = new byte[0];
    private static int sPendingCount;
    private static final ByteArrayOutputStream sErrors = new ByteArrayOutputStream();

    private LameUtil() {
    }

    /**
     * Starts a new encoder (ending any earlier one). Rates are in Hz, the bitrate in kbit/s, quality
     * 0 (best) to 9.
     */
    public static synchronized void init(int inSamplerate, int inChannel, int outSamplerate, int outBitrate,
                                         int quality) {
        close();
        List<String> cmd = new ArrayList<String>();
        cmd.add(LAME);
        cmd.add("--quiet");
        cmd.add("-r");
        cmd.add("-s");
        cmd.add(kHz(inSamplerate));
        cmd.add("--bitwidth");
        cmd.add("16");
        cmd.add("--signed");
        cmd.add("--little-endian");
        cmd.add("-m");
        cmd.add(inChannel == 1 ? "m" : "j");
        cmd.add("--resample");
        cmd.add(kHz(outSamplerate));
        cmd.add("-b");
        cmd.add(String.valueOf(outBitrate));
        cmd.add("-q");
        cmd.add(String.valueOf(quality));
        cmd.add("--flush");
        cmd.add("-");
        cmd.add("-");
        try {
            sProcess = new ProcessBuilder(cmd).start();
        } catch (IOException e) {
            throw new IllegalStateException("cannot start " + LAME, e);
        }
        sChannels = inChannel == 1 ? 1 : 2;
        sPcmIn = new BufferedOutputStream(sProcess.getOutputStream());
        synchronized (sLock) {
            sPendingCount = 0;
            sErrors.reset();
        }
        sMp3Reader = drain(sProcess.getInputStream(), false);
        sErrReader = drain(sProcess.getErrorStream(), true);
    }

    /**
     * Feeds samples frames (the right channel is used only for stereo input) and copies the MP3 bytes
     * produced so far into mp3buf. Returns the number of bytes copied, or -1 when lame is not running.
     */
    public static synchronized int encode(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3buf) {
        if (sPcmIn == null) {
            return -1;
        }
        byte[] pcm = new byte[samples * sChannels * 2];
        int p = 0;
        for (int i = 0; i < samples; i++) {
            pcm[p++] = (byte) bufferLeft[i];
            pcm[p++] = (byte) (bufferLeft[i] >> 8);
            if (sChannels == 2) {
                pcm[p++] = (byte) bufferRight[i];
                pcm[p++] = (byte) (bufferRight[i] >> 8);
            }
        }
        try {
            sPcmIn.write(pcm);
            sPcmIn.flush();
        } catch (IOException e) {
            Log.e(TAG, "lame stopped taking input: " + errors(), e);
            return -1;
        }
        return take(mp3buf);
    }

    /**
     * Ends the input, waits for lame to finish and copies the remaining MP3 bytes into mp3buf (as many
     * as fit; a further call returns the rest). Returns the count, or -1 when lame failed.
     */
    public static synchronized int flush(byte[] mp3buf) {
        if (sProcess == null) {
            return -1;
        }
        if (sPcmIn != null) {
            try {
                sPcmIn.close();
            } catch (IOException e) {
                Log.e(TAG, "closing lame input", e);
            }
            sPcmIn = null;
            try {
                sMp3Reader.join();
                sErrReader.join();
                int exit = sProcess.waitFor();
                if (exit != 0) {
                    Log.e(TAG, "lame exited with " + exit + ": " + errors());
                    return -1;
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return -1;
            }
        }
        return take(mp3buf);
    }

    public static synchronized void close() {
        if (sProcess != null) {
            sProcess.destroy();
            try {
                sMp3Reader.join();
                sErrReader.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        sProcess = null;
        sPcmIn = null;
        sMp3Reader = null;
        sErrReader = null;
        synchronized (sLock) {
            sPendingCount = 0;
        }
    }

    private static String kHz(int hz) {
        return String.valueOf(hz / 1000.0);
    }

    private static String errors() {
        synchronized (sLock) {
            return sErrors.toString().trim();
        }
    }

    private static int take(byte[] mp3buf) {
        synchronized (sLock) {
            int n = Math.min(sPendingCount, mp3buf.length);
            System.arraycopy(sPending, 0, mp3buf, 0, n);
            System.arraycopy(sPending, n, sPending, 0, sPendingCount - n);
            sPendingCount -= n;
            return n;
        }
    }

    private static Thread drain(final InputStream in, final boolean errors) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[4096];
                int n;
                try {
                    while ((n = in.read(buffer)) > 0) {
                        synchronized (sLock) {
                            if (errors) {
                                sErrors.write(buffer, 0, n);
                                continue;
                            }
                            if (sPendingCount + n > sPending.length) {
                                byte[] bigger = new byte[Math.max(sPending.length * 2, sPendingCount + n)];
                                System.arraycopy(sPending, 0, bigger, 0, sPendingCount);
                                sPending = bigger;
                            }
                            System.arraycopy(buffer, 0, sPending, sPendingCount, n);
                            sPendingCount += n;
                        }
                    }
                } catch (IOException e) {
                    // the stream closes when the process is destroyed
                } finally {
                    try {
                        in.close();
                    } catch (IOException e) {
                        // nothing more to read
                    }
                }
            }
        }, errors ? "lame-stderr" : "lame-stdout");
        thread.start();
        return thread;
    }
}
