/*
 * Binds topic feed items into item_topic rows showing the cover, title, content and a formatted
 * visit count. Tapping a row opens the topic page for that feed id and, when both statistics
 * parameters have been set, first records a "HOME_DETAIL" event. Padding set through
 * setItemPadding is applied to each row when it is inflated.
 */
package com.zendatia.app.application.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendatia.app.R;
import com.zendatia.app.application.topic.activity.TopicInfoPageActivity;
import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.base.IBaseAdapter;
import com.zendatia.app.base.superadapter.SuperViewHolder;
import com.zendatia.app.util.StatisticsHelper;
import com.zendatia.app.util.UnitFormater;
import com.zendatia.app.util.image.MyImageLoaderHelper;

import java.util.List;

/**
 * 内容说明：专题类适配器
 */

public class TopicAdapter extends IBaseAdapter<FeedBean, TopicAdapter.Holder> {
    // item多余间隔
    private int itemPadding;
    // 点击统计上传参数
    private String mMapKey;
    private String mMapParam;
    private boolean isInHomePage;

    public TopicAdapter(Context context, List<FeedBean> list) {
        super(context, list);
    }

    @Override
    protected void onBindHolder(Holder holder, int position) {
        // Reads mList directly by position; getSpecial() is dereferenced three times below without
        // a null check.
        final FeedBean bean = mList.get(position);
        MyImageLoaderHelper.Builder.create(mContext).load(bean.getSpecial().getCover())
                .placeHolder(R.mipmap.follow_loading_image).error(R.mipmap.follow_loading_image)
                .target(holder.iv_cover).execute();
        holder.tv_title.setText(bean.getSpecial().getTitle());
        holder.tv_content.setText(bean.getSpecial().getContent());
        // The raw visit count is passed through UnitFormater.popularityNumFormat before display.
        holder.tv_visit_count.setText(UnitFormater.popularityNumFormat(bean.getVisit_count()));

        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is sent only when both the key and the parameter are non-empty. For
                // example, key "k", parameter "p" and subject "s" give ("HOME_DETAIL", "k",
                // "p-s").
                if (!TextUtils.isEmpty(mMapKey) && !TextUtils.isEmpty(mMapParam)) {
                    StatisticsHelper.statistics("HOME_DETAIL", mMapKey, mMapParam + "-" + bean
                            .getSubject());
                }
                TopicInfoPageActivity.startTopicInfoPageActivity(mContext, bean.getFeed_id());
            }
        });
    }

    @Override
    protected Holder onCreateHolder(int position, ViewGroup viewGroup) {
        View reviewView = View.inflate(mContext, R.layout.item_topic, null);
        // Padding is read when the row is created, so setItemPadding has to be called before rows
        // are inflated; rows created earlier keep the old value.
        reviewView.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
        return new Holder(reviewView);
    }

    public void setItemPadding(int pixels) {
        this.itemPadding = pixels;
    }

    /**
     * 设置首页点击事件参数
     *
     * @param mapKey
     * @param mapParam
     */
    public void setHomeStatisticParam(String mapKey, String mapParam) {
        // Both values must be non-empty for row taps to record statistics; passing null or ""
        // turns recording off.
        mMapKey = mapKey;
        mMapParam = mapParam;
    }

    /**
     * Caches the cover, title, content and visit-count views of an item_topic row.
     */
    public static class Holder extends SuperViewHolder {
        ImageView iv_cover;
        TextView tv_title;
        TextView tv_content;
        TextView tv_visit_count;

        public Holder(View itemView) {
            super(itemView);
            iv_cover = (ImageView) itemView.findViewById(R.id.iv_cover);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_visit_count = (TextView) itemView.findViewById(R.id.tv_visit_count);
        }
    }
}
