/*
 * Binds anthology entries of a FeedBean special to rows of the item_anthology layout, showing
 * title, subtitle, a formatted visit count and a cover image. onCreateHolder inflates a row and
 * looks its views up once into ViewHolder. onBindHolder then fills those cached views for the
 * entry at each position, so binding never searches the view tree again.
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

public class AnthologyAdapter extends IBaseAdapter<FeedBean.SpecialBean.AnthologyListBean, AnthologyAdapter.ViewHolder> {

    public AnthologyAdapter(Context context, List<FeedBean.SpecialBean.AnthologyListBean> anthologyListBeanList) {
        super(context, anthologyListBeanList);
    }

    @Override
    protected void onBindHolder(ViewHolder holder, int position) {
        FeedBean.SpecialBean.AnthologyListBean bean = getItemBean(position);
        holder.title.setText(bean.getTitle());
        holder.subTitle.setText(bean.getSubtitle());
        // The raw visit count goes through UnitFormater.commonNumFormat rather than being shown as
        // a plain number.
        holder.tv_play_num.setText(UnitFormater.commonNumFormat(bean.getVisit_count()));
        // The same loading image serves as both placeholder and error image, so a missing or
        // failed cover still fills the slot.
        MyImageLoaderHelper.Builder.create(mContext).load(bean.getCover())
                .placeHolder(R.mipmap.follow_loading_image).error(R.mipmap.follow_loading_image)
                .target(holder.image).execute();
    }

    @Override
    protected ViewHolder onCreateHolder(int position, ViewGroup viewGroup) {
        // Inflated without a parent view; the holder built from it is reused for later binds.
        View itemView = View.inflate(mContext, R.layout.item_anthology, null);
        return new ViewHolder(itemView);
    }

    /**
     * Package-private and static, so TopicAnthologyAdapter in the same package can reach its image
     * field and restyle it.
     */
    static class ViewHolder extends SuperViewHolder {
        public TextView title, subTitle;
        public ImageView image;
        public TextView tv_play_num;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            subTitle = itemView.findViewById(R.id.tv_sub_title);
            image = itemView.findViewById(R.id.iv_icon);
            tv_play_num = itemView.findViewById(R.id.tv_play_num);
        }
    }
}
