/*
 * Lists teams for the "me" section, one row per DataBean with the team name and a member-count
 * line. Rows come from item_my_teams_list through the IBaseAdapter base, which creates holders in
 * onCreateHolder and fills them in onBindHolder.
 */
package com.zendatia.app.me.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendatia.app.R;
import com.zendatia.app.base.IBaseAdapter;
import com.zendatia.app.base.superadapter.SuperViewHolder;
import com.zendatia.app.me.bean.OrganizationListBean;

import java.util.List;

public class OrganizationListAdapter extends IBaseAdapter<OrganizationListBean.DataBean, OrganizationListAdapter.ViewHolder> {

    public OrganizationListAdapter(Context context, List<OrganizationListBean.DataBean> mDatas) {
        super(context, mDatas);
    }

    @Override
    protected void onBindHolder(ViewHolder holder, int position) {
        OrganizationListBean.DataBean teamBean=this.getItemBean(position);
        holder.tv_team_name.setText(teamBean.getName());
        // The count is turned into text and given a members label; a member_count of 12 shows
        // "成员：12".
        holder.tv_team_num.setText("成员："+String.valueOf(teamBean.getMember_count()));
    }

    @Override
    protected ViewHolder onCreateHolder(int position, ViewGroup parent) {
        View view = View.inflate(mContext, R.layout.item_my_teams_list, null);
        return new ViewHolder(view);
    }

    /**
     * Holds the two text views, looked up once when the row is created.
     */
    static class ViewHolder extends SuperViewHolder {
        public TextView tv_team_name;
        public TextView tv_team_num;

        ViewHolder(View view) {
            super(view);
            tv_team_name = (TextView) view.findViewById(R.id.tv_team_name);
            tv_team_num = (TextView) view.findViewById(R.id.tv_team_num);
        }
    }
}
