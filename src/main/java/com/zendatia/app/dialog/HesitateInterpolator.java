/*
 * Maps animation progress so motion rushes out, goes flat at the midpoint (0.5 gives 0.5), then
 * rushes on to 1; for example, 0.125 gives 0.25.
 */
package com.zendatia.app.dialog;

import android.view.animation.Interpolator;

class HesitateInterpolator implements Interpolator {
    private static double POW = 0.5;

    @Override
    public float getInterpolation(float input) {
        return input < 0.5 ?
                0.5f * (float) Math.pow(input * 2, POW) :
                (-0.5f * (float) Math.pow((1 - input) * 2, POW) + 1);
    }
}
