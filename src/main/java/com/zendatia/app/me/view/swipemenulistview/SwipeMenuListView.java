/*
 * Extends ListView so each row can be dragged sideways to reveal its menu. setAdapter wraps the
 * caller's adapter in SwipeMenuAdapter, which builds or reuses a SwipeMenuLayout per row. The
 * touch code runs a small state machine in mTouchState: a press picks the row or closes an open
 * menu, the first moves decide horizontal or vertical, horizontal moves feed setOffset, and the
 * release snaps the row open or closed. mTouchView outlives a gesture, so it still points at the
 * open row when the next press arrives.
 */
package com.zendatia.app.me.view.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * 条目可以横向滑动露出菜单按钮的ListView。菜单由SwipeMenuCreator创建，
 * 点击菜单按钮回调OnMenuItemClickListener，滑动开始/结束回调OnSwipeListener
 */
public class SwipeMenuListView extends ListView {
    /**
     * 向左滑动，菜单在右侧
     */
    public static final int DIRECTION_LEFT = 1;
    /**
     * 向右滑动，菜单在左侧
     */
    public static final int DIRECTION_RIGHT = -1;

    /**
     * NONE until the gesture's direction is known; X once a horizontal swipe of the row has begun;
     * Y once it is vertical, which stays set until the next press and leaves scrolling to
     * ListView.
     */
    private static final int TOUCH_STATE_NONE = 0;
    private static final int TOUCH_STATE_X = 1;
    private static final int TOUCH_STATE_Y = 2;
    /**
     * 正在关闭已打开的菜单，本次触摸不再做其他处理
     */
    private static final int TOUCH_STATE_CLOSING = 3;

    private int mDirection = DIRECTION_LEFT;
    private int mTouchSlop;
    private int mTouchState = TOUCH_STATE_NONE;
    private float mDownX;
    private float mDownY;
    /**
     * Finger x and row offset when the swipe began; each move sets the offset from these two, not
     * from the previous move.
     */
    private float mStartX;
    private int mStartOffset;
    /**
     * 当前触摸（或菜单已打开）的条目
     */
    private SwipeMenuLayout mTouchView;

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private OnSwipeListener mOnSwipeListener;
    private Interpolator mCloseInterpolator;

    public SwipeMenuListView(Context context) {
        super(context);
        init();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public interface OnMenuItemClickListener {
        /**
         * @param position 条目位置
         * @param menu     条目的菜单
         * @param index    菜单项的序号
         * @return false时点击后关闭菜单
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        mOnMenuItemClickListener = onMenuItemClickListener;
    }

    public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
        mOnSwipeListener = onSwipeListener;
    }

    /**
     * @param direction DIRECTION_LEFT 或 DIRECTION_RIGHT
     */
    public void setSwipeDirection(int direction) {
        mDirection = direction;
    }

    /**
     * 菜单关闭动画的插值器
     */
    public void setCloseInterpolator(Interpolator interpolator) {
        mCloseInterpolator = interpolator;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // null passes through unwrapped; any other adapter is wrapped, so every row ListView gets
        // back is a SwipeMenuLayout.
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter));
    }

    /**
     * 按下时：若有其他条目的菜单打开着，或点在已打开条目的内容上，则关闭菜单并消费本次触摸
     */
    private void onDown(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mTouchState = TOUCH_STATE_NONE;
        // Off any row pointToPosition gives INVALID_POSITION (-1), so the index is out of range,
        // getChildAt returns null and touched stays null.
        View view = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
        SwipeMenuLayout touched = view instanceof SwipeMenuLayout ? (SwipeMenuLayout) view : null;
        if (mTouchView != null && mTouchView.isOpen()) {
            // A press on the open row's visible menu passes through so its button can take the
            // click; any other press, including one on that row's content, only closes the menu.
            // Subtracting the row's left gives row coordinates for isInMenu.
            if (touched != mTouchView || !mTouchView.isInMenu(mDownX - mTouchView.getLeft())) {
                mTouchView.smoothCloseMenu();
                mTouchState = TOUCH_STATE_CLOSING;
                return;
            }
        }
        // mTouchView is replaced only after the open check, so an open row stays referenced until
        // a later press closes it.
        mTouchView = touched;
        if (mTouchView != null) {
            mTouchView.setSwipeDirection(mDirection);
        }
    }

