/*
 * Fills the larger list row, item_anthology_list_new, for remix entries of a FeedBean special with
 * cover, title, subtitle and play, like and comment counts. It follows the same steps as
 * AnthologyPageAdapter: onCreateHolder inflates the row, pads it evenly and caches its views in
 * Holder. onBindHolder writes every shown field for the entry at the position, so nothing from a
 * previous entry lingers in a reused row.
 */
package com.zendatia.app.application.topic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendatia.app.R;
import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.base.IBaseAdapter;
import com.zendatia.app.base.superadapter.SuperViewHolder;
import com.zendatia.app.util.UnitFormater;
import com.zendatia.app.util.image.MyImageLoaderHelper;
import com.zendatia.app.view.videoview.util.DensityUtil;

import java.util.List;

public class RemakePageAdapter extends IBaseAdapter<FeedBean.SpecialBean.RemixListBean, RemakePageAdapter.Holder> {


    public RemakePageAdapter(Context context, List<FeedBean.SpecialBean.RemixListBean> list) {
        super(context, list);
    }

    @Override
    protected void onBindHolder(Holder holder, int position) {
        FeedBean.SpecialBean.RemixListBean itemBean = getItemBean(position);
        // Placeholder and error share the loading image, so a slow or failed cover load still
        // leaves an image in place.
        MyImageLoaderHelper.Builder.create(mContext).load(itemBean.getCover()).
                placeHolder(R.mipmap.follow_loading_image).error(R.mipmap.follow_loading_image).
                target(holder.iv_cover).execute();
        holder.tv_title.setText(itemBean.getTitle());
        holder.tv_subtitle.setText(itemBean.getSubtitle());

        holder.tv_play_num.setText(UnitFormater.popularityNumFormat(itemBean.getVisit_count()));
        holder.tv_like_num.setText(UnitFormater.likeNumFormat(itemBean.getLike_count()));
        holder.tv_comment_num.setText(UnitFormater.commonNumFormat(itemBean.getComment_count()));
    }

    @Override
    protected Holder onCreateHolder(int position, ViewGroup viewGroup) {
        // Shares its layout with AnthologyPageAdapter, so both adapters depend on the same set of
        // view ids.
        View view = View.inflate(mContext, R.layout.item_anthology_list_new, null);
        // The number 12 goes through DensityUtil.dip2px for this context, and the result becomes
        // equal padding on all sides of the row, overriding the layout root's own padding.
        int padding = DensityUtil.dip2px(mContext, 12);
        view.setPadding(padding, padding, padding, padding);
        return new Holder(view);
    }

    /**
     * Non-static inner class; each cast assumes the id names a widget of that type, otherwise row
     * creation fails with ClassCastException.
     */
    public class Holder extends SuperViewHolder {

        public ImageView iv_cover;
        public TextView tv_title;
        public TextView tv_subtitle;
        public LinearLayout ll_play_num;
        public TextView tv_play_num;
        public LinearLayout ll_like_num;
        public TextView tv_like_num;
        public LinearLayout ll_comment_num;
        public TextView tv_comment_num;

        public Holder(View itemView) {
            super(itemView);
            iv_cover = (ImageView) itemView.findViewById(R.id.iv_cover);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_subtitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
            ll_play_num = (LinearLayout) itemView.findViewById(R.id.ll_play_num);
            tv_play_num = (TextView) itemView.findViewById(R.id.tv_play_num);
            ll_like_num = (LinearLayout) itemView.findViewById(R.id.ll_like_num);
            tv_like_num = (TextView) itemView.findViewById(R.id.tv_like_num);
            ll_comment_num = (LinearLayout) itemView.findViewById(R.id.ll_comment_num);
            tv_comment_num = (TextView) itemView.findViewById(R.id.tv_comment_num);
        }
    }
}
