/*
 * Lists discussion search hits with the same row layout and binding as
 * SearchAnimationFeedResultAdapter, adding a forum icon and a square cover.
 */
package com.zendatia.app.application.circle.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zendatia.app.R;
import com.zendatia.app.application.circle.bean.SearchResultFeedsBean;
import com.zendatia.app.pickerview.lib.DensityUtil;

import java.util.List;

public class SearchDiscussFeedResultAdapter extends SearchAnimationFeedResultAdapter {
    public SearchDiscussFeedResultAdapter(Context context, List<SearchResultFeedsBean.HitsBeanX.HitsBean> dataList) {
        super(context, dataList);
    }

    @Override
    protected void onBindHolder(Holder holder, int position) {
        holder.iv_first_icon.setImageResource(R.mipmap.home_forum_icon_page);
        holder.iv_first_icon.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dip2px(mContext, 19),DensityUtil.dip2px(mContext, 17)));
        ViewGroup.LayoutParams layoutParams = holder.iv_cover.getLayoutParams();
        layoutParams.width=DensityUtil.dip2px(mContext, 70);
        layoutParams.height=DensityUtil.dip2px(mContext, 70);
        holder.iv_cover.setLayoutParams(layoutParams);
        super.onBindHolder(holder, position);
    }
}
