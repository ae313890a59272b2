package com.zendatia.app.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.zendatia.app.view.videoview.dlna.util.LogUtil;

import java.io.IOException;

/**
 * Reads the EXIF rotation of photos and turns their bitmaps upright.
 */
public class AlbumHelper {

    /**
     * The clockwise rotation in degrees (0, 90, 180 or 270) the EXIF data of the file asks for;
     * 0 when the file has none or cannot be read.
     */
    public static int getExifOrientation(String filepath) {
        int degree = 0;
        try {
            ExifInterface exif = new ExifInterface(filepath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            LogUtil.i("AlbumHelper", "cannot read exif of " + filepath + ": " + e.getMessage());
        }
        return degree;
    }

    /**
     * The bitmap rotated clockwise by the given degrees (as text, e.g. "90"); the bitmap itself
     * when the rotation is 0.
     */
    public static Bitmap getBitmap(String degree, Bitmap bitmap) {
        int rotate = Integer.parseInt(degree);
        if (bitmap == null || rotate % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotate);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }
}
