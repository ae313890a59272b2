/*
 * Holds the rounded rectangle path used to clip a view's drawing. In each draw, the owning view
 * calls roundRectSet with its size, then canvasSetLayer, then draws, then restores the canvas. The
 * radius defaults to 5 dp and can be changed in pixels, which redraws the view.
 */
package com.zendatia.app.view.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/**
 * 圆角绘制的代理类：view在draw中先调用roundRectSet和canvasSetLayer，绘制完成后调用canvas.restore()
 */
public class RoundViewDelegate {
    /**
     * 默认圆角半径，单位dp
     */
    private static final float DEFAULT_RADIUS_DP = 5;

    private View mView;
    private final RectF roundRect = new RectF();
    private final Path roundPath = new Path();
    private float rect_adius;

    public RoundViewDelegate(View view, Context context) {
        this.mView = view;
        rect_adius = DEFAULT_RADIUS_DP * context.getResources().getDisplayMetrics().density;
    }

    /**
     * 设置圆角半径（像素），大于短边一半时为圆形
     */
    public void setRectAdius(float adius) {
        rect_adius = adius;
        if (mView != null) {
            mView.invalidate();
        }
    }

    /**
     * 根据控件的宽高计算圆角区域
     */
    public void roundRectSet(int width, int height) {
        roundRect.set(0, 0, width, height);
        // 半径不超过短边的一半，超过时圆角矩形即为圆形
        float radius = Math.min(rect_adius, Math.min(width, height) / 2f);
        roundPath.reset();
        // Example: a 20 px radius on a 30 x 100 view is cut to 15 px, so the short ends become
        // half circles.
        roundPath.addRoundRect(roundRect, radius, radius, Path.Direction.CW);
    }

    /**
     * 保存画布并裁剪为圆角区域，之后的绘制都在圆角内，调用方绘制完成后需要canvas.restore()
     */
    public void canvasSetLayer(Canvas canvas) {
        canvas.save();
        canvas.clipPath(roundPath);
    }
}
