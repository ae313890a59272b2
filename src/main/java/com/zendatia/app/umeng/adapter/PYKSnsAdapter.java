/*
 * Fills share-platform rows from a list of PYKSnsPlatform items through the IBaseAdapter base
 * class. onCreateHolder inflates the item layout and wraps it in a ViewHolder that looks up the
 * title and icon views once. onBindHolder then takes the item at the given position and writes its
 * display name and icon into those cached views.
 */
package com.zendatia.app.umeng.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendatia.app.R;
import com.zendatia.app.base.IBaseAdapter;
import com.zendatia.app.base.superadapter.SuperViewHolder;
import com.zendatia.app.umeng.bean.PYKSnsPlatform;

import java.util.List;

/**
 * PYK 分享列表
 */
public class PYKSnsAdapter extends IBaseAdapter<PYKSnsPlatform, PYKSnsAdapter.ViewHolder> {

    private int clickTemp = -1;

    /**
     * The list is a raw type, so the compiler does not check its elements; each must be a
     * PYKSnsPlatform for binding to work.
     */
    public PYKSnsAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    protected void onBindHolder(ViewHolder holder, int position) {
        PYKSnsPlatform pykSnsPlatform = getItemBean(position);
        holder.title.setText(pykSnsPlatform.getmShowword());
        // getmIcon must be a drawable resource id; it is resolved through the context's resources
        // on every bind.
        holder.image.setImageDrawable(mContext.getResources().getDrawable(pykSnsPlatform.getmIcon()));

    }

    @Override
    protected ViewHolder onCreateHolder(int position, ViewGroup viewGroup) {
        // Inflated with no parent, so the layout root's own layout parameters are not resolved
        // against a container.
        View view = View.inflate(mContext, R.layout.item_platform_sns_share, null);
        return new ViewHolder(view);
    }

     /**
      * Caches the two child views so that binding does not search the view tree each time.
      */
     static class ViewHolder extends SuperViewHolder {
        //gv名称
        public TextView title;
        public ImageView image;


        ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_sns_title);
            image = (ImageView) view.findViewById(R.id.iv_icon);
        }
    }
    public void setSeclection(int position) {
        clickTemp = position;
    }

}
