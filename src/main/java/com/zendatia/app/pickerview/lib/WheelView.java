/*
 * Draws rows of adapter text centered on mCurrentItem, shifted by mScrollingOffset, with divider
 * lines above and below the middle row. Touches go through a GestureDetector: drags call doScroll
 * directly, flings start the Scroller, and computeScroll feeds the Scroller's movement into
 * doScroll frame by frame. doScroll keeps the offset within half a row by moving mCurrentItem and
 * notifying change listeners. Once the finger is up and the Scroller is idle, justify animates the
 * remaining offset to zero, and the computeScroll after that animation ends clears the scrolling
 * flag.
 */
package com.zendatia.app.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.List;

/**
 * A vertical wheel showing the items of a {@link WheelAdapter}; the item in the middle row is the
 * current one. It follows the finger, flings, and settles on the nearest item.
 */
public class WheelView extends View {
    /**
     * The view is this many rows tall: measured height is mItemHeight * 5.
     */
    private static final int VISIBLE_ITEMS = 5;
    private static final int TEXT_SIZE_SP = 18;
    private static final int JUSTIFY_DURATION = 300;

    private WheelAdapter mAdapter;
    private int mCurrentItem;
    private String mLabel;

    private Paint mItemPaint;
    private Paint mCenterPaint;
    private Paint mLinePaint;
    /**
     * Row height, twice the text size in pixels, e.g. 18sp at a scale of 2 gives 36px text and
     * 72px rows.
     */
    private int mItemHeight;

    /** Pixels the items are shifted down from their rest position while scrolling. */
    private int mScrollingOffset;
    /**
     * Set by the first drag or fling and cleared only when justify finds the offset at zero;
     * computeScroll uses it to know a settle is still owed.
     */
    private boolean mIsScrollingPerformed;
    /**
     * True between ACTION_DOWN and ACTION_UP or ACTION_CANCEL; no settle starts while it is set.
     */
    private boolean mTouching;
    /**
     * Last Scroller y seen, so computeScroll passes only the change since the previous frame; it
     * is reset to 0 before every fling and settle because both start at y = 0.
     */
    private int mLastScrollY;
    private Scroller mScroller;
    private GestureDetector mGestureDetector;

