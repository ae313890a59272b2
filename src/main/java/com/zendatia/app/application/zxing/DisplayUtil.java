package com.zendatia.app.application.zxing;

import android.content.Context;

/**
 * Screen size and density, filled once at start-up, plus the px to dip conversion.
 */
public class DisplayUtil {

    public static int screenWidthPx;
    public static int screenhightPx;
    public static float density;
    public static int densityDPI;
    public static int screenWidthDip;
    public static int screenHightDip;

    /**
     * Pixels to dip, rounded; for example 300 px at density 2 gives 150.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
