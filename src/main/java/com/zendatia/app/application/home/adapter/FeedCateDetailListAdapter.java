/*
 * Binds each feed of a topic section to a grid cell showing its cover image, title and formatted
 * visit count, with the cover's aspect ratio chosen by the column count. Tapping a cell bumps the
 * shown visit count and opens either a topic page or a feed detail page. Padding is picked from
 * the cell's column, so the outer edges of the grid get wider margins than the gaps between cells.
 */
package com.zendatia.app.application.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendatia.app.R;
import com.zendatia.app.application.home.ItemClickHelper;
import com.zendatia.app.application.home.bean.CateItem;
import com.zendatia.app.application.topic.activity.TopicInfoPageActivity;
import com.zendatia.app.base.IBaseAdapter;
import com.zendatia.app.base.superadapter.SuperViewHolder;
import com.zendatia.app.util.UnitFormater;
import com.zendatia.app.util.image.MyImageLoaderHelper;
import com.zendatia.app.view.RoundAngleImageView;
import com.zendatia.app.view.videoview.util.DensityUtil;

import java.util.List;

/**
 * 专题-内容列表
 */
public class FeedCateDetailListAdapter extends IBaseAdapter<CateItem.DataBean, FeedCateDetailListAdapter.Holder> {
    /**
     * Defaults to 2; FeedsCateListActivity sets it right after construction, before the adapter is
     * attached to the grid.
     */
    private int columnNum = 2;

    public FeedCateDetailListAdapter(Context context, List<CateItem.DataBean> data) {
        super(context, data);
    }

    @Override
    protected void onBindHolder(final Holder holder, int position) {
        // 根据位置得到对应的精选item
        final CateItem.DataBean data = getItemBean(position);
        // Only 2 and 3 columns have ratio resources; any other count leaves the image's proportion
        // as it was.
        switch (columnNum) {
            case 2:
                ((RoundAngleImageView) holder.iv_icon).setProportionSize(true, mContext.getResources().getInteger(R.integer.iv_item_home_feed_2column_proportion_width), mContext.getResources().getInteger(R.integer.iv_item_home_feed_2column_proportion_height));
                break;
            case 3:
                ((RoundAngleImageView) holder.iv_icon).setProportionSize(true, mContext.getResources().getInteger(R.integer.iv_item_home_feed_3column_proportion_width), mContext.getResources().getInteger(R.integer.iv_item_home_feed_3column_proportion_height));
                break;
        }
        MyImageLoaderHelper.Builder.create(mContext).load(data.getContent_cover()).
                placeHolder(R.mipmap.follow_loading_image).error(R.mipmap.follow_loading_image).
                target(holder.iv_icon).execute();
        holder.tv_title.setText(data.getTitle());
        holder.tv_play_num.setText(UnitFormater.popularityNumFormat(data.getVisit()));
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count is bumped in the bean itself, so the label updates at once and keeps
                // the new value when the cell is rebound.
                data.setVisit(data.getVisit() + 1);
                holder.tv_play_num.setText(UnitFormater.popularityNumFormat(data.getVisit()));
                // Content type 4 opens the topic page by feed id; every other type is routed
                // through ItemClickHelper using the bean's type.
                if (data.getContent_type() == 4) {
                    TopicInfoPageActivity.startTopicInfoPageActivity(mContext, data.getFeed_id());
                } else {
                    ItemClickHelper.startFeedsDetailActivity(data.getType(), data.getFeed_id());
                }
            }
        });
        // Every branch sets all four paddings, so a recycled cell never keeps the previous
        // position's padding. With 3 columns, position 0 gets 12dp on the left, position 2 gets
        // 12dp on the right and position 1 gets 6dp on both sides.
        if (position % columnNum == 0) {
            holder.getItemView().setPadding(DensityUtil.dip2px(mContext, 12), 0, 0, 0);
        } else if (position % columnNum == columnNum - 1) {
            holder.getItemView().setPadding(0, 0, DensityUtil.dip2px(mContext, 12), 0);
        } else {
            holder.getItemView().setPadding(DensityUtil.dip2px(mContext, 6), 0, DensityUtil.dip2px(mContext, 6), 0);
        }
    }

    @Override
    protected Holder onCreateHolder(int viewType, ViewGroup parent) {
        // View.inflate with a null root ignores the layout_* attributes on the layout's root
        // element.
        View view = View.inflate(mContext, R.layout.item_home_feed, null);
        return new Holder(view);
    }

    class Holder extends SuperViewHolder {
        ImageView iv_icon;
        TextView tv_play_num;
        TextView tv_title;

        public Holder(View itemView) {
            super(itemView);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tv_play_num = (TextView) itemView.findViewById(R.id.tv_play_num);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    public int getColumnNum() {
        return columnNum;
    }

    public void setColumnNum(int columnNum) {
        this.columnNum = columnNum;
    }
}
