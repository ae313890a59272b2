package com.zendatia.app.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新并支持上拉加载更多的SwipeRefreshLayout：子ListView滚动到最后一条时继续上拉，
 * 松手后回调OnLoadListener，并在列表底部显示“加载中”，直到setLoading(false)
 */
public class RefreshLayout extends SwipeRefreshLayout {
    private int mTouchSlop;
    private ListView mListView;
    private OnLoadListener mOnLoadListener;
    private View mListViewFooter;
    private float mYDown;
    private float mLastY;
    private boolean isLoading = false;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mListViewFooter = createFooter(context);
    }

    private View createFooter(Context context) {
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout footer = new LinearLayout(context);
        footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(padding, padding, padding, padding);
        footer.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        TextView tv = new TextView(context);
        tv.setText("加载中...");
        tv.setPadding(padding, 0, 0, 0);
        footer.addView(tv);
        return footer;
    }

    /**
     * 找到第一个ListView类型的子控件
     */
    private ListView getListView() {
        if (mListView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof ListView) {
                    mListView = (ListView) getChildAt(i);
                    break;
                }
            }
        }
        return mListView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mYDown = event.getY();
                mLastY = mYDown;
                break;
            case MotionEvent.ACTION_MOVE:
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                mLastY = event.getY();
                if (canLoad()) {
                    loadData();
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private boolean canLoad() {
        return mOnLoadListener != null && !isLoading && !isRefreshing() && isBottom() && isPullUp();
    }

    /**
     * 列表已显示到最后一条
     */
    private boolean isBottom() {
        ListView listView = getListView();
        return listView != null && listView.getAdapter() != null && listView.getCount() > 0
                && listView.getLastVisiblePosition() == listView.getCount() - 1;
    }

    private boolean isPullUp() {
        return (mYDown - mLastY) >= mTouchSlop;
    }

    private void loadData() {
        setLoading(true);
        mOnLoadListener.onLoad();
    }

    /**
     * 设置是否正在加载，加载中在列表底部显示“加载中”
     */
    public void setLoading(boolean loading) {
        isLoading = loading;
        ListView listView = getListView();
        if (listView != null) {
            if (loading) {
                listView.addFooterView(mListViewFooter);
            } else {
                listView.removeFooterView(mListViewFooter);
            }
        }
        mYDown = 0;
        mLastY = 0;
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        mOnLoadListener = loadListener;
    }

    public interface OnLoadListener {
        void onLoad();
    }
}
