/*
 * Binds remix entries of a FeedBean special to the same item_anthology row used by
 * AnthologyAdapter, showing title, formatted visit count and cover. The subtitle view in that
 * layout is hidden once when the holder is created and is never filled. onCreateHolder inflates
 * and caches the views, and onBindHolder fills them for each position.
 */
package com.zendatia.app.application.topic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendatia.app.R;
import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.base.IBaseAdapter;
import com.zendatia.app.base.superadapter.SuperViewHolder;
import com.zendatia.app.util.UnitFormater;
import com.zendatia.app.util.image.MyImageLoaderHelper;

import java.util.List;

public class RemakeAdapter extends IBaseAdapter<FeedBean.SpecialBean.RemixListBean, RemakeAdapter.ViewHolder> {

    public RemakeAdapter(Context context, List<FeedBean.SpecialBean.RemixListBean> remixListBeenList) {
        super(context, remixListBeenList);
    }

    @Override
    protected void onBindHolder(ViewHolder holder, int position) {
        FeedBean.SpecialBean.RemixListBean bean = getItemBean(position);
        holder.title.setText(bean.getTitle());
        // Visit count is shown through UnitFormater.commonNumFormat, the same formatter
        // AnthologyAdapter uses for this row.
        holder.tv_play_num.setText(UnitFormater.commonNumFormat(bean.getVisit_count()));
        MyImageLoaderHelper.Builder.create(mContext).load(bean.getCover())
                .placeHolder(R.mipmap.follow_loading_image).error(R.mipmap.follow_loading_image)
                .target(holder.image).execute();
    }

    @Override
    protected ViewHolder onCreateHolder(int position, ViewGroup viewGroup) {
        // Reuses the anthology row layout, so the view ids looked up in ViewHolder must match
        // item_anthology.
        View itemView = View.inflate(mContext, R.layout.item_anthology, null);
        return new ViewHolder(itemView);
    }

    /**
     * Package-private and static, so TopicRemakeAdapter can reach the image field to change its
     * scaling.
     */
    static class ViewHolder extends SuperViewHolder {
        public TextView title, subTitle;
        public ImageView image;
        public TextView tv_play_num;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            subTitle = itemView.findViewById(R.id.tv_sub_title);
            // Hidden once at creation; since binding never shows it again, it stays gone for every
            // reuse of this holder.
            subTitle.setVisibility(View.GONE);
            image = itemView.findViewById(R.id.iv_icon);
            tv_play_num = itemView.findViewById(R.id.tv_play_num);
        }
    }
}
