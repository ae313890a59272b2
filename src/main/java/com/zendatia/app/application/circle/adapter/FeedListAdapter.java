/*
 * Adapts FeedBean items to FeedListItemView rows. The page type and optional statistic tag are
 * fixed per adapter and handed to each new row view. The player-state and set-top listeners are
 * stored here and pushed onto a row each time it is bound.
 */
package com.zendatia.app.application.circle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zendatia.app.application.feed.view.FeedListItemView;
import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.base.IBaseAdapter;
import com.zendatia.app.base.superadapter.SuperViewHolder;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;

import java.util.List;

public class FeedListAdapter extends IBaseAdapter<FeedBean, FeedListAdapter.Holder> {

    private int pageType;
    private String currentStatistic;
    FeedListItemView.OnPlayerStateChangeListener onPlayerStateChangeListener;
    FeedListItemView.OnSettopListener onSettopListener;


    public FeedListAdapter(Context context, List<FeedBean> dataList, int pageType, String currentStatistic) {
        super(context, dataList);
        this.pageType = pageType;
        this.currentStatistic = currentStatistic;
    }

    /**
     * Leaves currentStatistic null for callers that have no statistic tag.
     */
    public FeedListAdapter(Context context, List<FeedBean> dataList, int pageType) {
        this(context, dataList, pageType, null);
    }

    @Override
    protected void onBindHolder(Holder holder, int position) {

        FeedBean bean = getItemBean(position);
        FeedListItemView fliv = (FeedListItemView) holder.getItemView();
        // A recycled view may still hold the previous item's video, so it is released before the
        // new bean is shown.
        fliv.releaseVideo();//绑定数据前，切断视频链接
        fliv.showFeedListItemUi(bean, position, true);
        // Listeners are reapplied on every bind, so a setter called after rows exist takes effect
        // as each row is next bound; before a setter runs, null is passed.
        fliv.setOnPlayerStateChangeListener(onPlayerStateChangeListener);
        fliv.OnSettopListener(onSettopListener);
    }

    @Override
    protected Holder onCreateHolder(int position, ViewGroup parent) {
        LogUtil.i("FeedListVideoController", "创建一个新的的item ， 调用releaseVideo , position " + position);
        // Each row view receives the adapter's whole list, not only its own item.
        Holder holder = new Holder(new FeedListItemView(mContext, mList, pageType, currentStatistic));
        return holder;
    }

    public static class Holder extends SuperViewHolder {

        public Holder(View itemView) {
            super(itemView);
        }
    }

    public void setOnPlayerStateChangeListener(FeedListItemView.OnPlayerStateChangeListener onPlayerStateChangeListener) {

        this.onPlayerStateChangeListener = onPlayerStateChangeListener;
    }

    public void setOnSettopListener(FeedListItemView.OnSettopListener onSettopListener) {


        this.onSettopListener = onSettopListener;
    }
}
