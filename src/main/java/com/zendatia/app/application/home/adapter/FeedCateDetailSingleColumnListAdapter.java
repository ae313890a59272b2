/*
 * Binds each feed of a topic section to a full-width row showing its cover, title and formatted
 * visit count; FeedsCateListActivity uses it when the section has one column. Unlike the grid
 * adapter it sets no click listener on the row, so taps go to the grid's item click handler in
 * FeedsCateListActivity, which opens the feed detail page.
 */
package com.zendatia.app.application.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendatia.app.R;
import com.zendatia.app.application.home.bean.CateItem;
import com.zendatia.app.base.IBaseAdapter;
import com.zendatia.app.base.superadapter.SuperViewHolder;
import com.zendatia.app.util.UnitFormater;
import com.zendatia.app.util.image.MyImageLoaderHelper;

import java.util.List;

/**
 * 专题-内容列表(column = 1)
 */
public class FeedCateDetailSingleColumnListAdapter extends IBaseAdapter<CateItem.DataBean, FeedCateDetailSingleColumnListAdapter.Holder> {

    public FeedCateDetailSingleColumnListAdapter(Context context, List<CateItem.DataBean> data) {
        super(context, data);
    }

    @Override
    protected void onBindHolder(final Holder holder, int position) {
        // 根据位置得到对应的精选item
        final CateItem.DataBean itemBean = getItemBean(position);
        MyImageLoaderHelper.Builder.create(mContext).load(itemBean.getContent_cover()).
                placeHolder(R.mipmap.follow_loading_image).error(R.mipmap.follow_loading_image).
                target(holder.iv_cover).execute();
        holder.tv_title.setText(itemBean.getTitle());
        // The count is only displayed here; nothing in this adapter changes it.
        holder.tv_visit_count.setText(UnitFormater.popularityNumFormat(itemBean.getVisit()));
    }

    @Override
    protected Holder onCreateHolder(int viewType, ViewGroup parent) {
        // Uses a separate row layout from the grid cells, with its own cover, title and
        // visit-count views.
        View view = View.inflate(mContext, R.layout.item_home_feed_single, null);
        return new Holder(view);
    }

    class Holder extends SuperViewHolder {
        ImageView iv_cover;
        TextView tv_title;
        TextView tv_visit_count;

        public Holder(View itemView) {
            super(itemView);
            iv_cover = (ImageView) itemView.findViewById(R.id.iv_cover);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_visit_count = (TextView) itemView.findViewById(R.id.tv_visit_count);
        }
    }

}