    /**
     * 横向移动超过滑动距离且大于纵向移动时，开始滑动条目
     */
    private void checkSwipeStart(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = Math.abs(ev.getY() - mDownY);
        // Vertical wins ties. With slop 8: dx 12 and dy 12 give Y; dx 12 and dy 5 give X if the
        // row allows swiping and has menu width. Below the slop on both axes the state stays NONE
        // for the next move.
        if (dy > mTouchSlop && dy >= dx) {
            mTouchState = TOUCH_STATE_Y;
        } else if (dx > mTouchSlop && mTouchView != null && mTouchView.getSwipEnable()
                && mTouchView.getMenuWidth() > 0) {
            mTouchState = TOUCH_STATE_X;
            mStartX = ev.getX();
            mStartOffset = mTouchView.getOffset();
            // 横向滑动时不让外层控件拦截事件
            getParent().requestDisallowInterceptTouchEvent(true);
            if (mOnSwipeListener != null) {
                mOnSwipeListener.onSwipeStart(mTouchView.getPosition());
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                if (mTouchState == TOUCH_STATE_CLOSING) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchState == TOUCH_STATE_NONE) {
                    checkSwipeStart(ev);
                }
                // Intercepting once X is set sends the children a cancel and routes the rest of
                // the gesture to onTouchEvent.
                if (mTouchState == TOUCH_STATE_X) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mTouchState == TOUCH_STATE_NONE) {
                    checkSwipeStart(ev);
                    if (mTouchState == TOUCH_STATE_X) {
                        // 取消列表自身的按下状态，避免触发条目点击
                        cancelSuperTouch(ev);
                    }
                }
                if (mTouchState == TOUCH_STATE_X) {
                    // With DIRECTION_LEFT, start x 500 and current x 380, moved is 120 and the
                    // offset becomes start + 120, then clamped by setOffset. DIRECTION_RIGHT flips
                    // the sign.
                    float moved = (mStartX - ev.getX()) * mDirection;
                    mTouchView.setOffset(mStartOffset + (int) moved);
                    return true;
                }
                if (mTouchState == TOUCH_STATE_CLOSING) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTouchState == TOUCH_STATE_X) {
                    // 露出超过一半则打开，否则关闭
                    if (mTouchView.getOffset() > mTouchView.getMenuWidth() / 2) {
                        mTouchView.smoothOpenMenu();
                    } else {
                        mTouchView.smoothCloseMenu();
                    }
                    mTouchState = TOUCH_STATE_NONE;
                    // The cancel clears ListView's own press state, so the release does not also
                    // count as a row click.
                    cancelSuperTouch(ev);
                    if (mOnSwipeListener != null) {
                        mOnSwipeListener.onSwipeEnd(mTouchView.getPosition());
                    }
                    return true;
                }
                if (mTouchState == TOUCH_STATE_CLOSING) {
                    mTouchState = TOUCH_STATE_NONE;
                    cancelSuperTouch(ev);
                    return true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // Returning true for this down makes the list the target of the whole gesture, so
                // its moves and release also arrive here while still CLOSING and are consumed.
                if (mTouchState == TOUCH_STATE_CLOSING) {
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void cancelSuperTouch(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    /**
     * 把调用方的适配器的条目包装成带菜单的SwipeMenuLayout
     */
    private class SwipeMenuAdapter implements WrapperListAdapter, SwipeMenuLayout.OnMenuItemClickListener {
        private final ListAdapter mAdapter;

        SwipeMenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout layout;
            // A new row builds its menu once through mMenuCreator; without a creator the menu is
            // empty, its width is 0, and checkSwipeStart never starts a swipe on it.
            if (convertView == null) {
                View contentView = mAdapter.getView(position, null, parent);
                SwipeMenu menu = new SwipeMenu(getContext());
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                layout = new SwipeMenuLayout(contentView, menu, this);
            } else {
                // A recycled row is closed at once, without animation, so it never shows another
                // item's open menu. The value returned by the caller's getView is ignored, so that
                // adapter must rebind the content view it is given.
                layout = (SwipeMenuLayout) convertView;
                layout.closeMenu();
                mAdapter.getView(position, layout.getContentView(), parent);
            }
            layout.setPosition(position);
            layout.setSwipeDirection(mDirection);
            layout.setCloseInterpolator(mCloseInterpolator);
            // Only a BaseSwipListAdapter can turn swiping off per row; otherwise a reused layout
            // keeps its earlier setting, and a new one starts as true.
            if (mAdapter instanceof BaseSwipListAdapter) {
                layout.setSwipEnable(((BaseSwipListAdapter) mAdapter).getSwipEnableByPosition(position));
            }
            return layout;
        }

        @Override
        public void onItemClick(SwipeMenuLayout layout, SwipeMenu menu, int index) {
            // true from the listener keeps the menu open; false, or no listener at all, closes it
            // with the close animation.
            boolean keepOpen = false;
            if (mOnMenuItemClickListener != null) {
                keepOpen = mOnMenuItemClickListener.onMenuItemClick(layout.getPosition(), menu, index);
            }
            if (!keepOpen) {
                layout.smoothCloseMenu();
            }
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}
