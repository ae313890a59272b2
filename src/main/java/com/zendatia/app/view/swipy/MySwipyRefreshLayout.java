/*
 * A refresh layout that gives up the gesture to its children when the finger has moved more
 * sideways than up or down since it went down. All other cases are left to the parent's
 * interception rule.
 */
package com.zendatia.app.view.swipy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不拦截横向滑动的SwipyRefreshLayout，子控件（如侧滑菜单列表）可以正常左右滑动
 */
public class MySwipyRefreshLayout extends SwipyRefreshLayout {
    private float mDownX;
    private float mDownY;

    public MySwipyRefreshLayout(Context context) {
        super(context);
    }

    public MySwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down point is stored here because every later move is measured from it.
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 横向移动比纵向多时交给子控件处理
                if (Math.abs(ev.getX() - mDownX) > Math.abs(ev.getY() - mDownY)) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
