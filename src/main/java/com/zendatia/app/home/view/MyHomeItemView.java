/*
 * Lays out items as a vertical stack of row views, each inflated from a layout whose first two
 * children are the left and right cells, so item i lives in row i/2 at cell i%2. setHomeDataList
 * first grows, hides or reshows rows to fit the list and then binds titles, visit counts and cover
 * images into the cells. In this code rows are only added, never removed; surplus rows are set
 * GONE and reused when the list grows again.
 */
package com.zendatia.app.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendatia.app.R;
import com.zendatia.app.home.bean.HomeBeanVo;
import com.zendatia.app.util.image.MyImageLoaderHelper;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;

import java.util.List;

public class MyHomeItemView extends LinearLayout {
    private List<HomeBeanVo.HomeData> mDataList;
    /**
     * Number of leading rows currently shown; only showItem and dismissItem change it.
     */
    private int visibleItemNum;
    private int maskColor;
    private View.OnClickListener mListener;

    public MyHomeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Requires a non-null list, since dealView reads its size at once.
     */
    public void setHomeDataList(List<HomeBeanVo.HomeData> dataList) {
        this.mDataList = dataList;
        dealView();
        fillData();
    }

    private void dealView() {
        //需要增加的行数
        while (getChildCount() * 2 < mDataList.size()) {
            addRowItem();
        }
        // Hides trailing rows while at least one whole row is spare; with 3 rows shown and 2
        // items, 6 minus 2 is 4 so a row hides, 4 minus 2 is 2 so another hides, leaving 1.
        while (visibleItemNum * 2 - mDataList.size() >= 2) {
            //需要隐藏行数
            dismissItem(visibleItemNum - 1);
        }
        // Reshows previously hidden rows until the shown rows hold every item.
        while (visibleItemNum * 2 < mDataList.size()) {
            showItem(visibleItemNum);
        }

    }

    protected void fillData() {
        //马上要填充的view
        for (int i = 0; i < getChildCount() * 2; i++) {
            View view = getItem(i);
            // Visibility is reset first because cells are reused; cells past the end become
            // INVISIBLE, not GONE, so a half-filled row keeps its width, as with the right cell of
            // row 3 for 5 items.
            view.setVisibility(View.VISIBLE);
            if (i >= mDataList.size()) {
                //要隐藏的
                view.setVisibility(View.INVISIBLE);
            } else {
                //要填充的数据
                final HomeBeanVo.HomeData data = mDataList.get(i);
                // The holder is cached in the cell's tag so the findViewById lookups run once per
                // cell.
                ViewHolder holder = (ViewHolder) view.getTag();
                if (holder == null) {
                    holder = new ViewHolder();
                    holder.mImageView = (ImageView) view.findViewById(R.id.home_img_message);
                    holder.mTextName = (TextView) view.findViewById(R.id.home_text_message);
                    holder.home_text_visit_sum = (TextView) view.findViewById(R.id.home_text_visit_sum);
                    view.setTag(holder);
                }
                // Storing the item in the holder lets a click listener read it back through the
                // clicked view's tag.
                holder.homeData = data;
                holder.mTextName.setText(data.getTitle());
                holder.home_text_visit_sum.setText(String.valueOf(data.getVisitCount()));
                String cover = data.getContent_cover();
                MyImageLoaderHelper.Builder.create(getContext()).load(cover).placeHolder(R.mipmap.follow_loading_image).error(R.mipmap.follow_loading_image).target(holder.mImageView).execute();
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The listener is read at click time, so one set after binding still
                        // receives clicks.
                        if (mListener != null)
                            mListener.onClick(v);
                    }
                });
            }
        }
    }

    protected void addRowItem() {
        inflate(getContext(), R.layout.item_my_home_item_view, this);
    }

    private void dismissItem(int position) {
        visibleItemNum--;
        View view = getChildAt(position);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    private void showItem(int position) {
        visibleItemNum++;
        View view = getChildAt(position);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    private View getRowItem(int rowPosition) {
        View view = getChildAt(rowPosition);
        return view;
    }

    /**
     * @param position 下标从0开始
     */
    private View getItem(int position) {
        // For position 5 this gives row 2 and, being odd, its second child.
        int rowPosition = position / 2;
        //行view真实下标
        ViewGroup rowView = (ViewGroup) getRowItem(rowPosition);
        View view;
        if (position % 2 == 0) {
            view = rowView.getChildAt(0);
        } else {
            view = rowView.getChildAt(1);
        }

        return view;
    }

    public void logInfo() {
        // The needed-rows formula rounds up, so 5 items give 3 rows.
        LogUtil.i("test", "当前行数：" + getChildCount() + "当前需要的行数：" + ((mDataList.size() - 1) / 2 + 1));
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        mListener = listener;
    }

    /**
     * 设置蒙层
     *
     */
    public void setMask(int maskColor) {
        this.maskColor = maskColor;
    }

    public class ViewHolder {
        ImageView mImageView;
        TextView mTextName;
        TextView home_text_visit_sum;
        public HomeBeanVo.HomeData homeData;
    }

}
