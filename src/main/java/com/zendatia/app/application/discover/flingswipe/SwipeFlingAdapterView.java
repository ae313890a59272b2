/*
 * Shows adapter items as a stack of card views and turns a horizontal drag or a swipeLeft() call
 * into removal of the top item. Layout builds cards for adapter positions 0 to 2, reusing the old
 * views, and draws each card below the top smaller and lower. The top card gets a
 * FlingCardListener bound to adapter item 0. That listener moves the card with the finger and
 * animates it off screen; onCardExited then drops the view, calls the onFlingListener and requests
 * a new layout. The data-set observer, mDataChanged and mActiveCard decide whether a layout keeps
 * the top card or rebuilds everything.
 */
package com.zendatia.app.application.discover.flingswipe;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.zendatia.app.application.discover.view.HotShowCardItemView;
import com.zendatia.app.application.discover.view.TouchMoveLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A stack of cards from an adapter: adapter item 0 is the top card, up to MAX_VISIBLE cards are
 * shown, each lower one a little smaller and lower. The top card follows the finger; let go past a
 * quarter of the width it flies out to that side (swipeLeft() does the same by code), the listener
 * removes it from the adapter and the next card comes up.
 */
public class SwipeFlingAdapterView extends AdapterView<Adapter> {
    /**
     * Upper bound on card views built at once; addCards stops at the smaller of the adapter count
     * and this.
     */
    private static final int MAX_VISIBLE = 3;
    /**
     * A layout that refilled the stack calls onAdapterAboutToEmpty while the adapter holds this
     * many items or fewer. With 6, that happens at counts 6, 5 and so on, down to and including 0.
     */
    private static final int MIN_ADAPTER_STACK = 6;
    private static final float MAX_ROTATION = 15f;
    /**
     * Each level below the top shrinks a card by this share of its size: depth 1 is drawn at 0.95
     * and depth 2 at 0.90.
     */
    private static final float STACK_SCALE_STEP = 0.05f;
    private static final int STACK_OFFSET_DP = 8;
    private static final int EXIT_DURATION = 300;

    private Adapter mAdapter;
    private onFlingListener mFlingListener;
    private OnItemClickListener mOnItemClickListener;
    private boolean mIsNeedSwipe = true;
    /**
     * Set for the length of onLayout so that the views added and removed there do not request yet
     * another layout through the overridden requestLayout.
     */
    private boolean mInLayout;
    /**
     * Set by the observer and cleared at the end of every onLayout; it decides whether the cards
     * under a kept top card are rebuilt.
     */
    private boolean mDataChanged;
    /**
     * The top card bound to mFlingCardListener. It is null when the stack is empty, after
     * setAdapter, and from a card's exit until the next layout.
     */
    private View mActiveCard;
    private FlingCardListener mFlingCardListener;
    private int mWidthMeasureSpec;
    private int mHeightMeasureSpec;
    private int mTouchSlop;

