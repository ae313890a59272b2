/*
 * Wraps RemakeAdapter to give remix rows a transparent background and a stretched cover. The
 * background is reset on every bind before the parent fills the row. The scale type is set once,
 * right after the parent creates the holder, because holders are reused. The parent's binding and
 * layout, including the hidden subtitle, stay unchanged.
 */
package com.zendatia.app.application.topic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zendatia.app.application.topic.bean.FeedBean;

import java.util.List;

public class TopicRemakeAdapter extends RemakeAdapter {

    public TopicRemakeAdapter(Context context, List<FeedBean.SpecialBean.RemixListBean> remixListBeenList) {
        super(context, remixListBeenList);
    }

    @Override
    protected void onBindHolder(RemakeAdapter.ViewHolder holder, int position) {
        FeedBean.SpecialBean.RemixListBean itemBean = getItemBean(position);
        // Runs before super.onBindHolder on each bind, so the transparent background holds however
        // the row was used before.
        holder.getItemView().setBackgroundColor(Color.TRANSPARENT);
        super.onBindHolder(holder, position);
    }

    @Override
    protected RemakeAdapter.ViewHolder onCreateHolder(int position, ViewGroup viewGroup) {
        RemakeAdapter.ViewHolder holder = super.onCreateHolder(position, viewGroup);
        // FIT_XY stretches the cover to fill the ImageView exactly, without keeping its aspect
        // ratio.
        holder.image.setScaleType(ImageView.ScaleType.FIT_XY);

        return holder;
    }
}
