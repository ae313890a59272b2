/*
 * Binds one home-feed post (a CateItem.DataBean) into an item view. It caches the child views in a
 * Holder kept as the view's tag, sizes the cover for a two- or three-column grid, loads the cover
 * image, and shows the title and a formatted visit count. A click records a statistics event
 * labelled with the category title from setCateItem, adds one to the shown visit count, and opens
 * either a topic page or a feed detail page, chosen by content type.
 */
package com.zendatia.app.application.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendatia.app.R;
import com.zendatia.app.application.home.ItemClickHelper;
import com.zendatia.app.application.home.bean.CateItem;
import com.zendatia.app.application.topic.activity.TopicInfoPageActivity;
import com.zendatia.app.util.StatisticsHelper;
import com.zendatia.app.util.UnitFormater;
import com.zendatia.app.util.image.MyImageLoaderHelper;
import com.zendatia.app.view.RoundAngleImageView;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;

public class HomeItemView extends BaseHomeItemView<CateItem.DataBean> {

    /**
     * Read when an item is clicked, not when it is bound, so a setCateItem call made after binding
     * still changes the label of later clicks; stays null until setCateItem is called.
     */
    private CateItem mCateItem;

    public HomeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int returnItemLayoutId() {
        // fillItemData looks up ll_all, iv_icon, tv_play_num and tv_title in the item view, so
        // this layout must contain those ids.
        return R.layout.item_home_feed;
    }

    @Override
    protected void fillItemData(View itemView, final CateItem.DataBean data, int column) {
        Object tag = itemView.getTag();
        Holder holder = null;
        // The first bind of a view stores a new Holder as its tag, and later binds reuse it. Any
        // other non-null tag object would fail the Holder cast.
        if (tag == null) {
            holder = new Holder();
            holder.ll_all = (LinearLayout) itemView.findViewById(R.id.ll_all);
            holder.iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            holder.tv_play_num = (TextView) itemView.findViewById(R.id.tv_play_num);
            holder.tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            itemView.setTag(holder);
        } else {
            holder = (Holder) tag;
        }
        // Only column counts 2 and 3 change the cover proportion. Any other value keeps whatever
        // proportion the view already had, which may come from an earlier bind. Both cases need
        // iv_icon to be a RoundAngleImageView in the layout.
        switch (column) {
            case 2:
                ((RoundAngleImageView) holder.iv_icon).setProportionSize(true, getResources().getInteger(R.integer.iv_item_home_feed_2column_proportion_width), getResources().getInteger(R.integer.iv_item_home_feed_2column_proportion_height));
                break;
            case 3:
                ((RoundAngleImageView) holder.iv_icon).setProportionSize(true, getResources().getInteger(R.integer.iv_item_home_feed_3column_proportion_width), getResources().getInteger(R.integer.iv_item_home_feed_3column_proportion_height));
                break;
        }
        // The same loading image is used as the placeholder and as the error image, so a failed
        // load looks like one still in progress.
        MyImageLoaderHelper.Builder.create(getContext()).load(data.getContent_cover()).placeHolder(R.mipmap.follow_loading_image).error(R.mipmap.follow_loading_image).target(holder.iv_icon).execute();
        holder.tv_title.setText(data.getTitle());
        holder.tv_play_num.setText(UnitFormater.popularityNumFormat(data.getVisit()));
        final TextView tv_play_num = holder.tv_play_num;
        LogUtil.i("test", "itemView是否是一个relativeLayout：" + (itemView instanceof RelativeLayout));
        // setOnClickListener replaces the listener from the previous bind, so each click acts on
        // the post bound last.
        holder.ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.i("test", "itemView帖子item被点击了～～～");
                String title = "";
                // With no CateItem set, the label starts with an empty title. For example, post
                // "Beach" gives "-Beach", while category "Travel" gives "Travel-Beach".
                if (mCateItem != null) title = mCateItem.getTitle();
                StatisticsHelper.statistics("HOME_DETAIL", "帖子", title + "-" + data.getTitle());
                // The count is raised only in the local bean and then redrawn at once through the
                // captured TextView. Nothing here sends it anywhere.
                data.setVisit(data.getVisit() + 1);
                tv_play_num.setText(UnitFormater.popularityNumFormat(data.getVisit()));
                // Content type 4 opens the topic page by feed id. Every other type goes to
                // ItemClickHelper with the post type and feed id.
                if (data.getContent_type() == 4) {
                    TopicInfoPageActivity.startTopicInfoPageActivity(getContext(), data.getFeed_id());
                } else {
                    ItemClickHelper.startFeedsDetailActivity(data.getType(), data.getFeed_id());
                }
            }
        });
    }

    public static class Holder {
        LinearLayout ll_all;
        ImageView iv_icon;
        TextView tv_play_num;
        TextView tv_title;
    }


    public void setCateItem(CateItem cateItem) {
        mCateItem = cateItem;
    }

}
