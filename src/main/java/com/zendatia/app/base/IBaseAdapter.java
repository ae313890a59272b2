/*
 * Shows a List of T in a list widget. Each new row view gets a holder, which is stored in the
 * view's tag and bound again for every position the recycled view shows.
 */
package com.zendatia.app.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendatia.app.base.superadapter.SuperViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a List of T whose rows keep their holder VH in the row view's tag.
 */
public abstract class IBaseAdapter<T, VH extends SuperViewHolder> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mList;

    public IBaseAdapter(Context context, List<T> list) {
        mContext = context;
        // A null list becomes an empty one, so getCount gives 0. The list is kept, not copied, so
        // later changes to it appear after notifyDataSetChanged.
        mList = list != null ? list : new ArrayList<T>();
    }

    public void setData(List<T> list) {
        mList = list != null ? list : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public void clear() {
        // This empties the list the caller passed in as well.
        mList.clear();
        notifyDataSetChanged();
    }

    public T getItemBean(int position) {
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay stable across changes to the list.
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder;
        if (convertView == null) {
            holder = onCreateHolder(position, parent);
            convertView = holder.getItemView();
            convertView.setTag(holder);
        } else {
            holder = (VH) convertView.getTag();
        }
        // Runs on every call, new or recycled, so onBindHolder must set every part of the row it
        // changes.
        onBindHolder(holder, position);
        return convertView;
    }

    protected abstract VH onCreateHolder(int position, ViewGroup viewGroup);

    protected abstract void onBindHolder(VH holder, int position);
}
