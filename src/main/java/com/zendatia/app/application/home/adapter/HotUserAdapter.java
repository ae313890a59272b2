/*
 * Binds a list of UserBean entries to rows inflated from item_hot_user. Each row shows the user's
 * avatar through a HeaderView and the nickname in a TextView. IBaseAdapter calls onCreateHolder to
 * build a Holder, which looks up its two views once. It then calls onBindHolder to fill those
 * views for a given position.
 */
package com.zendatia.app.application.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendatia.app.R;
import com.zendatia.app.application.user.bean.UserBean;
import com.zendatia.app.base.IBaseAdapter;
import com.zendatia.app.base.superadapter.SuperViewHolder;
import com.zendatia.app.view.HeaderView;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;

import java.util.List;

public class HotUserAdapter extends IBaseAdapter<UserBean, HotUserAdapter.Holder> {
    public HotUserAdapter(Context context, List<UserBean> datas) {
        super(context, datas);
    }

    @Override
    protected Holder onCreateHolder(int viewType, ViewGroup parent) {
        View view = View.inflate(mContext, R.layout.item_hot_user, null);
        return new Holder(view);
    }

    @Override
    protected void onBindHolder(Holder holder, int position) {
        LogUtil.i("test","当前的条目数量：" + getCount()+"--- 当前的位置："+position);
        UserBean itemBean = getItemBean(position);

        holder.hv_header.setVipLevel(itemBean.getRole_type());
        holder.hv_header.setHeaderSizeType(2);
        // Every user is expected to carry an avatar object; its middle-size URL is loaded only
        // after the VIP level and size type are set on the header.
        holder.hv_header.loadHeader(itemBean.getAvatar().getMiddle());
        holder.tv_name.setText(itemBean.getNickname());
    }


    class Holder extends SuperViewHolder {

        HeaderView hv_header;
        TextView tv_name;
        public Holder(View itemView) {
            super(itemView);

            hv_header = (HeaderView) itemView.findViewById(R.id.hv_header);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
