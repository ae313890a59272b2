/*
 * Draws a LinearLayout with rounded corners through RoundViewDelegate. Each draw sizes the
 * delegate's rectangle to the current width and height and lets the delegate prepare the canvas.
 * The view then draws normally and restores the canvas afterwards.
 */
package com.zendatia.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zendatia.app.view.utils.RoundViewDelegate;

/**
 * 圆角LinearLayout
 */
public class RoundAngleLinearLayout extends LinearLayout {
    private RoundViewDelegate roundViewDelegate;

    public RoundAngleLinearLayout(Context context) {
        super(context);
        init();
    }

    public RoundAngleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundAngleLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Without this, the framework can skip draw() for a ViewGroup and call only dispatchDraw,
        // so this override would never run.
        setWillNotDraw(false);
        roundViewDelegate = new RoundViewDelegate(this, getContext());
    }

    @Override
    public void draw(Canvas canvas) {
        roundViewDelegate.roundRectSet(getWidth(), getHeight());
        roundViewDelegate.canvasSetLayer(canvas);

        super.draw(canvas);
        // Restoring after super.draw means the background and children are all drawn while the
        // delegate's canvas setup is in effect.
        canvas.restore();
    }
}
