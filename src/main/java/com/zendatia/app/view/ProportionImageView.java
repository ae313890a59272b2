/*
 * Measures an ImageView so that its size keeps a width:height ratio, taken from XML attributes or
 * from the setters. onMeasure takes one side from the incoming spec and derives the other side
 * from the ratio. If either ratio part is zero or negative, both spec sizes are used unchanged.
 */
package com.zendatia.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zendatia.app.R;

/**
 * 按照指定比例调整的ImageView
 * 默认按照宽度进行调整
 *
 */
public class ProportionImageView extends ImageView {
    /**
     * 指定宽度比例
     */
    private int proportionWidth,
    /**
     * 指定高度比例
     */
    proportionHeight;
    /**
     * 利用宽度还是高度计算比例
     */
    private boolean isProportionForWidth;

    public ProportionImageView(Context context) {
        super(context);
    }

    public ProportionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (null != attrs) {
            // Attributes come from the RoundAngleImageView styleable. Both ratio parts default to
            // 0, which turns scaling off, and the axis flag defaults to width.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleImageView);
            proportionWidth = typedArray.getInteger(R.styleable.RoundAngleImageView_proportionWidth, 0);
            proportionHeight = typedArray.getInteger(R.styleable.RoundAngleImageView_proportionHeight, 0);
            isProportionForWidth = typedArray.getBoolean(R.styleable.RoundAngleImageView_proportionforWidth, true);
            typedArray.recycle();
        }
    }

    public int getProportionWidth() {
        return proportionWidth;
    }

    /**
     * Only stores the value, which takes effect at the next measure pass.
     */
    public void setProportionWidth(int proportionWidth) {
        this.proportionWidth = proportionWidth;
    }

    public int getProportionHeight() {
        return proportionHeight;
    }

    public void setProportionHeight(int proportionHeight) {
        this.proportionHeight = proportionHeight;
    }

    public boolean isProportionForWidth() {
        return isProportionForWidth;
    }

    public void setProportionForWidth(boolean proportionForWidth) {
        isProportionForWidth = proportionForWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // ImageView measures first, but its result is replaced by the setMeasuredDimension call
        // below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Sizes are read from the specs whatever their mode, so an UNSPECIFIED spec of size 0
        // yields a derived side of 0.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        //按比例计算
        if (proportionWidth > 0 && proportionHeight > 0) {
            if (isProportionForWidth) {
                // Uses float division, then truncates. For example, width 300 with ratio 4:3 gives
                // 300 / 4 * 3 = 225.
                height = (int) ((width * 1.0f / proportionWidth) * proportionHeight);
            } else {
                width = (int) ((height * 1.0f / proportionHeight) * proportionWidth);
            }
        }

        setMeasuredDimension(width, height);
    }
}
