/*
 * Lays out a list of items as a vertical stack of rows, each holding equal-width cells built from
 * the subclass's layout. setHomeDataList stores the data and calls dealView, which matches the
 * visible rows to the data by reusing hidden rows, adding new ones and hiding extras. fillData
 * then binds each cell or makes it invisible. Rows are removed only when the column count changes.
 */
package com.zendatia.app.application.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zendatia.app.R;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;

import java.util.List;

public abstract class BaseHomeItemView<T> extends LinearLayout{

    private List<T> mDataList;
    /**
     * Count of leading rows that are shown; rows from this index on are GONE.
     */
    private int visibleItemNum;
    private View.OnClickListener mListener;
    private int column;
    private int dividerHeight;

    public BaseHomeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        column = 2;
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setHomeDataList(List<T> dataList,int column) {
        // 列数变化时，已有的行需要重新创建
        if(this.column > 0 && this.column != column){
            removeAllViews();
            visibleItemNum = 0;
        }
        this.column = column;

        mDataList = dataList;
        dealView();
        LogUtil.i("test","当前的子控件数目，即行数："+getChildCount()+"---可见行数："+visibleItemNum);

        fillData();
    }

    private void dealView() {
        // Example with two columns and five items, which need three rows. With four rows all
        // visible, the first two loops do nothing. The third loop hides row 3, because 8 minus 5
        // leaves a whole empty row, then stops at 6 minus 5, which is 1.
        while(visibleItemNum < getChildCount() && visibleItemNum * column < mDataList.size()){
            showItem(visibleItemNum);
        }

        while(getChildCount() * column < mDataList.size()){
            addRowItem();
        }

        // Hides trailing rows while at least one whole visible row would be empty; with no data,
        // every row ends up hidden.
        while((visibleItemNum * column - mDataList.size()) >= column){
            dismissItem(visibleItemNum - 1);
        }

        while(visibleItemNum * column < mDataList.size()){
            showItem(visibleItemNum);
        }
    }

    private void fillData() {
        // Walks every cell of every row, hidden rows included; cells past the data end become
        // INVISIBLE rather than GONE, so they keep their share of the row width.
        for (int i = 0; i < getChildCount() * column; i++) {
            View view = getItem(i);
            view.setVisibility(View.VISIBLE);
            if(i >= mDataList.size()){
                view.setVisibility(View.INVISIBLE);
            }else{
                T data = mDataList.get(i);
                fillItemData(view,data,column);
                // 每个item是可以点击的
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onClick(v);
                        }
                    }
                });
            }
        }
    }

    /**
     * 根据数据去填充不同的Items; 并且要根据当前的
     * Column去处理控件/Row
     *
     * @param convertView
     * @param data
     */
    protected abstract void fillItemData(View convertView, T data, int column);

    /**
     * 返回当前Item的样式布局文件
     *
     * @return
     */
    protected abstract int returnItemLayoutId();

    private void addRowItem() {
        LinearLayout ll = (LinearLayout) View.inflate(getContext(), R.layout.item_base_home_item_view, null);
        addView(ll);
        // Vertical padding is fixed when the row is created, from the data size at that moment. A
        // first row gets bottom padding only if more rows follow, middle rows get both sides, and
        // a later last row gets top only. A single row holding all data gets none.
        if(getChildCount() == 1 && getChildCount() * column < mDataList.size()){
            ll.setPadding(0,0,0,dividerHeight/2);
        }else if(getChildCount() > 1 && getChildCount() * column < mDataList.size()){
            ll.setPadding(0,dividerHeight/2,0,dividerHeight/2);
        }else if(getChildCount() > 1 && getChildCount() * column >= mDataList.size()){
            ll.setPadding(0,dividerHeight/2,0,0);
        }
        for (int i = 0; i < column; i++) {
            RelativeLayout rl = new RelativeLayout(getContext());
            // Example with dividerHeight 20 and three columns: cell 0 gets right padding 10, cell
            // 1 gets 5 on each side, and cell 2 gets left padding 10. A single column gets no
            // padding.
            if(i == 0 && i < column - 1){
                rl.setPadding(0,0,dividerHeight/2,0);
            }else if(i > 0 && i < column - 1){
                rl.setPadding(dividerHeight/4,0,dividerHeight/4,0);
            }else if(i > 0 && i == column - 1){
                rl.setPadding(dividerHeight/2,0,0,0);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            rl.setLayoutParams(layoutParams);
            rl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.i("test","被点击了～～～");
                }
            });
            View.inflate(getContext(), returnItemLayoutId(), rl);
            ll.addView(rl);
        }

        visibleItemNum++;
    }

    /**
     * Affects only rows added after this call, because padding is applied inside addRowItem.
     */
    public void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
    }

    private void dismissItem(int position){
        visibleItemNum--;
        View view = getChildAt(position);
        if(view != null){
            view.setVisibility(View.GONE);
        }
    }

    private void showItem(int position){
        visibleItemNum++;
        View view = getChildAt(position);
        if(view != null){
            view.setVisibility(View.VISIBLE);
        }
    }

    private View getRowItem(int rowPosition){
        View view = this.getChildAt(rowPosition);
        return view;
    }
    private View getItem(int position){
        // Example with two columns: position 5 maps to row 2, cell 1.
        int rowPosition = position / column;
        ViewGroup rowView = (ViewGroup) getRowItem(rowPosition);
        LogUtil.i("test","当前一行中的子控件数目："+rowView.getChildCount());
        int itemPosition = position % column;
        return rowView.getChildAt(itemPosition);
    }

    public void logInfo(){
        LogUtil.i("test","当前行数："+getChildCount()+"当前需要的行数："+(((mDataList.size() - 1) / column) + 1));
    }

    public void setOnItemClickListener(OnClickListener listener) {
        mListener = listener;
    }
}
