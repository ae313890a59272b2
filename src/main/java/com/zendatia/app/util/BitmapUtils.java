package com.zendatia.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;

import com.zendatia.app.common.bitmap.BitmapUtil;
import com.zendatia.app.data.bean.PublishAnimationData;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Bitmap helpers: decoding, scaling, cropping, masking and saving pictures.
 */
public class BitmapUtils {
    private static final String TAG = "BitmapUtils";

    /**
     * Longest side of a picture prepared by adjustImage.
     */
    private static final int ADJUST_MAX_SIDE = 1280;

    /**
     * Decodes the picture behind a file or content uri; null when it cannot be read.
     */
    public static Bitmap decodeUriAsBitmap(Context context, Uri uri) {
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(in);
        } catch (FileNotFoundException e) {
            LogUtil.i(TAG, "cannot open " + uri + ": " + e.getMessage());
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    LogUtil.i(TAG, "close failed: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Scales the bitmap. With exactSize it becomes width x height (the aspect may change);
     * otherwise it keeps its aspect and becomes as large as fits into width x height, e.g.
     * 1440x900 into 720x6000 gives 720x450.
     */
    public static Bitmap scaleBitmap(Bitmap src, int width, int height, boolean exactSize) {
        int newWidth = width;
        int newHeight = height;
        if (!exactSize) {
            float scale = Math.min((float) width / src.getWidth(), (float) height / src.getHeight());
            newWidth = Math.max(1, Math.round(src.getWidth() * scale));
            newHeight = Math.max(1, Math.round(src.getHeight() * scale));
        }
        return Bitmap.createScaledBitmap(src, newWidth, newHeight, true);
    }

    /**
     * The bitmap mirrored left to right (used for front-camera photos).
     */
    public static Bitmap reverseBitmapX(Bitmap src) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1, 1);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, false);
    }

    /**
     * Prepares a picked photo for use: decodes it at most ADJUST_MAX_SIDE pixels on its longest
     * side, turns it upright by its EXIF rotation and saves it as JPEG to output.
     */
    public static void adjustImage(File source, File output) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > ADJUST_MAX_SIDE) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) {
            LogUtil.i(TAG, "cannot decode " + source.getAbsolutePath());
            return;
        }
        int degree = AlbumHelper.getExifOrientation(source.getAbsolutePath());
        bitmap = AlbumHelper.getBitmap(String.valueOf(degree), bitmap);
        FileUtils.saveJpegFile(output.getParent(), output.getName(), bitmap);
    }

    /**
     * Cuts a picture out along a mask: the source, scaled by scale and moved by (offX, offY), is
     * drawn on a canvas of the mask's size, and only where the mask is opaque it stays. With
     * withAlpha the result keeps its transparency and is saved as PNG, otherwise the cut-away
     * area turns white and it is saved as JPEG.
     */
    public static void maskTailor(File source, File mask, Boolean withAlpha, int offX, int offY, float scale, File output) {
        Bitmap sourceBitmap = BitmapFactory.decodeFile(source.getAbsolutePath());
        Bitmap maskBitmap = BitmapFactory.decodeFile(mask.getAbsolutePath());
        if (sourceBitmap == null || maskBitmap == null) {
            LogUtil.i(TAG, "maskTailor cannot decode " + source + " or " + mask);
            return;
        }
        int width = maskBitmap.getWidth();
        int height = maskBitmap.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate(offX, offY);
        canvas.drawBitmap(sourceBitmap, matrix, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(maskBitmap, 0, 0, paint);
        paint.setXfermode(null);

        if (withAlpha) {
            saveBitmap(result, output, Bitmap.CompressFormat.PNG);
        } else {
            Bitmap opaque = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas opaqueCanvas = new Canvas(opaque);
            opaqueCanvas.drawColor(Color.WHITE);
            opaqueCanvas.drawBitmap(result, 0, 0, null);
            saveBitmap(opaque, output, Bitmap.CompressFormat.JPEG);
            opaque.recycle();
        }
        result.recycle();
        sourceBitmap.recycle();
        maskBitmap.recycle();
    }

    /**
     * Crops every frame of the step gif to its area (x, y, width, height, in frame pixels) and
     * writes it back over the frame file, in the format its name ends with (.png or JPEG).
     */
    public static void gifTailor(PublishAnimationData.StepGifsBean stepGif) {
        List<String> frames = stepGif.getFrames();
        if (frames == null) {
            return;
        }
        for (String framePath : frames) {
            Bitmap frame = BitmapFactory.decodeFile(framePath);
            if (frame == null) {
                LogUtil.i(TAG, "gifTailor cannot decode " + framePath);
                continue;
            }
            int x = Math.max(0, Math.min(stepGif.getX(), frame.getWidth() - 1));
            int y = Math.max(0, Math.min(stepGif.getY(), frame.getHeight() - 1));
            int width = Math.min(stepGif.getWidth(), frame.getWidth() - x);
            int height = Math.min(stepGif.getHeight(), frame.getHeight() - y);
            if (width <= 0 || height <= 0) {
                frame.recycle();
                continue;
            }
            Bitmap cropped = Bitmap.createBitmap(frame, x, y, width, height);
            Bitmap.CompressFormat format = framePath.toLowerCase().endsWith(".png")
                    ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            saveBitmap(cropped, new File(framePath), format);
            if (cropped != frame) {
                cropped.recycle();
            }
            frame.recycle();
        }
    }

    /**
     * Joins the pictures into one comic strip; see BitmapUtil.mergeImages for the parameters.
     */
    public static Bitmap mergeImages(List<String> imageFiles, int bgColor, int wrapCount, int padding, int space,
                                     int borderSize, int borderColor, String title, String author) {
        return BitmapUtil.mergeImages(new ArrayList<String>(imageFiles), bgColor, wrapCount, padding, space,
                borderSize, borderColor, title, author);
    }

    private static void saveBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(format, 90, out);
            out.flush();
        } catch (IOException e) {
            LogUtil.i(TAG, "cannot save " + file + ": " + e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    LogUtil.i(TAG, "close failed: " + e.getMessage());
                }
            }
        }
    }
}