    private List<OnWheelChangedListener> mChangingListeners = new LinkedList<>();

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP,
                context.getResources().getDisplayMetrics());
        mItemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mItemPaint.setTextSize(textSize);
        mItemPaint.setColor(Color.parseColor("#AAAAAA"));
        mItemPaint.setTextAlign(Paint.Align.CENTER);
        mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCenterPaint.setTextSize(textSize);
        mCenterPaint.setColor(Color.parseColor("#333333"));
        mCenterPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint = new Paint();
        mLinePaint.setColor(Color.parseColor("#DDDDDD"));
        mItemHeight = (int) (textSize * 2);

        mScroller = new Scroller(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch during a fling or settle stops it so the finger takes over from the
                // current offset.
                if (mIsScrollingPerformed) {
                    mScroller.forceFinished(true);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                mIsScrollingPerformed = true;
                // distanceY is the previous position minus the current one, so it is negated:
                // dragging down gives a positive delta and moves the items down.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                mLastScrollY = 0;
                // Bounds of ±Integer.MAX_VALUE / 2 leave the fling effectively unbounded, so only
                // doScroll's end checks, which force-finish the Scroller, stop it early.
                mScroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                mIsScrollingPerformed = true;
                invalidate();
                return true;
            }
        });
    }

    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        // The current index is kept when it still fits, otherwise clamped to the last item, or 0
        // for an empty adapter.
        if (mCurrentItem >= getItemsCount()) {
            mCurrentItem = Math.max(0, getItemsCount() - 1);
        }
        mScrollingOffset = 0;
        // Layout is requested because the measured width depends on the adapter's maximum length.
        requestLayout();
        invalidate();
    }

    /**
     * Shows the item at index in the middle; an index outside the adapter is clamped.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        mScroller.forceFinished(true);
        mScrollingOffset = 0;
        // Listeners are not notified here, e.g. index 40 with 31 items silently becomes 30.
        mCurrentItem = Math.max(0, Math.min(index, count - 1));
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * Text drawn right of the middle item, e.g. a unit.
     */
    public void setLabel(String label) {
        mLabel = label;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    private int getItemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxLength = mAdapter == null ? 0 : mAdapter.getMaximumLength();
        float labelWidth = mLabel == null ? 0 : mCenterPaint.measureText(mLabel);
        // Room for the longest item plus two more characters and twice the label, so the label
        // fits right of centered text; e.g. a 20px "0", 4-character items and a 20px label give 20
        // * 6 + 40 = 160px.
        int width = (int) (mCenterPaint.measureText("0") * (maxLength + 2) + labelWidth * 2);
        int height = mItemHeight * VISIBLE_ITEMS;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        float lineTop = centerY - mItemHeight / 2f;
        float lineBottom = centerY + mItemHeight / 2f;
        canvas.drawLine(0, lineTop, getWidth(), lineTop, mLinePaint);
        canvas.drawLine(0, lineBottom, getWidth(), lineBottom, mLinePaint);
        if (count == 0) {
            return;
        }
        Paint.FontMetrics fm = mItemPaint.getFontMetrics();
        // drawText takes a baseline, and ascent is negative, so this shift puts the middle of the
        // glyphs on the row center.
        float baselineShift = -(fm.ascent + fm.descent) / 2;
        // With 5 rows this is 3: the two visible rows on each side plus one more, so a row sliding
        // in from an edge is already drawn.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = mCurrentItem + i;
            if (index < 0 || index >= count) {
                continue;
            }
            float itemCenter = centerY + i * mItemHeight + mScrollingOffset;
            // doScroll keeps the offset within half a row, so at most the current item is close
            // enough to the middle to get the darker paint.
            Paint paint = Math.abs(itemCenter - centerY) < mItemHeight / 2f ? mCenterPaint : mItemPaint;
            canvas.drawText(mAdapter.getItem(index), centerX, itemCenter + baselineShift, paint);
        }
        if (mLabel != null) {
            float textWidth = mCenterPaint.measureText(mAdapter.getItem(mCurrentItem));
            float labelWidth = mCenterPaint.measureText(mLabel);
            // The label sits 4px right of the current item's text and stays on the middle row
            // while items scroll.
            canvas.drawText(mLabel, centerX + textWidth / 2 + labelWidth / 2 + 4, centerY + baselineShift, mCenterPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouching = true;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over vertical drags on the wheel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouching = false;
                break;
        }
        // The detector runs before the settle check so a fling started on ACTION_UP leaves the
        // Scroller busy, and its settle is left to computeScroll.
        mGestureDetector.onTouchEvent(event);
        // After a tap or a plain drag the Scroller is idle when the finger lifts, so the settle
        // starts here.
        if (!mTouching && mScroller.isFinished()) {
            justify();
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            // Only the change since the last frame is applied, e.g. getCurrY going 0, 40, 70 feeds
            // 40 and then 30 to doScroll.
            doScroll(y - mLastScrollY);
            mLastScrollY = y;
            invalidate();
        } else if (mIsScrollingPerformed && !mTouching) {
            justify();
        }
    }

    /**
     * Moves the items by delta pixels; each time an item passes the middle it becomes current.
     */
    private void doScroll(int delta) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int half = mItemHeight / 2;
        int oldItem = mCurrentItem;
        mScrollingOffset += delta;
        // Past half a row the previous item is nearer the middle; e.g. with 72px rows, an offset
        // of 50 becomes the previous item with offset -22.
        while (mScrollingOffset > half) {
            // At the first item the offset is pinned at half a row and any fling stops; justify
            // later brings it back to 0.
            if (mCurrentItem == 0) {
                mScrollingOffset = half;
                mScroller.forceFinished(true);
                break;
            }
            mCurrentItem--;
            mScrollingOffset -= mItemHeight;
        }
        while (mScrollingOffset < -half) {
            if (mCurrentItem == count - 1) {
                mScrollingOffset = -half;
                mScroller.forceFinished(true);
                break;
            }
            mCurrentItem++;
            mScrollingOffset += mItemHeight;
        }
        // Listeners get one call per doScroll with the first and last index, even when several
        // items were passed in one step.
        if (oldItem != mCurrentItem) {
            for (OnWheelChangedListener listener : mChangingListeners) {
                listener.onChanged(this, oldItem, mCurrentItem);
            }
        }
        invalidate();
    }

    /**
     * Settles the current item in the middle, then ends the scrolling.
     */
    private void justify() {
        if (mScrollingOffset != 0) {
            mLastScrollY = 0;
            // Scrolling by -offset makes the deltas sum to exactly that amount, e.g. an offset of
            // 30 animates through deltas totalling -30, ending at 0.
            mScroller.startScroll(0, 0, 0, -mScrollingOffset, JUSTIFY_DURATION);
            invalidate();
        } else {
            mIsScrollingPerformed = false;
        }
    }
}
