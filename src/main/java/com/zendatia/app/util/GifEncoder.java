package com.zendatia.app.util;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes an animated GIF (GIF89a): start(out), addFrame(bitmap) for each frame, finish().
 * Every frame gets its own 256-colour table, taken from the colours used most in that frame, and
 * is compressed with LZW. The first frame fixes the picture size; later frames of another size
 * are scaled to it.
 */
public class GifEncoder {
    private static final int MAX_COLORS = 256;
    private static final int LZW_MIN_CODE_SIZE = 8;
    private static final int MAX_CODE = 4096;

    private OutputStream mOut;
    private boolean mStarted = false;
    private boolean mFirstFrame = true;
    private int mWidth;
    private int mHeight;
    private int mDelay = 0;      // frame delay in 1/100 s
    private int mRepeat = -1;    // -1: play once, 0: loop for ever, n: n more times
    private int mSampleStep = 3; // every n-th pixel goes into the colour count

    /**
     * Colour quality from 1 (fastest, fewest pixels counted for the palette) to 100 (every pixel
     * counted), e.g. 80 counts every 3rd pixel.
     */
    public void setQuality(int quality) {
        quality = Math.max(1, Math.min(100, quality));
        mSampleStep = (100 - quality) / 10 + 1;
    }

    /**
     * Frames per second; sets the delay of the following frames.
     */
    public void setFrameRate(float fps) {
        if (fps > 0f) {
            mDelay = Math.round(100f / fps);
        }
    }

    /**
     * How often the animation repeats: 0 for ever, -1 (default) plays once. Set before the first
     * frame.
     */
    public void setRepeat(int repeat) {
        mRepeat = repeat;
    }

