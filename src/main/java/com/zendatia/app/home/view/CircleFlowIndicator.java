/*
 * Draws one dot per page that its ViewFlow reports through getViewsCount and slides the light dot
 * along the row. setViewFlow links the banner. onSwitched sets the current page and clears the
 * drag fraction. onScrolled turns the banner's scroll into a fraction of a page, so onDraw can
 * place the light dot between two dark ones.
 */
package com.zendatia.app.home.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.zendatia.app.R;

/**
 * Row of dots for a ViewFlow, one per real page; the current page's dot is the light one and
 * follows the banner while it is dragged.
 */
public class CircleFlowIndicator extends View implements FlowIndicator {
    private ViewFlow mViewFlow;
    private Bitmap mActiveDot;
    private Bitmap mInactiveDot;
    private int mCurrentPosition;
    private float mScrollFraction;

    public CircleFlowIndicator(Context context) {
        super(context);
        init();
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Both bitmaps are decoded once, and the dark dot's width sets the size and spacing of
        // every dot.
        mActiveDot = BitmapFactory.decodeResource(getResources(), R.mipmap.img_round_light);
        mInactiveDot = BitmapFactory.decodeResource(getResources(), R.mipmap.img_round_dark);
    }

    @Override
    public void setViewFlow(ViewFlow view) {
        mViewFlow = view;
        // The dot count comes from the new ViewFlow, so the view is measured again.
        requestLayout();
        invalidate();
    }

    @Override
    public void onSwitched(View view, int position) {
        mCurrentPosition = position;
        mScrollFraction = 0;
        invalidate();
    }

    @Override
    public void onScrolled(int l, int t, int oldl, int oldt) {
        View selected = mViewFlow == null ? null : mViewFlow.getSelectedView();
        if (selected != null && selected.getWidth() > 0) {
            // Scroll offset from the current page's left edge, in pages: with 720-px pages, a page
            // at left 720 and scroll 900 give 0.25.
            mScrollFraction = (l - selected.getLeft()) / (float) selected.getWidth();
            invalidate();
        }
    }

    private int getCount() {
        return mViewFlow == null ? 0 : mViewFlow.getViewsCount();
    }

    private int getDotSize() {
        return mInactiveDot == null ? 0 : mInactiveDot.getWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        int dot = getDotSize();
        // Dots with one dot-wide gap between each pair: 3 dots of 12 px give 3*12*2-12 = 60 px.
        int width = count > 0 ? count * dot * 2 - dot : 0;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(dot + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count <= 0 || mActiveDot == null || mInactiveDot == null) {
            return;
        }
        int step = getDotSize() * 2;
        float left = getPaddingLeft();
        float top = getPaddingTop();
        for (int i = 0; i < count; i++) {
            canvas.drawBitmap(mInactiveDot, left + i * step, top, null);
        }
        // Taken modulo count because an endless adapter reports positions past the page count:
        // position 7 with 3 pages and fraction 0.5 gives 1.5. The clamp keeps the dot inside the
        // row when a drag goes past either end.
        float active = mCurrentPosition % count + mScrollFraction;
        active = Math.max(0, Math.min(active, count - 1));
        canvas.drawBitmap(mActiveDot, left + active * step, top, null);
    }
}
