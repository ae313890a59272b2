/*
 * Lists the user's teams and opens a team's folder screen when one is tapped. initDataFragment
 * asks TeamEngine for the list, and the callback stores it in mList and builds the adapter. The
 * click listener reads the same mList by position and passes an empty folder id, the team's oid
 * and its company name to TeamFolderAnimsActivity.
 */
package com.zendatia.app.me.fragment;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.zendatia.app.R;
import com.zendatia.app.base.BaseFragment;
import com.zendatia.app.engine.TeamEngine;
import com.zendatia.app.http.callback.HttpCommonCallBack;
import com.zendatia.app.me.activity.TeamFolderAnimsActivity;
import com.zendatia.app.me.adapter.TeamCompanyListAdapter;
import com.zendatia.app.me.bean.TeamListBean;
import com.zendatia.app.util.BeanFactory;

import java.util.List;

/**
 * 团队动画下的企业团队列表
 */
public class TeamCompanyListFragment extends BaseFragment {
    private View mTeamCompanyList;
    private FragmentManager fm;
    private FragmentTransaction ft;
    private List<TeamListBean> mList;
    private TeamEngine teamEngine;
    private ListView listView;


    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        mTeamCompanyList = inflater.inflate(R.layout.fragment_team_company_list, null);
        return mTeamCompanyList;
    }

    @Override
    protected void initFindViewById(View view) {
        listView = ((ListView) view.findViewById(R.id.listView));
    }

    @Override
    public void initDataFragment() {
        fm = getFragmentManager();

        /**获取团队列表*/
        teamEngine = BeanFactory.getFactory().getInstance(TeamEngine.class);
        // The anonymous TypeToken subclass keeps the full generic type List<TeamListBean>, which
        // erasure would otherwise drop, and hands it to the callback. On failure the error is only
        // printed and no adapter is set.
        teamEngine.loadTeamList(getActivity(), new HttpCommonCallBack<List<TeamListBean>>(new TypeToken<List<TeamListBean>>() {
        }) {
            @Override
            public void onResponse(List<TeamListBean> list) {
                // Kept so that click positions can be mapped back to beans. It stays null until
                // this response arrives.
                mList = list;
                TeamCompanyListAdapter teamCompanyListAdapter = new TeamCompanyListAdapter(getActivity(), list);
                listView.setAdapter(teamCompanyListAdapter);
            }

            @Override
            public void onError(Exception error) {
                error.printStackTrace();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions match mList because the adapter was built over the same list.
                TeamListBean teamListBean = mList.get(position);

                // Passes an empty folder id, the same value TeamAnimationFragment sends for its
                // loads, and uses the team's oid as the team id.
                TeamFolderAnimsActivity.startTeamCartoonActivity(getActivity(), "", teamListBean.getOid(), teamListBean.getCompany());

            }
        });
    }
}
