// Stand-in for the extension runtime's FREBitmapData: a script-side bitmap whose 32-bit pixels (ARGB
// words, little-endian in memory) are reachable through getBits() between acquire() and release().
package com.adobe.fre;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FREBitmapData extends FREObject {

    private final int mWidth;
    private final int mHeight;
    private final ByteBuffer mBits;
    private boolean mAcquired;

    protected FREBitmapData(int width, int height, ByteBuffer bits) {
        super(null);
        mWidth = width;
        mHeight = height;
        mBits = bits;
    }

    /**
     * fillColor holds alpha, red, green and blue; alpha is forced to 0xff when transparent is false.
     */
    public static FREBitmapData newBitmapData(int width, int height, boolean transparent, Byte[] fillColor)
            throws FREWrongThreadException {
        if (width <= 0 || height <= 0 || fillColor == null || fillColor.length != 4) {
            throw new IllegalArgumentException("bad size " + width + "x" + height + " or fill color");
        }
        ByteBuffer bits = ByteBuffer.allocate(width * height * 4).order(ByteOrder.LITTLE_ENDIAN);
        byte alpha = transparent ? fillColor[0] : (byte) 0xff;
        for (int i = 0; i < width * height; i++) {
            bits.put(fillColor[3]).put(fillColor[2]).put(fillColor[1]).put(alpha);
        }
        bits.rewind();
        return new FREBitmapData(width, height, bits);
    }

    public void acquire() throws FREInvalidObjectException, FREWrongThreadException {
        if (mAcquired) {
            throw new IllegalStateException("already acquired");
        }
        mAcquired = true;
        mBits.rewind();
    }

    public ByteBuffer getBits() throws FREInvalidObjectException, FREWrongThreadException {
        checkAcquired();
        return mBits;
    }

    /**
     * Only checks that the bitmap is acquired and the rectangle lies inside it; this stub changes
     * nothing on screen, unlike the AIR runtime, where this call tells the runtime that the region
     * changed so it is redrawn.
     */
    public void invalidateRect(int x, int y, int width, int height)
            throws FREInvalidObjectException, FREWrongThreadException {
        checkAcquired();
        if (x < 0 || y < 0 || width < 0 || height < 0 || x + width > mWidth || y + height > mHeight) {
            throw new IllegalArgumentException("rect outside the " + mWidth + "x" + mHeight + " bitmap");
        }
    }

    public void release() throws FREInvalidObjectException, FREWrongThreadException {
        checkAcquired();
        mAcquired = false;
    }

    private void checkAcquired() {
        if (!mAcquired) {
            throw new IllegalStateException("bitmap data is not acquired");
        }
    }
}
