/*
 * Pages through an adapter horizontally by scrolling its own content. At most three adapter views,
 * the current one and its neighbours, are children, laid one width apart. mCurrentBufferIndex
 * names the current child and mCurrentAdapterIndex its adapter position. Drags and the auto-flow
 * handler end in snapToScreen. When a snap ends, postViewSwitched shifts the window by one and
 * recycles the view that drops out. setAdapter and data changes rebuild the window through
 * resetFocus. Every scroll goes to the indicator, and every switch goes to both the indicator and
 * the listener.
 */
package com.zendatia.app.home.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.zendatia.app.view.swipy.SwipyRefreshLayout;

import java.util.LinkedList;

/**
 * Horizontally paging banner. Only the current adapter view and its two neighbours are loaded;
 * a swipe or the auto-flow timer snaps to the next page. mSideBuffer is the number of real pages
 * (an endless adapter repeats them), which the indicator shows as dots.
 */
public class ViewFlow extends AdapterView<Adapter> {
    /**
     * Fling speed in pixels per second above which a release moves one page even when less than
     * half a page was dragged.
     */
    private static final int SNAP_VELOCITY = 1000;
    /**
     * Length of every snap animation in milliseconds, for both swipes and auto-flow.
     */
    private static final int SNAP_DURATION = 300;
    private static final int TOUCH_STATE_REST = 0;
    private static final int TOUCH_STATE_SCROLLING = 1;
    private static final int MSG_AUTO_FLOW = 1;

    /**
     * Loaded children from left to right. This order matches the child order because new views are
     * attached either at the end or at index 0.
     */
    private LinkedList<View> mLoadedViews = new LinkedList<>();
    /**
     * Detached views waiting to go back to the adapter as convertView; makeAndAddView takes them
     * from the front.
     */
    private LinkedList<View> mRecycledViews = new LinkedList<>();
    private int mCurrentBufferIndex;
    private int mCurrentAdapterIndex;
    /**
     * Defaults to 1, so the indicator shows a single dot until setmSideBuffer is called.
     */
    private int mSideBuffer = 1;
    private ValueAnimator mSnapAnimator;
    private VelocityTracker mVelocityTracker;
    private int mTouchState = TOUCH_STATE_REST;
    private float mLastMotionX;
    private int mTouchSlop;
    private int mMaximumVelocity;
    private Adapter mAdapter;
    private FlowIndicator mIndicator;
    private ViewSwitchListener mViewSwitchListener;
    private SwipyRefreshLayout mRefreshLayout;
    /**
     * Auto-flow period in milliseconds; a change applies from the next scheduled message.
     */
    private long timeSpan = 3000;
    private boolean mAutoFlow;

