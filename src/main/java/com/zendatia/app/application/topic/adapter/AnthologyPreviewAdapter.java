/*
 * Shows anthology entries as a compact preview list and marks the one whose feed id was last
 * passed to setSelectedFeedId. That id is the adapter's only state besides its list. onBindHolder
 * compares each entry's feed id with it and, on a match, swaps the title for a playing indicator.
 * Changing the selection rebinds all rows through notifyDataSetChanged.
 */
package com.zendatia.app.application.topic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendatia.app.R;
import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.base.IBaseAdapter;
import com.zendatia.app.base.superadapter.SuperViewHolder;

import java.util.List;

/**
 * Desc anthology列表预览Adapter
 */
public class AnthologyPreviewAdapter extends IBaseAdapter<FeedBean.SpecialBean.AnthologyListBean, AnthologyPreviewAdapter.ViewHolder> {

    /**
     * Null until setSelectedFeedId is called; String.equals with null returns false, so no row is
     * marked before then.
     */
    private String mFeedId;

    public AnthologyPreviewAdapter(Context context, List<FeedBean.SpecialBean.AnthologyListBean> anthologyListBeanList) {
        super(context, anthologyListBeanList);
    }

    @Override
    protected void onBindHolder(ViewHolder holder, int position) {
        FeedBean.SpecialBean.AnthologyListBean bean = getItemBean(position);
        holder.title.setText(bean.getTitle());
        // equals is called on the entry's feed id, so each entry must carry a non-null feed id.
        if (bean.getFeed_id().equals(mFeedId)) {
            holder.title.setTextColor(mContext.getResources().getColor(R.color.anthology_preview_item_hover_color));
            holder.title.setVisibility(View.GONE);
            holder.iv_playing.setVisibility(View.VISIBLE);
        } else {
            // Every property touched in the selected branch is reset here, so a recycled row that
            // was once selected doesn't keep a hidden title or a visible playing icon.
            holder.title.setTextColor(mContext.getResources().getColor(R.color.anthology_text));
            holder.title.setVisibility(View.VISIBLE);
            holder.iv_playing.setVisibility(View.GONE);
        }
    }

    @Override
    protected ViewHolder onCreateHolder(int position, ViewGroup viewGroup) {
        View itemView = View.inflate(mContext, R.layout.item_anthology_preview, null);
        return new ViewHolder(itemView);
    }


    static class ViewHolder extends SuperViewHolder {
        public TextView title;
        public RelativeLayout bg;
        public ImageView iv_playing;


        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            bg = itemView.findViewById(R.id.rl_item_anthology_preview);
            iv_playing = itemView.findViewById(R.id.iv_playing);
        }
    }

    /**
     * Replaces any earlier selection. If several entries share this id, all of them are marked,
     * because each row is matched on its own.
     */
    public void setSelectedFeedId(String feedId) {
        this.mFeedId = feedId;
        notifyDataSetChanged();
    }
}
