package com.zendatia.app.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形ImageView，与MyCircleImageView相同
 */
public class CircleImageView extends MyCircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
