/*
 * A container with one content child and its own indeterminate progress circle; the user pulls the
 * content down at its top, or up at its bottom, to start a refresh. Touch handling waits for a
 * vertical move past the touch slop, in an allowed direction, where the content can no longer
 * scroll. It then moves the content by half the finger distance, capped at twice the trigger
 * distance. On a release past the trigger distance the content springs back, the circle stays
 * shown and the listener gets the direction, until the caller calls setRefreshing(false). While
 * refreshing, touches are not handled at all.
 */
package com.zendatia.app.view.swipy;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/**
 * 下拉刷新（顶部）/上拉加载（底部）容器。内容控件滚动到顶部或底部后继续拖动超过触发距离，
 * 松手时回调OnRefreshListener并显示进度圈，直到setRefreshing(false)。
 */
public class SwipyRefreshLayout extends ViewGroup {
    /**
     * 默认触发距离，单位dp
     */
    private static final int DEFAULT_TRIGGER_DISTANCE_DP = 64;
    private static final int INDICATOR_SIZE_DP = 36;
    private static final int INDICATOR_MARGIN_DP = 12;
    /**
     * 手指移动距离与内容移动距离的比例
     */
    private static final float DRAG_RATE = 0.5f;
    /**
     * Time in milliseconds for the content to slide back to its rest position.
     */
    private static final int RESET_DURATION = 200;

    private OnRefreshListener mListener;
    private SwipyRefreshLayoutDirection mDirection = SwipyRefreshLayoutDirection.TOP;
    /**
     * 当前刷新/拖动的方向，只会是TOP或BOTTOM
     */
    private SwipyRefreshLayoutDirection mCurrentDirection = SwipyRefreshLayoutDirection.TOP;
    private boolean mRefreshing;
    private ProgressBar mProgress;
    private int mTouchSlop;
    /**
     * The trigger distance and the indicator size and margin are kept in pixels, converted from dp
     * with the screen density.
     */
    private int mTriggerDistance;
    private int mIndicatorSize;
    private int mIndicatorMargin;

    /**
     * Gesture state: the Y position the drag is measured from, whether this view owns the gesture,
     * and the content's current translation in pixels (positive when pulled down).
     */
    private float mInitialDownY;
    private boolean mIsBeingDragged;
    private float mDragOffset;

    public SwipyRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Example: at density 2.0 the default 64 dp trigger is 128 px. The content may then move
        // at most 256 px, and the finger must travel 256 px past the slop to trigger.
        mTriggerDistance = (int) (DEFAULT_TRIGGER_DISTANCE_DP * density);
        mIndicatorSize = (int) (INDICATOR_SIZE_DP * density);
        mIndicatorMargin = (int) (INDICATOR_MARGIN_DP * density);