    private DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            mDataChanged = true;
            requestLayout();
        }
    };

    public interface onFlingListener {
        void removeFirstObjectInAdapter();

        void onLeftCardExit(Object dataObject, HotShowCardItemView autoPlayNextCardView);

        void onRightCardExit(Object dataObject, HotShowCardItemView autoPlayNextCardView);

        void onAdapterAboutToEmpty(int itemsInAdapter);

        /**
         * @param progress        drag distance as a share of the exit distance, 0 to 1
         * @param scrollXProgress horizontal drag as a share of the exit distance, -1 (left) to 1
         */
        void onScroll(float progress, float scrollXProgress);

        /**
         * The top card was touched.
         */
        void onTouch();
    }

    public interface OnItemClickListener {
        void onItemClicked(MotionEvent event, View v, Object dataObject);
    }

    public SwipeFlingAdapterView(Context context) {
        super(context);
        init();
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public void setFlingListener(onFlingListener flingListener) {
        mFlingListener = flingListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Whether the top card can be dragged away by hand (taps are reported either way).
     */
    public void setIsNeedSwipe(boolean isNeedSwipe) {
        mIsNeedSwipe = isNeedSwipe;
    }

    /**
     * Throws the top card out to the left.
     */
    public void swipeLeft() {
        if (mFlingCardListener != null) {
            mFlingCardListener.selectLeft();
        }
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        // Dropping all cards and the top-card binding makes the next onLayout take the rebuild
        // branch from position 0.
        removeAllViewsInLayout();
        mActiveCard = null;
        mFlingCardListener = null;
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return mActiveCard;
    }

    @Override
    public void setSelection(int position) {
        throw new UnsupportedOperationException("A card stack always shows adapter item 0 on top");
    }

    @Override
    public void requestLayout() {
        // While onLayout runs, layout requests are swallowed; the views added there are laid out
        // by the loop at the end of the same pass.
        if (!mInLayout) {
            super.requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidthMeasureSpec = widthMeasureSpec;
        mHeightMeasureSpec = heightMeasureSpec;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null) {
            return;
        }
        mInLayout = true;
        int adapterCount = mAdapter.getCount();
        boolean refilled = true;
        if (adapterCount == 0) {
            removeAllViewsInLayout();
            mActiveCard = null;
            mFlingCardListener = null;
        } else {
            // Current cards from the top down, handed back to the adapter for reuse.
            List<View> scrap = new ArrayList<>();
            for (int i = getChildCount() - 1; i >= 0; i--) {
                scrap.add(getChildAt(i));
            }
            if (mActiveCard != null && !scrap.isEmpty() && scrap.get(0) == mActiveCard) {
                // The top card stays as it is (it may be playing); after a data change only the
                // cards below it are refilled.
                refilled = mDataChanged;
                if (refilled) {
                    // The kept top card is taken out of scrap first, so the adapter is never
                    // handed it for reuse. removeViewsInLayout(0, count - 1) then removes every
                    // child except the last one, which is that top card.
                    scrap.remove(0);
                    removeViewsInLayout(0, getChildCount() - 1);
                    // Refilling starts at position 1 because the kept top card still shows
                    // position 0; its FlingCardListener and data object are not replaced.
                    addCards(1, adapterCount, scrap);
                }
            } else {
                removeAllViewsInLayout();
                addCards(0, adapterCount, scrap);
                setTopView();
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            // Depth counts down from the top: with three children, index 2 gets depth 0, index 1
            // depth 1 and index 0 depth 2.
            layoutCard(getChildAt(i), getChildCount() - 1 - i);
        }
        mDataChanged = false;
        mInLayout = false;
        // Only layouts that rebuilt cards report a low count, so a plain re-layout does not repeat
        // the call.
        if (refilled && adapterCount <= MIN_ADAPTER_STACK && mFlingListener != null) {
            mFlingListener.onAdapterAboutToEmpty(adapterCount);
        }
    }

    /**
     * Adds the cards for adapter positions from start on, each below the ones already there.
     */
    private void addCards(int start, int adapterCount, List<View> scrap) {
        int end = Math.min(adapterCount, MAX_VISIBLE);
        for (int position = start; position < end; position++) {
            View convertView = scrap.isEmpty() ? null : scrap.remove(0);
            View card = mAdapter.getView(position, convertView, this);
            // A card the adapter hides is skipped, and the scrap view offered for it is used up.
            // The stack can therefore hold fewer cards than positions.
            if (card.getVisibility() == GONE) {
                continue;
            }
            ViewGroup.LayoutParams params = card.getLayoutParams();
            if (params == null) {
                params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            // Index 0 puts each new card under the ones added before it, so position start ends up
            // as the last child, the top one.
            addViewInLayout(card, 0, params, true);
        }
    }

    /**
     * Measures and places a card centred at the top; a card depth levels below the top one is
     * drawn smaller and lower so that its bottom edge shows.
     */
    private void layoutCard(View card, int depth) {
        ViewGroup.LayoutParams params = card.getLayoutParams();
        int widthSpec = getChildMeasureSpec(mWidthMeasureSpec, getPaddingLeft() + getPaddingRight(), params.width);
        int heightSpec = getChildMeasureSpec(mHeightMeasureSpec, getPaddingTop() + getPaddingBottom(), params.height);
        card.measure(widthSpec, heightSpec);
        int width = card.getMeasuredWidth();
        int height = card.getMeasuredHeight();
        int childLeft = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - width) / 2;
        int childTop = getPaddingTop();
        card.layout(childLeft, childTop, childLeft + width, childTop + height);
        // The top card (depth 0) keeps its translation and rotation, so a layout while it is being
        // dragged does not snap it back.
        if (depth > 0) {
            float scale = 1f - depth * STACK_SCALE_STEP;
            // With the pivot at the bottom centre, scaling shrinks the card in from the top and
            // the sides. The translation then moves it down so its lower edge shows. At depth 2
            // and density 3, this gives scale 0.9 and a shift of 2 × 8 × 3 = 48 px.
            card.setPivotX(width / 2f);
            card.setPivotY(height);
            card.setScaleX(scale);
            card.setScaleY(scale);
            card.setTranslationX(0);
            card.setTranslationY(depth * STACK_OFFSET_DP * getResources().getDisplayMetrics().density);
            card.setRotation(0);
        }
    }

    private void setTopView() {
        if (getChildCount() == 0) {
            mActiveCard = null;
            mFlingCardListener = null;
            return;
        }
        mActiveCard = getChildAt(getChildCount() - 1);
        mActiveCard.setScaleX(1f);
        mActiveCard.setScaleY(1f);
        mActiveCard.setTranslationX(0);
        mActiveCard.setTranslationY(0);
        mActiveCard.setRotation(0);
        // The listener is bound to adapter item 0 at this moment; that object is what the exit and
        // click callbacks later receive.
        mFlingCardListener = new FlingCardListener(mActiveCard, mAdapter.getItem(0));
        if (mActiveCard instanceof TouchMoveLinearLayout) {
            // Such a card passes a drag on to this listener unless it starts on one of its own
            // touch areas (e.g. the player's seek bar).
            ((TouchMoveLinearLayout) mActiveCard).setMyOnTouchListener(mFlingCardListener);
        } else {
            mActiveCard.setOnTouchListener(mFlingCardListener);
        }
    }

    /**
     * The top card has left the screen: it is dropped and the listener removes its item.
     */
    private void onCardExited(View card, Object dataObject, boolean left) {
        // An exit that ends for a card that is no longer on top, for example after setAdapter
        // replaced the stack, is ignored.
        if (card != mActiveCard) {
            return;
        }
        mActiveCard = null;
        mFlingCardListener = null;
        // The view is removed before the next top is looked up, so the last remaining child is the
        // card coming up. nextCard is null when there is no card or it is not a
        // HotShowCardItemView.
        removeViewInLayout(card);
        View next = getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
        HotShowCardItemView nextCard = next instanceof HotShowCardItemView ? (HotShowCardItemView) next : null;
        if (mFlingListener != null) {
            // removeFirstObjectInAdapter comes before the side callback. Because mActiveCard is
            // now null, the requested layout rebuilds the stack from position 0 and binds a new
            // top card.
            mFlingListener.removeFirstObjectInAdapter();
            if (left) {
                mFlingListener.onLeftCardExit(dataObject, nextCard);
            } else {
                mFlingListener.onRightCardExit(dataObject, nextCard);
            }
        }
        requestLayout();
        invalidate();
    }

    /**
     * Drags the top card and decides on release whether it leaves or springs back.
     */
    private class FlingCardListener implements OnTouchListener {
        private final View mCard;
        private final Object mDataObject;
        private float mDownRawX;
        private float mDownRawY;
        private boolean mDragging;
        private boolean mExiting;

        FlingCardListener(View card, Object dataObject) {
            mCard = card;
            mDataObject = dataObject;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (mExiting) {
                return true;
            }
            // Raw screen coordinates, measured from the last ACTION_DOWN, do not shift as the card
            // moves under the finger the way view-relative ones would.
            float dx = event.getRawX() - mDownRawX;
            float dy = event.getRawY() - mDownRawY;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownRawX = event.getRawX();
                    mDownRawY = event.getRawY();
                    mDragging = false;
                    mCard.animate().cancel();
                    if (mFlingListener != null) {
                        mFlingListener.onTouch();
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // A drag begins only when swiping is allowed and the finger has moved past the
                    // system touch slop in any direction. The parent is then asked not to
                    // intercept the rest of the gesture.
                    if (!mDragging && mIsNeedSwipe && Math.hypot(dx, dy) > mTouchSlop) {
                        mDragging = true;
                        if (getParent() != null) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    }
                    if (mDragging) {
                        mCard.setTranslationX(dx);
                        mCard.setTranslationY(dy);
                        // Tilt grows with the horizontal offset: on a view 1080 px wide, dx = 540
                        // gives 15 × 540 / 1080 = 7.5 degrees. Math.max(1, ...) avoids division by
                        // zero before the view has a width.
                        mCard.setRotation(MAX_ROTATION * dx / Math.max(1, getWidth()));
                        if (mFlingListener != null) {
                            float threshold = getExitThreshold();
                            // With width 1080 the threshold is 270. Then dx = 135, dy = 0 reports
                            // progress 0.5 and scrollXProgress 0.5, and dx = -540 reports 1 and -1
                            // after clamping.
                            mFlingListener.onScroll((float) Math.min(1, Math.hypot(dx, dy) / threshold),
                                    Math.max(-1, Math.min(1, dx / threshold)));
                        }
                    }
                    return mDragging;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mDragging) {
                        mDragging = false;
                        float translationX = mCard.getTranslationX();
                        if (translationX < -getExitThreshold()) {
                            exit(true);
                        } else if (translationX > getExitThreshold()) {
                            exit(false);
                        } else {
                            mCard.animate().translationX(0).translationY(0).rotation(0).setDuration(EXIT_DURATION).start();
                            if (mFlingListener != null) {
                                mFlingListener.onScroll(0, 0);
                            }
                        }
                    } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                            && Math.hypot(dx, dy) <= mTouchSlop && mOnItemClickListener != null) {
                        // A tap is an UP with no drag that stayed within the slop; a CANCEL never
                        // counts as a tap.
                        mOnItemClickListener.onItemClicked(event, mCard, mDataObject);
                    }
                    return true;
            }
            return false;
        }

        private float getExitThreshold() {
            return Math.max(1, getWidth() / 4f);
        }

        void selectLeft() {
            if (!mExiting) {
                exit(true);
            }
        }

        private void exit(final boolean left) {
            mExiting = true;
            // Moving by the view width plus the card width takes even a card dragged near the far
            // side fully off screen: width 1080 and card 1000 give 2080 px.
            float distance = getWidth() + mCard.getWidth();
            mCard.animate()
                    .translationX(left ? -distance : distance)
                    .rotation(left ? -MAX_ROTATION : MAX_ROTATION)
                    .setDuration(EXIT_DURATION)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            onCardExited(mCard, mDataObject, left);
                        }
                    })
                    .start();
        }
    }
}
