/*
 * Same two-per-row grid as MyHomeItemView, but each new row is inflated from a different row
 * layout.
 */
package com.zendatia.app.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zendatia.app.R;

public class MyRemakeActivityItemView extends MyHomeItemView {
    private int remakeMaskColor;

    public MyRemakeActivityItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void addRowItem() {
        inflate(getContext(), R.layout.item_my_activity_item_view, this);
    }

    @Override
    public void setMask(int maskColor) {
        // Keeps the colour in its own field rather than the parent's maskColor.
        remakeMaskColor = maskColor;
    }
}
