package com.zendatia.app.application.discover.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendatia.app.application.discover.view.HotShowCardItemView;
import com.zendatia.app.application.topic.bean.FeedBean;

import java.util.List;

/**
 * Cards of the hot-show stack, one HotShowCardItemView per feed, over the caller's list (changes
 * to that list show after notifyDataSetChanged). The context must be an Activity, as the cards
 * need one.
 */
public class HotShowListAdapter extends BaseAdapter {
    private Context mContext;
    private List<FeedBean> mList;
    private HotShowCardItemView.OnPlayerStateChangeListener onPlayerStateChangeListener;

    public HotShowListAdapter(Context context, List<FeedBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotShowCardItemView itemView;
        // A new card gets the player callbacks attached; a recycled one keeps those it has.
        boolean isNewCard = !(convertView instanceof HotShowCardItemView);
        if (isNewCard) {
            itemView = new HotShowCardItemView(mContext);
        } else {
            itemView = (HotShowCardItemView) convertView;
        }
        itemView.setOnPlayerStateChangeListener(onPlayerStateChangeListener);
        itemView.showCardUi(mList.get(position), position, isNewCard);
        return itemView;
    }

    /**
     * Removes the feed at position from the list (an index out of range is ignored) and, when
     * notify is true, refreshes the stack.
     */
    public void removeToList(int position, boolean notify) {
        if (mList != null && position >= 0 && position < mList.size()) {
            mList.remove(position);
        }
        if (notify) {
            notifyDataSetChanged();
        }
    }

    /**
     * Given to every card when it is bound.
     */
    public void setOnPlayerStateChangeListener(HotShowCardItemView.OnPlayerStateChangeListener onPlayerStateChangeListener) {
        this.onPlayerStateChangeListener = onPlayerStateChangeListener;
    }
}
