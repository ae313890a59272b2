/*
 * Reads the default display's pixel width once, in the constructor; getWidth returns that stored
 * value, so it does not follow later rotation or resizing.
 */
package com.zendatia.app.pickerview.lib;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Size of the activity's display in pixels.
 */
public class ScreenInfo {
    private int width;

    public ScreenInfo(Activity activity) {
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        width = metric.widthPixels;
    }

    public int getWidth() {
        return width;
    }
}