    /**
     * Starts a new GIF written to out; false when already started.
     */
    public boolean start(OutputStream out) {
        if (out == null || mStarted) {
            return false;
        }
        mOut = out;
        mFirstFrame = true;
        try {
            writeString("GIF89a");
            mStarted = true;
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    /**
     * Adds one frame; false when not started or the write failed.
     */
    public boolean addFrame(Bitmap frame) {
        if (!mStarted || frame == null) {
            return false;
        }
        try {
            if (mFirstFrame) {
                mWidth = frame.getWidth();
                mHeight = frame.getHeight();
                writeLogicalScreenDescriptor();
                if (mRepeat >= 0) {
                    writeNetscapeExtension();
                }
            }
            Bitmap image = frame;
            if (frame.getWidth() != mWidth || frame.getHeight() != mHeight) {
                image = Bitmap.createScaledBitmap(frame, mWidth, mHeight, true);
            }
            int[] pixels = new int[mWidth * mHeight];
            image.getPixels(pixels, 0, mWidth, 0, 0, mWidth, mHeight);
            if (image != frame) {
                image.recycle();
            }

            int[] palette = buildPalette(pixels);
            byte[] indexed = mapPixels(pixels, palette);

            writeGraphicControlExtension();
            writeImageDescriptor();
            writeColorTable(palette);
            writeImageData(indexed);
            mFirstFrame = false;
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    /**
     * Writes the trailer and flushes; the stream stays open. False when not started or the write
     * failed.
     */
    public boolean finish() {
        if (!mStarted) {
            return false;
        }
        mStarted = false;
        try {
            mOut.write(0x3b);
            mOut.flush();
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    /**
     * The (at most 256) colours used most, counted on colours cut to 5 bits per channel; each
     * palette entry is the average of the real colours of its group.
     */
    private int[] buildPalette(int[] pixels) {
        int[] count = new int[32768];
        long[] sumR = new long[32768];
        long[] sumG = new long[32768];
        long[] sumB = new long[32768];
        for (int i = 0; i < pixels.length; i += mSampleStep) {
            int c = pixels[i];
            int key = key15(c);
            count[key]++;
            sumR[key] += (c >> 16) & 0xff;
            sumG[key] += (c >> 8) & 0xff;
            sumB[key] += c & 0xff;
        }
        Integer[] keys = new Integer[32768];
        int used = 0;
        for (int k = 0; k < count.length; k++) {
            if (count[k] > 0) {
                keys[used++] = k;
            }
        }
        final int[] counts = count;
        Arrays.sort(keys, 0, used, new java.util.Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return counts[b] - counts[a];
            }
        });
        int size = Math.min(used, MAX_COLORS);
        int[] palette = new int[Math.max(size, 1)];
        for (int i = 0; i < size; i++) {
            int k = keys[i];
            int n = count[k];
            palette[i] = (int) (sumR[k] / n) << 16 | (int) (sumG[k] / n) << 8 | (int) (sumB[k] / n);
        }
        return palette;
    }

    /**
     * Each pixel as the index of the nearest palette colour.
     */
    private byte[] mapPixels(int[] pixels, int[] palette) {
        int[] nearest = new int[32768];
        Arrays.fill(nearest, -1);
        byte[] indexed = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int key = key15(pixels[i]);
            int index = nearest[key];
            if (index < 0) {
                index = findNearest(pixels[i], palette);
                nearest[key] = index;
            }
            indexed[i] = (byte) index;
        }
        return indexed;
    }

    private static int findNearest(int color, int[] palette) {
        int r = (color >> 16) & 0xff;
        int g = (color >> 8) & 0xff;
        int b = color & 0xff;
        int best = 0;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < palette.length; i++) {
            int dr = r - ((palette[i] >> 16) & 0xff);
            int dg = g - ((palette[i] >> 8) & 0xff);
            int db = b - (palette[i] & 0xff);
            int distance = dr * dr + dg * dg + db * db;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = i;
            }
        }
        return best;
    }

    private static int key15(int color) {
        return ((color >> 19) & 0x1f) << 10 | ((color >> 11) & 0x1f) << 5 | ((color >> 3) & 0x1f);
    }

    private void writeLogicalScreenDescriptor() throws IOException {
        writeShort(mWidth);
        writeShort(mHeight);
        mOut.write(0x70); // no global colour table, 8 bits colour resolution
        mOut.write(0);    // background colour index
        mOut.write(0);    // pixel aspect ratio
    }

    private void writeNetscapeExtension() throws IOException {
        mOut.write(0x21);
        mOut.write(0xff);
        mOut.write(11);
        writeString("NETSCAPE2.0");
        mOut.write(3);
        mOut.write(1);
        writeShort(mRepeat);
        mOut.write(0);
    }

    private void writeGraphicControlExtension() throws IOException {
        mOut.write(0x21);
        mOut.write(0xf9);
        mOut.write(4);
        mOut.write(0x04); // dispose: leave the frame in place, no transparency
        writeShort(mDelay);
        mOut.write(0);    // transparent colour index (unused)
        mOut.write(0);
    }

    private void writeImageDescriptor() throws IOException {
        mOut.write(0x2c);
        writeShort(0);
        writeShort(0);
        writeShort(mWidth);
        writeShort(mHeight);
        mOut.write(0x80 | 7); // local colour table of 2^(7+1) = 256 entries
    }

    private void writeColorTable(int[] palette) throws IOException {
        for (int i = 0; i < MAX_COLORS; i++) {
            int c = i < palette.length ? palette[i] : 0;
            mOut.write((c >> 16) & 0xff);
            mOut.write((c >> 8) & 0xff);
            mOut.write(c & 0xff);
        }
    }

    /**
     * LZW-compresses the indexed pixels into data sub-blocks (variable code size from 9 to 12
     * bits, table reset by a clear code when full).
     */
    private void writeImageData(byte[] indexed) throws IOException {
        mOut.write(LZW_MIN_CODE_SIZE);
        BlockWriter writer = new BlockWriter(mOut);
        int clearCode = 1 << LZW_MIN_CODE_SIZE;
        int endCode = clearCode + 1;
        int codeSize = LZW_MIN_CODE_SIZE + 1;
        int nextCode = clearCode + 2;
        Map<Integer, Integer> table = new HashMap<Integer, Integer>();

        writer.writeCode(clearCode, codeSize);
        int prefix = indexed[0] & 0xff;
        for (int i = 1; i < indexed.length; i++) {
            int k = indexed[i] & 0xff;
            Integer code = table.get(prefix << 8 | k);
            if (code != null) {
                prefix = code;
                continue;
            }
            writer.writeCode(prefix, codeSize);
            // The decoder widens its codes once the next free code no longer fits.
            if (nextCode > (1 << codeSize) - 1 && codeSize < 12) {
                codeSize++;
            }
            if (nextCode < MAX_CODE) {
                table.put(prefix << 8 | k, nextCode++);
            } else {
                writer.writeCode(clearCode, codeSize);
                table.clear();
                codeSize = LZW_MIN_CODE_SIZE + 1;
                nextCode = clearCode + 2;
            }
            prefix = k;
        }
        writer.writeCode(prefix, codeSize);
        if (nextCode > (1 << codeSize) - 1 && codeSize < 12) {
            codeSize++;
        }
        writer.writeCode(endCode, codeSize);
        writer.finish();
        mOut.write(0); // block terminator
    }

    private void writeShort(int value) throws IOException {
        mOut.write(value & 0xff);
        mOut.write((value >> 8) & 0xff);
    }

    private void writeString(String s) throws IOException {
        for (int i = 0; i < s.length(); i++) {
            mOut.write((byte) s.charAt(i));
        }
    }

    /**
     * Packs codes least significant bit first and writes them in sub-blocks of up to 255 bytes.
     */
    private static class BlockWriter {
        private final OutputStream mOut;
        private final byte[] mBlock = new byte[255];
        private int mBlockSize = 0;
        private int mBitBuffer = 0;
        private int mBitCount = 0;

        BlockWriter(OutputStream out) {
            mOut = out;
        }

        void writeCode(int code, int size) throws IOException {
            mBitBuffer |= code << mBitCount;
            mBitCount += size;
            while (mBitCount >= 8) {
                writeByte(mBitBuffer & 0xff);
                mBitBuffer >>>= 8;
                mBitCount -= 8;
            }
        }

        void finish() throws IOException {
            if (mBitCount > 0) {
                writeByte(mBitBuffer & 0xff);
                mBitBuffer = 0;
                mBitCount = 0;
            }
            flushBlock();
        }

        private void writeByte(int b) throws IOException {
            mBlock[mBlockSize++] = (byte) b;
            if (mBlockSize == 255) {
                flushBlock();
            }
        }

        private void flushBlock() throws IOException {
            if (mBlockSize > 0) {
                mOut.write(mBlockSize);
                mOut.write(mBlock, 0, mBlockSize);
                mBlockSize = 0;
            }
        }
    }
}
