/*
 * Draws an image view, inherited from ProportionImageView, clipped to a rounded rectangle. Each
 * draw pass asks RoundViewDelegate to build the rounded path for the current size, clips the
 * canvas to it, lets the parent draw, and then restores the canvas.
 */
package com.zendatia.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.zendatia.app.view.utils.RoundViewDelegate;

/**
 * 圆角ImageView，可按比例调整宽高（比例属性见RoundAngleImageView styleable）
 */
public class RoundAngleImageView extends ProportionImageView {
    private RoundViewDelegate roundViewDelegate;

    public RoundAngleImageView(Context context) {
        super(context);
        init();
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        roundViewDelegate = new RoundViewDelegate(this, getContext());
    }

    /**
     * 设置宽高比例
     *
     * @param isProportionForWidth true按宽度计算高度，false按高度计算宽度
     * @param proportionWidth      宽度比例
     * @param proportionHeight     高度比例
     */
    public void setProportionSize(boolean isProportionForWidth, int proportionWidth, int proportionHeight) {
        setProportionForWidth(isProportionForWidth);
        setProportionWidth(proportionWidth);
        setProportionHeight(proportionHeight);
        // A new layout is requested because the proportions change the measured size, and only a
        // new measure pass applies them.
        requestLayout();
    }

    @Override
    public void draw(Canvas canvas) {
        // The path is rebuilt on every draw so it follows size changes. The save inside
        // canvasSetLayer must be paired with the restore below, or the clip would carry into later
        // drawing.
        roundViewDelegate.roundRectSet(getWidth(), getHeight());
        roundViewDelegate.canvasSetLayer(canvas);
        super.draw(canvas);
        canvas.restore();
    }
}
