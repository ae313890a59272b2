/*
 * Contract for gesture detectors that consume touch events, report whether they are scaling, and
 * notify an OnGestureListener.
 */
package com.zendatia.app.community.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    public boolean onTouchEvent(MotionEvent ev);

    public boolean isScaling();

    public void setOnGestureListener(OnGestureListener onGestureListener);

}
