// Stand-in for the pitch-shift library's SoundTouch: shifts the pitch of an audio file while keeping its
// length. The work is really done by the `ffmpeg` program (from the distribution's packages), run as a
// process: asetrate raises or lowers pitch and speed together, aresample brings the rate back and atempo
// restores the original speed.
package net.surina.soundtouch;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public final class SoundTouch {

    private static volatile String sErrorString = "";

    private float mPitchSemiTones;

    public SoundTouch() {
    }

    public void setPitchSemiTones(float pitchSemiTones) {
        mPitchSemiTones = pitchSemiTones;
    }

    /**
     * Writes inputFile, shifted by the set number of semitones, to outputFile (format by its
     * extension). Returns 0 on success, -1 on failure with the reason in getErrorString().
     */
    public int processFile(String inputFile, String outputFile) {
        try {
            String filter = "anull";
            if (mPitchSemiTones != 0) {
                String probed = run("ffprobe", "-v", "error", "-select_streams", "a:0", "-show_entries",
                        "stream=sample_rate", "-of", "default=noprint_wrappers=1:nokey=1", inputFile);
                int rate = Integer.parseInt(probed.trim());
                long shiftedRate = Math.round(rate * Math.pow(2.0, mPitchSemiTones / 12.0));
                filter = "asetrate=" + shiftedRate + ",aresample=" + rate + atempo((double) rate / shiftedRate);
            }
            run("ffmpeg", "-hide_banner", "-loglevel", "error", "-y", "-i", inputFile, "-af", filter, outputFile);
            sErrorString = "";
            return 0;
        } catch (IOException e) {
            sErrorString = e.getMessage();
        } catch (NumberFormatException e) {
            sErrorString = "no audio sample rate in " + inputFile + ": " + e.getMessage();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            sErrorString = "interrupted";
        }
        return -1;
    }

    public static String getErrorString() {
        return sErrorString;
    }

    /**
     * Nothing to release: each processFile call runs and ends its own process.
     */
    public void close() {
    }

    /** atempo takes factors from 0.5 to 2.0, so larger changes are chained. */
    private static String atempo(double factor) {
        StringBuilder sb = new StringBuilder();
        while (factor > 2.0) {
            sb.append(",atempo=2.0");
            factor /= 2.0;
        }
        while (factor < 0.5) {
            sb.append(",atempo=0.5");
            factor /= 0.5;
        }
        sb.append(String.format(Locale.US, ",atempo=%.6f", factor));
        return sb.toString();
    }

    /** Runs a program and returns its output; a non-zero exit is an IOException with that output. */
    private static String run(String... command) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        process.getOutputStream().close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = process.getInputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        int exit = process.waitFor();
        if (exit != 0) {
            throw new IOException(command[0] + " exited with " + exit + ": " + out.toString().trim());
        }
        return out.toString();
    }
}
