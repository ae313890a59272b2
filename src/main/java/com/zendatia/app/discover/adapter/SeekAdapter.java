/*
 * Adapter for search results that shows each hit's nickname, middle-size avatar and role-based VIP
 * level, all read from the hit's _source object. It renders whatever the list it was given holds,
 * so the owning screen updates the results by changing that list and calling notifyDataSetChanged.
 */
package com.zendatia.app.discover.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendatia.app.R;
import com.zendatia.app.discover.bean.SeekBean;
import com.zendatia.app.view.HeaderView;

import java.util.List;

public class SeekAdapter extends BaseAdapter {
    private List<SeekBean.HitsBean> hitsList;
    private Context mContext;

    public SeekAdapter(List<SeekBean.HitsBean> hitsList, Context mContext) {
        this.hitsList = hitsList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is never called for a position in that case.
        return hitsList==null?0:hitsList.size();
    }

    @Override
    public Object getItem(int position) {
        return hitsList==null?null:hitsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView==null){
            // Recycled rows reuse the holder stored as the tag and skip the view lookups.
            convertView= LayoutInflater.from(mContext).inflate(R.layout.seek_result_itme_layout,null);
            holder=new ViewHolder();
            holder.name=convertView.findViewById(R.id.seek_text_username);
            holder.hv_header=convertView.findViewById(R.id.hv_header);
            convertView.setTag(holder);
        }else{
            holder=    (ViewHolder) convertView.getTag();
        }
        holder.name.setText(hitsList.get(position).get_source().getNickname());
        String avatar=hitsList.get(position).get_source().getAvatar_middle();
        holder.hv_header.loadHeader(avatar);
        // The role type from _source goes straight to setVipLevel; unlike DiscoverAdapter, this
        // adapter leaves the VIP tag's visibility untouched.
        holder.hv_header.setVipLevel(hitsList.get(position).get_source().getRole_type());
        return convertView;
    }


    public class ViewHolder{
        HeaderView hv_header;
        TextView name;

    }
}
