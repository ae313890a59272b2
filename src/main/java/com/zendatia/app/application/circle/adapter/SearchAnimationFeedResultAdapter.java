/*
 * Shows content search hits as rows with a cover, title, subtitle and formatted play, like and
 * comment counts, all read from each hit's _source. Holder finds the row's views once when the row
 * is created, and onBindHolder fills them for each position. SearchDiscussFeedResultAdapter reuses
 * both and only changes the icon and the cover size.
 */
package com.zendatia.app.application.circle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendatia.app.R;
import com.zendatia.app.application.circle.bean.SearchResultFeedsBean;
import com.zendatia.app.base.IBaseAdapter;
import com.zendatia.app.base.superadapter.SuperViewHolder;
import com.zendatia.app.util.UnitFormater;
import com.zendatia.app.util.image.MyImageLoaderHelper;
import com.zendatia.app.view.videoview.util.DensityUtil;

import java.util.List;

public class SearchAnimationFeedResultAdapter extends IBaseAdapter<SearchResultFeedsBean.HitsBeanX.HitsBean, SearchAnimationFeedResultAdapter.Holder> {

    public SearchAnimationFeedResultAdapter(Context context, List<SearchResultFeedsBean.HitsBeanX.HitsBean> dataList) {
        super(context, dataList);
    }

    @Override
    protected void onBindHolder(Holder holder, int position) {

        SearchResultFeedsBean.HitsBeanX.HitsBean itemBean = getItemBean(position);
        // The same loading image is used while the cover loads and when it fails, so a failed
        // cover looks like one still loading.
        MyImageLoaderHelper.Builder.create(mContext).load(itemBean.get_source().getContent_cover()).placeHolder(R.mipmap.follow_loading_image)
                .error(R.mipmap.follow_loading_image).target(holder.iv_cover).execute();

        holder.tv_title.setText(itemBean.get_source().getSubject());
        holder.tv_subtitle.setText(itemBean.get_source().getContent());
        // Each count goes through its own UnitFormater method, so play, like and comment numbers
        // can be formatted differently.
        holder.tv_play_num.setText(UnitFormater.popularityNumFormat(itemBean.get_source().getVisit_count()));
        holder.tv_like_num.setText(UnitFormater.likeNumFormat(itemBean.get_source().getLike_count()));
        holder.tv_comment_num.setText(UnitFormater.commonNumFormat(itemBean.get_source().getComment_count()));

    }

    @Override
    protected Holder onCreateHolder(int position, ViewGroup parent) {

        // Inflated with no parent, and the 12 dp padding on every side is set in code, converted
        // to pixels for the device density.
        Holder holder = new Holder(View.inflate(mContext, R.layout.item_anthology_list_new, null));

        View view = holder.getItemView();
        int padding = DensityUtil.dip2px(mContext, 12);
        view.setPadding(padding, padding, padding, padding);

        return holder;
    }

    public static class Holder extends SuperViewHolder {

        public ImageView iv_cover;
        public TextView tv_title;
        public TextView tv_subtitle;
        public TextView tv_play_num;
        public TextView tv_like_num;
        public TextView tv_comment_num;
        /**
         * Not set by this adapter; the discussion subclass puts its forum icon here.
         */
        public ImageView iv_first_icon;

        public Holder(View itemView) {
            super(itemView);
            iv_cover = (ImageView) itemView.findViewById(R.id.iv_cover);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_subtitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
            tv_play_num = (TextView) itemView.findViewById(R.id.tv_play_num);
            tv_like_num = (TextView) itemView.findViewById(R.id.tv_like_num);
            tv_comment_num = (TextView) itemView.findViewById(R.id.tv_comment_num);
            iv_first_icon = (ImageView) itemView.findViewById(R.id.iv_first_icon);
        }
    }

}
