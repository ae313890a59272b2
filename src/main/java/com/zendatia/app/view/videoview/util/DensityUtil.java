/*
 * Static helpers: dp to pixel conversion passed on to CommonUtil, and the screen width and height
 * in pixels from the context's display metrics, returned as floats.
 */
package com.zendatia.app.view.videoview.util;

import android.content.Context;

import com.zendatia.app.util.CommonUtil;

/**
 * dp to px conversion and the screen size in pixels.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        return CommonUtil.dip2px(context, dpValue);
    }

    public static float getWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getHeightInPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
