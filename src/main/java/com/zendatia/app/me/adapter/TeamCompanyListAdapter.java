/*
 * Lists team entries by a single name line, using item_team_company rows built through the
 * IBaseAdapter base. Each row shows the entry's company, or its nickname when there is no company.
 */
package com.zendatia.app.me.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendatia.app.R;
import com.zendatia.app.base.IBaseAdapter;
import com.zendatia.app.base.superadapter.SuperViewHolder;
import com.zendatia.app.me.bean.TeamListBean;

import java.util.List;

public class TeamCompanyListAdapter extends IBaseAdapter<TeamListBean, TeamCompanyListAdapter.ViewHolder> {

    public TeamCompanyListAdapter(Context context, List<TeamListBean> mDatas) {
        super(context, mDatas);
    }

    @Override
    protected void onBindHolder(ViewHolder holder, int position) {
        TeamListBean personageBeen=this.getItemBean(position);
        // TextUtils.isEmpty treats a null and an empty company the same. With company "" and
        // nickname "abc", the row shows "abc"; with company "xyz", it shows "xyz".
        String company = TextUtils.isEmpty(personageBeen.getCompany()) ? personageBeen.getNickname() :personageBeen.getCompany();
        holder.tv_team_name.setText(company);
    }

    @Override
    protected ViewHolder onCreateHolder(int position, ViewGroup parent) {
        View view = View.inflate(mContext, R.layout.item_team_company, null);
        return new ViewHolder(view);
    }

    /**
     * Caches the only text view in the row when the row is created.
     */
    static class ViewHolder extends SuperViewHolder {
        public TextView tv_team_name;

        ViewHolder(View view) {
            super(view);
            tv_team_name = (TextView) view.findViewById(R.id.tv_team_name);
        }
    }
}
