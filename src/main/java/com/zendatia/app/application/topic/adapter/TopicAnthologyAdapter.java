/*
 * Reuses AnthologyAdapter's row and binding and changes two visual details: each row's background
 * is made transparent on every bind, and the cover image is set to stretch to its bounds once,
 * when the holder is created. Both steps wrap the parent's method, so the parent's own binding and
 * inflation still happen.
 */
package com.zendatia.app.application.topic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zendatia.app.application.topic.bean.FeedBean;

import java.util.List;

public class TopicAnthologyAdapter extends AnthologyAdapter {

    public TopicAnthologyAdapter(Context context, List<FeedBean.SpecialBean.AnthologyListBean> anthologyListBeanList) {
        super(context, anthologyListBeanList);
    }

    @Override
    protected void onBindHolder(ViewHolder holder, int position) {
        FeedBean.SpecialBean.AnthologyListBean itemBean = getItemBean(position);
        // Set on every bind, before the parent fills the row, so even a reused row ends up
        // transparent.
        holder.getItemView().setBackgroundColor(Color.TRANSPARENT);
        super.onBindHolder(holder, position);
    }

    @Override
    protected ViewHolder onCreateHolder(int position, ViewGroup viewGroup) {
        ViewHolder holder = super.onCreateHolder(position, viewGroup);
        // Done once at creation, because the holder and its ImageView are reused and the scale
        // type stays set.
        holder.image.setScaleType(ImageView.ScaleType.FIT_XY);

        return holder;
    }
}