        mProgress = new ProgressBar(context);
        mProgress.setIndeterminate(true);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.WHITE);
        mProgress.setBackground(circle);
        // The 6 dp padding keeps the spinner inside the white circle.
        int padding = (int) (6 * density);
        mProgress.setPadding(padding, padding, padding, padding);
        mProgress.setVisibility(View.GONE);
        addView(mProgress, new LayoutParams(mIndicatorSize, mIndicatorSize));
    }

    public interface OnRefreshListener {
        void onRefresh(SwipyRefreshLayoutDirection direction);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * 设置允许的拖动方向：TOP下拉刷新，BOTTOM上拉加载，BOTH两者都可以
     */
    public void setDirection(SwipyRefreshLayoutDirection direction) {
        mDirection = direction;
        // With BOTH, the real direction is known only once a drag starts, so mCurrentDirection
        // keeps its old value.
        if (direction != SwipyRefreshLayoutDirection.BOTH) {
            mCurrentDirection = direction;
        }
    }

    /**
     * 设置触发刷新的拖动距离，单位dp
     */
    public void setRefreshTriggerDistance(int distance) {
        // The argument is in dp and is stored in pixels; it is used from the next drag on.
        mTriggerDistance = (int) (distance * getResources().getDisplayMetrics().density);
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * 显示或隐藏刷新进度，不会回调监听
     */
    public void setRefreshing(boolean refreshing) {
        // A refresh started from code takes the configured direction so the circle is placed at
        // that edge. During a drag, or with BOTH, the current direction is kept.
        if (refreshing && !mRefreshing && !mIsBeingDragged
                && mDirection != SwipyRefreshLayoutDirection.BOTH) {
            mCurrentDirection = mDirection;
        }
        mRefreshing = refreshing;
        // Alpha is reset because moveTo fades the circle by drag distance, which could leave it
        // partly transparent.
        mProgress.setAlpha(1f);
        mProgress.setVisibility(refreshing ? View.VISIBLE : View.GONE);
        // A new layout is needed because onLayout places the circle at the top or bottom according
        // to mCurrentDirection.
        requestLayout();
    }

    /**
     * 内容控件（第一个非进度圈的子控件）
     */
    private View getTarget() {
        // Returns null when only the circle is present; the touch handlers then do nothing.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mProgress) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Content gets exactly the inner size after padding, clamped at zero; the circle is always
        // measured exactly mIndicatorSize square.
        int contentWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int contentHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mProgress) {
                child.measure(MeasureSpec.makeMeasureSpec(mIndicatorSize, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(mIndicatorSize, MeasureSpec.EXACTLY));
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mProgress) {
                // Content sits at the padding corner. A drag moves it with translationY, not
                // through layout, so a new layout does not undo the drag.
                child.layout(getPaddingLeft(), getPaddingTop(),
                        getPaddingLeft() + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            }
        }
        // The circle is centred horizontally and set mIndicatorMargin inside the top or bottom
        // padding edge, according to mCurrentDirection.
        int left = (width - mIndicatorSize) / 2;
        int top = mCurrentDirection == SwipyRefreshLayoutDirection.BOTTOM
                ? height - getPaddingBottom() - mIndicatorMargin - mIndicatorSize
                : getPaddingTop() + mIndicatorMargin;
        mProgress.layout(left, top, left + mIndicatorSize, top + mIndicatorSize);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 布局中的内容控件加在进度圈之后，把进度圈移到最后，使其绘制在内容之上
        bringChildToFront(mProgress);
    }

    private boolean canChildScrollUp(View target) {
        // This is true while the content can still scroll toward its top, so a pull down then
        // scrolls the content instead of starting a drag.
        return target.canScrollVertically(-1);
    }

    private boolean canChildScrollDown(View target) {
        return target.canScrollVertically(1);
    }

    private boolean allows(SwipyRefreshLayoutDirection direction) {
        // Example: with mDirection BOTH both TOP and BOTTOM pass; with TOP only allows(TOP) does.
        return mDirection == SwipyRefreshLayoutDirection.BOTH || mDirection == direction;
    }

    /**
     * 根据拖动距离判断是否开始拖动，并确定方向
     */
    private void startDragIfNeeded(View target, float y) {
        // Positive dy means the finger moved down.
        float dy = y - mInitialDownY;
        if (dy > mTouchSlop && allows(SwipyRefreshLayoutDirection.TOP) && !canChildScrollUp(target)) {
            mCurrentDirection = SwipyRefreshLayoutDirection.TOP;
            mIsBeingDragged = true;
            // Moving the start point by the slop makes the drag begin at offset 0 instead of
            // jumping by the slop distance; the BOTTOM branch does the same in the other
            // direction.
            mInitialDownY += mTouchSlop;
        } else if (dy < -mTouchSlop && allows(SwipyRefreshLayoutDirection.BOTTOM) && !canChildScrollDown(target)) {
            mCurrentDirection = SwipyRefreshLayoutDirection.BOTTOM;
            mIsBeingDragged = true;
            mInitialDownY -= mTouchSlop;
        }
        if (mIsBeingDragged) {
            // A new layout puts the circle at the edge of the chosen direction before it shows.
            requestLayout();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View target = getTarget();
        // When disabled, refreshing or without content, the layout never intercepts, so children
        // get every touch.
        if (!isEnabled() || mRefreshing || target == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialDownY = ev.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    startDragIfNeeded(target, ev.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        // Once a drag starts, returning true takes the rest of the gesture from the child and
        // sends it to onTouchEvent.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View target = getTarget();
        if (!isEnabled() || mRefreshing || target == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialDownY = ev.getY();
                mIsBeingDragged = false;
                // Returning true on down keeps the gesture coming here when no child took it.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    startDragIfNeeded(target, ev.getY());
                }
                if (mIsBeingDragged) {
                    // Example: dragged 100 px past the shifted start point, the content moves 50
                    // px.
                    moveTo(target, (ev.getY() - mInitialDownY) * DRAG_RATE);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // Only a real release can trigger; a cancel always springs back. The offset
                    // must be read here, before resetTarget sets it to zero.
                    boolean trigger = ev.getActionMasked() == MotionEvent.ACTION_UP
                            && Math.abs(mDragOffset) >= mTriggerDistance;
                    resetTarget(target);
                    if (trigger) {
                        // setRefreshing does not call the listener, so the listener is called
                        // here, after the circle is shown.
                        setRefreshing(true);
                        if (mListener != null) {
                            mListener.onRefresh(mCurrentDirection);
                        }
                    } else {
                        // After a short drag the circle hides at once while the content animates
                        // back.
                        mProgress.setVisibility(View.GONE);
                    }
                }
                return true;
        }
        return true;
    }

    /**
     * 移动内容控件，只允许朝当前方向移动，最多移动两倍触发距离
     */
    private void moveTo(View target, float offset) {
        // Clamping keeps the content from moving against the drag direction: a TOP drag that goes
        // back above its start stays at 0 and hides the circle.
        if (mCurrentDirection == SwipyRefreshLayoutDirection.TOP) {
            offset = Math.max(0, Math.min(offset, mTriggerDistance * 2));
        } else {
            offset = Math.min(0, Math.max(offset, -mTriggerDistance * 2));
        }
        mDragOffset = offset;
        target.setTranslationY(offset);
        mProgress.setVisibility(offset != 0 ? View.VISIBLE : View.GONE);
        // The circle fades in with distance. Example: with a 128 px trigger, an offset of 64 px
        // gives alpha 0.5, and the circle is fully opaque at the trigger.
        mProgress.setAlpha(Math.min(1f, Math.abs(offset) / mTriggerDistance));
    }

    private void resetTarget(View target) {
        mDragOffset = 0;
        // mDragOffset becomes zero at once, while the content still slides back over
        // RESET_DURATION through the view's property animator.
        target.animate().translationY(0).setDuration(RESET_DURATION).start();
    }
}
