/*
 * Shows user search hits as rows with an avatar, VIP badge, nickname and certification line, each
 * read from the hit's _source. Rows are inflated without a parent, and Holder looks up the three
 * views once per row.
 */
package com.zendatia.app.application.circle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendatia.app.R;
import com.zendatia.app.application.circle.bean.SearchResultUserBean;
import com.zendatia.app.base.IBaseAdapter;
import com.zendatia.app.base.superadapter.SuperViewHolder;
import com.zendatia.app.util.user.UserUtil;
import com.zendatia.app.view.HeaderView;

import java.util.List;

public class SearchUserResultAdapter extends IBaseAdapter<SearchResultUserBean.HitsBeanX.HitsBean, SearchUserResultAdapter.Holder> {

    public SearchUserResultAdapter(Context context, List<SearchResultUserBean.HitsBeanX.HitsBean> dataList) {
        super(context, dataList);
    }

    @Override
    protected void onBindHolder(Holder holder, final int position) {

        SearchResultUserBean.HitsBeanX.HitsBean itemBean = getItemBean(position);
        holder.hv_header.loadHeader(itemBean.get_source().getAvatar_middle());
        // role_type sets the badge level here. Together with intro and official_intro, it also
        // decides the certification text that UserUtil picks.
        holder.hv_header.setVipLevel(itemBean.get_source().getRole_type());
        holder.tv_user_name.setText(itemBean.get_source().getNickname());
        holder.tv_certification.setText(UserUtil.getShowVerification(itemBean.get_source().getRole_type(),itemBean.get_source().getIntro(),itemBean.get_source().getOfficial_intro()));
    }

    @Override
    protected Holder onCreateHolder(int position, ViewGroup parent) {

        return new Holder(View.inflate(mContext, R.layout.item_search_user_result, null));
    }

    public static class Holder extends SuperViewHolder {

        public HeaderView hv_header;
        public TextView tv_user_name;
        public TextView tv_certification;

        public Holder(View itemView) {
            super(itemView);
            // The lookups use the holder's own findViewById inherited from SuperViewHolder, not
            // itemView directly.
            hv_header = (HeaderView) findViewById(R.id.hv_header);
            tv_user_name = (TextView) findViewById(R.id.tv_user_name);
            tv_certification= (TextView) findViewById(R.id.tv_certification);
        }
    }

}
