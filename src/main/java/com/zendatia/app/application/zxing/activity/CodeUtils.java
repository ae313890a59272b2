package com.zendatia.app.application.zxing.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * Reads QR codes from a picture file, a bitmap or a camera preview frame.
 */
public class CodeUtils {

    /**
     * Pictures are scaled down on load so that their height is about this many pixels.
     */
    private static final int PICTURE_DECODE_HEIGHT = 400;

    /**
     * Result of a decode: the text found, or a failure when the picture holds no readable code.
     */
    public interface AnalyzeCallback {
        void onAnalyzeSuccess(Bitmap mBitmap, String result);

        void onAnalyzeFailed();
    }

    /**
     * Decodes the QR code in the picture at path; the callback is called before this returns.
     */
    public static void analyzeBitmap(String path, AnalyzeCallback analyzeCallback) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = options.outHeight / PICTURE_DECODE_HEIGHT;
        options.inSampleSize = sampleSize > 0 ? sampleSize : 1;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);

        String result = bitmap != null ? decode(bitmap) : null;
        if (analyzeCallback != null) {
            if (result != null) {
                analyzeCallback.onAnalyzeSuccess(bitmap, result);
            } else {
                analyzeCallback.onAnalyzeFailed();
            }
        }
    }

    /**
     * The text of the QR code in bitmap, or null when none is found.
     */
    public static String decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return decode(new RGBLuminanceSource(width, height, pixels));
    }

    /**
     * The text of the QR code in a camera preview frame (NV21, its luminance plane comes first),
     * or null when none is found.
     */
    public static String decode(byte[] yuvData, int width, int height) {
        return decode(new PlanarYUVLuminanceSource(yuvData, width, height, 0, 0, width, height, false));
    }

    /**
     * Tries the picture as a photo first, then as a clean image holding only the code (a crisp
     * screenshot, which the photo search can miss).
     */
    private static String decode(LuminanceSource source) {
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        for (boolean pureBarcode : new boolean[]{false, true}) {
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
            hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(pureBarcode ? DecodeHintType.PURE_BARCODE : DecodeHintType.TRY_HARDER, Boolean.TRUE);
            MultiFormatReader reader = new MultiFormatReader();
            try {
                Result result = reader.decode(binaryBitmap, hints);
                return result.getText();
            } catch (ReaderException e) {
                LogUtil.i("zxing", "no QR code found (pure " + pureBarcode + "): " + e);
            } finally {
                reader.reset();
            }
        }
        return null;
    }
}
