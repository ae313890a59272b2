/*
 * Clips an ImageView to a circle by handing the rounding to RoundViewDelegate, with a very large
 * corner radius set once in init.
 */
package com.zendatia.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zendatia.app.view.utils.RoundViewDelegate;

/**
 * 圆形ImageView，借助RoundViewDelegate实现圆角
 */

public class MyCircleImageView extends ImageView {
    private RoundViewDelegate roundViewDelegate;

    public MyCircleImageView(Context context) {
        super(context);
        init();
    }

    public MyCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // 将 RoundViewDelegate 实例化
        roundViewDelegate = new RoundViewDelegate(this, getContext());
        roundViewDelegate.setRectAdius(10000);        //设置为圆形
    }

    @Override
    public void draw(Canvas canvas) {
        // The rounded area is set from the current size on every draw, so a resize needs no extra
        // call. The delegate's canvas work wraps super.draw, and restore closes it afterwards.
        roundViewDelegate.roundRectSet(getWidth(), getHeight());
        roundViewDelegate.canvasSetLayer(canvas);
        super.draw(canvas);
        canvas.restore();
    }
}
