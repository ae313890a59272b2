/*
 * Wraps one list row: the caller's content view plus a horizontal strip of buttons built from a
 * SwipeMenu, laid out just outside the row's edge. Opening and closing only translate both
 * children together by mOffset through setOffset, which clamps to the total button width.
 * animateTo drives setOffset from a ValueAnimator, while closeMenu jumps straight to 0.
 * SwipeMenuListView sets the direction and feeds drag offsets, and a button click goes back
 * through OnMenuItemClickListener with that button's index.
 */
package com.zendatia.app.me.view.swipemenulistview;

import android.animation.ValueAnimator;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * SwipeMenuListView的条目：内容控件加上隐藏在一侧的菜单，内容横向移动时露出菜单
 */
public class SwipeMenuLayout extends ViewGroup {
    private static final int ANIMATION_DURATION = 300;

    private View mContentView;
    private LinearLayout mMenuView;
    private SwipeMenu mMenu;
    /**
     * Sum of all item widths, added up in the constructor; 0 for a menu without items, which makes
     * setOffset clamp every offset to 0.
     */
    private int mMenuWidth;
    /**
     * 菜单露出的宽度，0为关闭，mMenuWidth为完全打开
     */
    private int mOffset;
    /**
     * Set to the target state as soon as an open or close starts, so isOpen() reports where the
     * row is heading, not its current offset.
     */
    private boolean mOpen;
    private int mPosition;
    private boolean mSwipEnable = true;
    /**
     * SwipeMenuListView.DIRECTION_LEFT：向左滑动，菜单在右侧；DIRECTION_RIGHT：向右滑动，菜单在左侧
     */
    private int mDirection = SwipeMenuListView.DIRECTION_LEFT;
    private Interpolator mCloseInterpolator;
    private ValueAnimator mAnimator;

    public SwipeMenuLayout(View contentView, SwipeMenu menu, final OnMenuItemClickListener listener) {
        super(contentView.getContext());
        mContentView = contentView;
        mMenu = menu;
        mMenuView = new LinearLayout(getContext());
        mMenuView.setOrientation(LinearLayout.HORIZONTAL);
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            TextView tv = new TextView(menu.getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setText(item.getTitle());
            // A size of 0 or less leaves the TextView's default; setTextSize reads the value as
            // sp.
            if (item.getTitleSize() > 0) {
                tv.setTextSize(item.getTitleSize());
            }
            tv.setTextColor(item.getTitleColor());
            tv.setBackground(item.getBackground());
            final int index = i;
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(SwipeMenuLayout.this, mMenu, index);
                    }
                }
            });
            // Each button gets exactly its item's width and the full height, so mMenuWidth matches
            // the strip's width.
            mMenuView.addView(tv, new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
            mMenuWidth += item.getWidth();
        }
        addView(contentView);
        addView(mMenuView);
    }

    interface OnMenuItemClickListener {
        void onItemClick(SwipeMenuLayout layout, SwipeMenu menu, int index);
    }

    public View getContentView() {
        return mContentView;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public boolean getSwipEnable() {
        return mSwipEnable;
    }

    public void setSwipEnable(boolean swipEnable) {
        mSwipEnable = swipEnable;
    }

    public void setSwipeDirection(int direction) {
        if (mDirection != direction) {
            mDirection = direction;
            // Only onLayout moves the strip to the other side, so a new direction needs
            // requestLayout.
            requestLayout();
        }
    }

    public void setCloseInterpolator(Interpolator closeInterpolator) {
        mCloseInterpolator = closeInterpolator;
    }

    public int getMenuWidth() {
        return mMenuWidth;
    }

    public int getOffset() {
        return mOffset;
    }

    public boolean isOpen() {
        return mOpen;
    }

    /**
     * 菜单区域是否包含条目内的x坐标
     */
    public boolean isInMenu(float x) {
        if (mDirection == SwipeMenuListView.DIRECTION_LEFT) {
            // With the menu on the right, its visible part runs from width minus offset to the
            // right edge; e.g. width 720 and offset 200 give x ≥ 520. On the left it runs from 0
            // to offset.
            return x >= getWidth() - mOffset;
        }
        return x <= mOffset;
    }

    /**
     * 设置菜单露出的宽度（限制在0到菜单宽度之间）
     */
    public void setOffset(int offset) {
        // Clamps to 0..mMenuWidth; with a 300 px menu, 450 becomes 300 and -20 becomes 0. Both
        // children shift by the same amount, leftward for DIRECTION_LEFT, so the strip slides in
        // right behind the content.
        mOffset = Math.max(0, Math.min(offset, mMenuWidth));
        float translation = mDirection == SwipeMenuListView.DIRECTION_LEFT ? -mOffset : mOffset;
        mContentView.setTranslationX(translation);
        mMenuView.setTranslationX(translation);
    }

    public void smoothOpenMenu() {
        mOpen = true;
        animateTo(mMenuWidth, null);
    }

    public void smoothCloseMenu() {
        mOpen = false;
        animateTo(0, mCloseInterpolator);
    }

    /**
     * 立即关闭菜单（条目被复用时）
     */
    public void closeMenu() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mOpen = false;
        setOffset(0);
    }

    private void animateTo(int target, Interpolator interpolator) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Starts from the current offset, so an animation begun mid-drag or mid-animation
        // continues from where the row is.
        mAnimator = ValueAnimator.ofInt(mOffset, target);
        mAnimator.setDuration(ANIMATION_DURATION);
        if (interpolator != null) {
            mAnimator.setInterpolator(interpolator);
        }
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(mContentView, widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? mContentView.getMeasuredWidth() : MeasureSpec.getSize(widthMeasureSpec);
        int height = mContentView.getMeasuredHeight();
        mMenuView.measure(MeasureSpec.makeMeasureSpec(mMenuWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = mContentView.getMeasuredHeight();
        mContentView.layout(0, 0, mContentView.getMeasuredWidth(), height);
        // 菜单放在条目外侧，随内容一起平移进来
        if (mDirection == SwipeMenuListView.DIRECTION_LEFT) {
            // For DIRECTION_LEFT the strip sits just past the right edge, from width to width +
            // mMenuWidth, and a negative translation brings it in; otherwise it sits from
            // -mMenuWidth to 0.
            mMenuView.layout(width, 0, width + mMenuWidth, height);
        } else {
            mMenuView.layout(-mMenuWidth, 0, 0, height);
        }
        setOffset(mOffset);
    }
}