    private DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Any data change rebuilds the loaded window around the current position, clamped to
            // the new count.
            resetFocus(mCurrentAdapterIndex);
        }
    };

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The message reschedules itself while mAutoFlow is true, so stopAutoFlowTimer ends
            // the loop by clearing the flag and the queued message.
            if (msg.what == MSG_AUTO_FLOW && mAutoFlow) {
                // A step is skipped while the user drags or when there is at most one item, but
                // the timer keeps running.
                if (mTouchState == TOUCH_STATE_REST && mAdapter != null && mAdapter.getCount() > 1) {
                    // snapToScreen clamps this, so at the last adapter position the snap lands on
                    // the same child and nothing switches.
                    snapToScreen(mCurrentBufferIndex + 1);
                }
                sendEmptyMessageDelayed(MSG_AUTO_FLOW, timeSpan);
            }
        }
    };

    /**
     * Receives the view and adapter position each time a new page becomes current.
     */
    public interface ViewSwitchListener {
        void onSwitched(View view, int position);
    }

    public ViewFlow(Context context) {
        super(context);
        init();
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop = configuration.getScaledTouchSlop();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * Number of real pages, used for the indicator's dots.
     */
    public void setmSideBuffer(int sideBuffer) {
        mSideBuffer = sideBuffer;
    }

    public int getViewsCount() {
        return mSideBuffer;
    }

    public void setTimeSpan(long timeSpan) {
        this.timeSpan = timeSpan;
    }

    /**
     * Flows to the next page every timeSpan ms; a touch on the banner holds the flow back.
     */
    public void startAutoFlowTimer() {
        mAutoFlow = true;
        // Removing first keeps a single pending message, so repeated calls do not speed up the
        // flow.
        mHandler.removeMessages(MSG_AUTO_FLOW);
        mHandler.sendEmptyMessageDelayed(MSG_AUTO_FLOW, timeSpan);
    }

    public void stopAutoFlowTimer() {
        mAutoFlow = false;
        mHandler.removeMessages(MSG_AUTO_FLOW);
    }

    /**
     * The refresh layout around the banner is disabled while the banner is dragged sideways.
     */
    public void setRefreshLayout(SwipyRefreshLayout refreshLayout) {
        mRefreshLayout = refreshLayout;
    }

    public void setOnViewSwitchListener(ViewSwitchListener listener) {
        mViewSwitchListener = listener;
    }

    public void setFlowIndicator(FlowIndicator flowIndicator) {
        mIndicator = flowIndicator;
        // flowIndicator must not be null. This call lets the indicator read the page count right
        // away.
        mIndicator.setViewFlow(this);
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The old adapter is unhooked so its changes no longer rebuild this view.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }
        // Rebuilds the window at position 0 and notifies the indicator and the listener.
        setSelection(0);
    }

    @Override
    public View getSelectedView() {
        // Null when no views are loaded, as with an empty adapter.
        return mCurrentBufferIndex < mLoadedViews.size() ? mLoadedViews.get(mCurrentBufferIndex) : null;
    }

    @Override
    public int getSelectedItemPosition() {
        return mCurrentAdapterIndex;
    }

    @Override
    public void setSelection(int position) {
        // A snap still running would otherwise end later and shift the new window.
        stopSnapping();
        if (mAdapter == null) {
            return;
        }
        resetFocus(position);
        View current = getSelectedView();
        if (current != null) {
            notifySwitched(current, mCurrentAdapterIndex);
        }
    }

    /**
     * Reloads the views around position and makes it the current page.
     */
    private void resetFocus(int position) {
        // Every child is detached and kept for reuse, so the new window starts with no children.
        for (View view : mLoadedViews) {
            mRecycledViews.add(view);
            detachViewFromParent(view);
        }
        mLoadedViews.clear();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        if (count == 0) {
            mCurrentAdapterIndex = 0;
            mCurrentBufferIndex = 0;
            requestLayout();
            return;
        }
        // Example: position 9 with 5 items becomes 4. The loop then loads items 3 and 4, and the
        // current child is at buffer index 1.
        mCurrentAdapterIndex = Math.max(0, Math.min(position, count - 1));
        for (int i = Math.max(0, mCurrentAdapterIndex - 1); i <= Math.min(count - 1, mCurrentAdapterIndex + 1); i++) {
            mLoadedViews.addLast(makeAndAddView(i, true));
            if (i == mCurrentAdapterIndex) {
                mCurrentBufferIndex = mLoadedViews.size() - 1;
            }
        }
        requestLayout();
    }

    private View makeAndAddView(int position, boolean addToEnd) {
        // The oldest recycled view, if there is one, is offered to the adapter.
        View convertView = mRecycledViews.isEmpty() ? null : mRecycledViews.removeFirst();
        View child = mAdapter.getView(position, convertView, this);
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        // A returned convertView is only re-attached. A different view is added instead, and the
        // unused convertView is dropped. Index -1 appends and 0 prepends, so the child order keeps
        // matching mLoadedViews.
        if (child == convertView) {
            attachViewToParent(child, addToEnd ? -1 : 0, params);
        } else {
            if (convertView != null) {
                removeDetachedView(convertView, false);
            }
            addViewInLayout(child, addToEnd ? -1 : 0, params, true);
        }
        return child;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Children get the exact height when this view has one. Otherwise they measure freely, and
        // this view takes the tallest child's height.
        int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // Each child is exactly as wide as this view, which makes one page equal one scroll width.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int maxChildHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childWidthSpec, childHeightSpec);
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            height = resolveSize(maxChildHeight, heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children sit side by side from x = 0, and GONE children take no space.
        int childLeft = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                int childWidth = child.getMeasuredWidth();
                child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
                childLeft += childWidth;
            }
        }
        // At rest the scroll jumps to the current child: with width 720 and buffer index 1,
        // scrollX becomes 720. During a drag or snap the scroll is left alone, so a relayout does
        // not jump.
        if (mSnapAnimator == null && mTouchState == TOUCH_STATE_REST) {
            scrollTo(mCurrentBufferIndex * getWidth(), 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getChildCount() == 0) {
            return false;
        }
        // Once a drag has started, every move is taken away from the children.
        if (ev.getAction() == MotionEvent.ACTION_MOVE && mTouchState == TOUCH_STATE_SCROLLING) {
            return true;
        }
        // Other events are tracked here too, so a down seen before a child takes the touch still
        // sets mLastMotionX and the state.
        handleTouch(ev);
        return mTouchState == TOUCH_STATE_SCROLLING;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() == 0) {
            return false;
        }
        handleTouch(ev);
        // Always consumes the event, so this view keeps getting the rest of the gesture.
        return true;
    }

    private void handleTouch(MotionEvent ev) {
        // A tracker lives from the first event of a gesture until up or cancel recycles it.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        float x = ev.getX();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A page caught while it is still snapping goes on being dragged from where it is.
                mTouchState = mSnapAnimator != null || mTouchState == TOUCH_STATE_SCROLLING
                        ? TOUCH_STATE_SCROLLING : TOUCH_STATE_REST;
                stopSnapping();
                mLastMotionX = x;
                // The pending auto-flow step is dropped while the finger is down, and up restarts
                // the timer.
                mHandler.removeMessages(MSG_AUTO_FLOW);
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves left, which scrolls forward.
                int deltaX = (int) (mLastMotionX - x);
                // A drag starts only past the touch slop. From then on, parents may not take the
                // gesture and the refresh layout is off.
                if (mTouchState != TOUCH_STATE_SCROLLING && Math.abs(deltaX) > mTouchSlop) {
                    mTouchState = TOUCH_STATE_SCROLLING;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    if (mRefreshLayout != null) {
                        mRefreshLayout.setEnabled(false);
                    }
                }
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    mLastMotionX = x;
                    int scrollX = getScrollX();
                    // The scroll stays between the first and last loaded child, so a drag cannot
                    // show space beyond them.
                    int maxScrollX = (getChildCount() - 1) * getWidth();
                    int newScrollX = Math.max(0, Math.min(maxScrollX, scrollX + deltaX));
                    scrollBy(newScrollX - scrollX, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    int velocityX = (int) mVelocityTracker.getXVelocity();
                    // A positive velocity is a rightward fling and goes back one page. Example:
                    // 1500 px/s right at child 1 snaps to child 0. Slower releases go to the
                    // nearest page.
                    if (velocityX > SNAP_VELOCITY && mCurrentBufferIndex > 0) {
                        snapToScreen(mCurrentBufferIndex - 1);
                    } else if (velocityX < -SNAP_VELOCITY && mCurrentBufferIndex < getChildCount() - 1) {
                        snapToScreen(mCurrentBufferIndex + 1);
                    } else {
                        snapToDestination();
                    }
                }
                // Reset on both up and cancel, even when no drag happened, so the next gesture
                // gets a new tracker and the rest state.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mTouchState = TOUCH_STATE_REST;
                if (mRefreshLayout != null) {
                    mRefreshLayout.setEnabled(true);
                }
                // Restarting gives a full timeSpan before the next auto step.
                if (mAutoFlow) {
                    startAutoFlowTimer();
                }
                break;
        }
    }

    private void snapToDestination() {
        int screenWidth = getWidth();
        if (screenWidth > 0) {
            // Rounds to the nearest child: scrollX 1000 with width 720 gives (1000+360)/720 = 1.
            snapToScreen((getScrollX() + screenWidth / 2) / screenWidth);
        }
    }

    /**
     * Scrolls to the loaded page whichScreen; once there, it becomes the current page.
     */
    private void snapToScreen(int whichScreen) {
        // There is nothing to snap before the first layout or without children.
        if (getWidth() == 0 || getChildCount() == 0) {
            return;
        }
        stopSnapping();
        // Clamped to the loaded children, so a request past either end lands on the edge page.
        final int targetScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        mSnapAnimator = ValueAnimator.ofInt(getScrollX(), targetScreen * getWidth());
        mSnapAnimator.setDuration(SNAP_DURATION);
        mSnapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        mSnapAnimator.addListener(new AnimatorListenerAdapter() {
            // Lets onAnimationEnd, which also follows a cancel, tell a cancel from a normal
            // finish.
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (canceled) {
                    return;
                }
                // Cleared before postViewSwitched, so its requestLayout lets onLayout set the
                // scroll to the new current child.
                mSnapAnimator = null;
                // The animation only moves the scroll. The indices change here, so a snap back to
                // the same child switches nothing.
                int direction = targetScreen - mCurrentBufferIndex;
                if (direction != 0) {
                    postViewSwitched(direction);
                }
            }
        });
        mSnapAnimator.start();
    }

    private void stopSnapping() {
        if (mSnapAnimator != null) {
            // Cleared before cancel. The cancel callback then marks that animator as canceled, so
            // its end callback switches no page.
            ValueAnimator animator = mSnapAnimator;
            mSnapAnimator = null;
            animator.cancel();
        }
    }

    @Override
    protected void onScrollChanged(int h, int v, int oldh, int oldv) {
        super.onScrollChanged(h, v, oldh, oldv);
        if (mIndicator != null) {
            // Every scroll is passed on, whether from drags, snaps or layout, so the dots follow
            // the movement.
            mIndicator.onScrolled(h, v, oldh, oldv);
        }
    }

    /**
     * Moves the current page one step (direction > 0: forward), loading the new neighbour and
     * recycling the one that fell out of the window.
     */
    private void postViewSwitched(int direction) {
        int count = mAdapter.getCount();
        if (direction > 0) {
            mCurrentAdapterIndex++;
            mCurrentBufferIndex++;
            // From adapter index 1 on, there is a left child to drop, which pulls the buffer index
            // back. Example: window 0,1,2 at current 1 moving forward drops 0, loads 3 and leaves
            // the current child at buffer index 1.
            if (mCurrentAdapterIndex > 1) {
                View recycled = mLoadedViews.removeFirst();
                mRecycledViews.add(recycled);
                detachViewFromParent(recycled);
                mCurrentBufferIndex--;
            }
            // There is no new right neighbour at the last adapter position.
            if (mCurrentAdapterIndex + 1 < count) {
                mLoadedViews.addLast(makeAndAddView(mCurrentAdapterIndex + 1, true));
            }
        } else {
            mCurrentAdapterIndex--;
            mCurrentBufferIndex--;
            // Drops the right child only when the old window held one beyond the new current's
            // right neighbour.
            if (count - 1 - mCurrentAdapterIndex > 1) {
                View recycled = mLoadedViews.removeLast();
                mRecycledViews.add(recycled);
                detachViewFromParent(recycled);
            }
            if (mCurrentAdapterIndex - 1 >= 0) {
                mLoadedViews.addFirst(makeAndAddView(mCurrentAdapterIndex - 1, false));
                // The new left child goes to index 0, which pushes the current child one place
                // right in the list.
                mCurrentBufferIndex++;
            }
        }
        requestLayout();
        // On an endless adapter this position keeps growing past the real page count, which is why
        // the indicator takes it modulo its dot count.
        notifySwitched(mLoadedViews.get(mCurrentBufferIndex), mCurrentAdapterIndex);
    }

    private void notifySwitched(View view, int position) {
        if (mIndicator != null) {
            mIndicator.onSwitched(view, position);
        }
        if (mViewSwitchListener != null) {
            mViewSwitchListener.onSwitched(view, position);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the flow when the view returns to a window with auto-flow on.
        if (mAutoFlow) {
            startAutoFlowTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the queued message is dropped; mAutoFlow stays set, so reattaching resumes the
        // flow.
        mHandler.removeMessages(MSG_AUTO_FLOW);
    }
}
