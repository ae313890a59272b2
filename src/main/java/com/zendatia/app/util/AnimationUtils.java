/*
 * Releases the memory held by a frame animation's bitmaps once it is no longer shown.
 */
package com.zendatia.app.util;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Helpers for frame animations.
 */
public class AnimationUtils {

    /**
     * Stops the animation and frees the bitmaps of its frames; the drawable is unusable afterwards.
     */
    public static void recycleAnimationDrawable(AnimationDrawable animationDrawable) {
        if (animationDrawable == null) {
            return;
        }
        // The animation is stopped first so that no frame is drawn after its bitmap is recycled.
        animationDrawable.stop();
        for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
            Drawable frame = animationDrawable.getFrame(i);
            if (frame instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) frame).getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            // Clearing the callbacks detaches the frames and the drawable from any view, so they
            // no longer refer to it.
            frame.setCallback(null);
        }
        animationDrawable.setCallback(null);
    }
}
