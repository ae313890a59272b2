package com.zendatia.app.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以添加头部的GridView。头部占满一整行；点击回调中的position与ListView相同：
 * 每个头部占一个位置，之后是数据条目（有一个头部时第一个条目的position为1）
 */
public class HeaderGridView extends GridView {
    private final List<View> mHeaderViews = new ArrayList<View>();

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 添加头部，需在setAdapter之前调用
     */
    public void addHeaderView(View v) {
        FrameLayout container = new FullWidthLayout(getContext());
        container.addView(v);
        mHeaderViews.add(container);
    }

    public int getHeaderViewCount() {
        return mHeaderViews.size();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mHeaderViews.size() > 0 && adapter != null) {
            super.setAdapter(new HeaderViewGridAdapter(adapter));
        } else {
            super.setAdapter(adapter);
        }
    }

    private int getColumns() {
        return Math.max(1, getNumColumns());
    }

    /**
     * 把GridView的格子位置换算成头部各占一个位置的position
     */
    @Override
    public boolean performItemClick(View view, int position, long id) {
        int headerCells = mHeaderViews.size() * getColumns();
        if (position < headerCells) {
            position = position / getColumns();
        } else {
            position = position - headerCells + mHeaderViews.size();
        }
        return super.performItemClick(view, position, id);
    }

    /**
     * 宽度撑满整个GridView的头部容器
     */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
                    - HeaderGridView.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /**
     * 在数据前面加上头部行：每个头部占一行（第一个格子是头部，其余是同高的空白格子）
     */
    private class HeaderViewGridAdapter implements WrapperListAdapter {
        private final ListAdapter mAdapter;

        HeaderViewGridAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        private int headerCells() {
            return mHeaderViews.size() * getColumns();
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public int getCount() {
            return headerCells() + mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            if (position < headerCells()) {
                return null;
            }
            return mAdapter.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            if (position < headerCells()) {
                return -1;
            }
            return mAdapter.getItemId(position - headerCells());
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < headerCells()) {
                View header = mHeaderViews.get(position / getColumns());
                if (position % getColumns() == 0) {
                    return header;
                }
                // 头部行中的空白格子，与头部同高
                View placeholder = convertView != null ? convertView : new View(parent.getContext());
                placeholder.setVisibility(View.INVISIBLE);
                placeholder.setMinimumHeight(header.getHeight());
                return placeholder;
            }
            return mAdapter.getView(position - headerCells(), convertView, parent);
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerCells()) {
                // 头部和空白格子不参与复用
                return ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
            }
            return mAdapter.getItemViewType(position - headerCells());
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return getCount() == 0;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            if (position < headerCells()) {
                return position % getColumns() == 0;
            }
            return mAdapter.isEnabled(position - headerCells());
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }
    }
}
