/*
 * Shows a team's animations and folders in a grid with pull-to-refresh at both ends, loading them
 * page by page from TeamEngine. initDataFragment sets up the refresh listener, schedules the first
 * load, reads teamId from the arguments and handles item clicks. loadTeamAnimsList sends the page
 * and teamId to the engine, then either replaces the shared list behind the adapter or appends to
 * it. The page field is shared by the refresh listener and the error callback, which rolls it back
 * when a later page fails. Tapping an "anim" item opens the player with a JSON id, and tapping a
 * "folder" item opens TeamFolderAnimsActivity.
 */
package com.zendatia.app.me.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.Gson;
import com.zendatia.app.DonghuaPlayerVo;
import com.zendatia.app.R;
import com.zendatia.app.ane.InteractiveContext;
import com.zendatia.app.base.BaseFragment;
import com.zendatia.app.engine.TeamEngine;
import com.zendatia.app.http.callback.HttpCommonCallBack;
import com.zendatia.app.me.activity.TeamFolderAnimsActivity;
import com.zendatia.app.me.adapter.TeamAnimsListAdapter;
import com.zendatia.app.me.bean.TeamAnimsListBean;
import com.zendatia.app.util.BeanFactory;
import com.zendatia.app.util.GsonHelper;
import com.zendatia.app.view.swipy.SwipyRefreshLayout;
import com.zendatia.app.view.swipy.SwipyRefreshLayoutDirection;

import java.util.List;

/**
 * 团队动画下的动画列表
 */
public class TeamAnimationFragment extends BaseFragment {
    private View mTeamAnimation;
    private TeamEngine teamEngine;
    private GridView gv_animation_team;
    private SwipyRefreshLayout swipyRefreshLayout;
    private TeamAnimsListAdapter teamAnimsListAdapter;
    /**
     * Backs the adapter. A page-1 response replaces it and later pages append to it, and the grid
     * only sees appended rows after notifyDataSetChanged.
     */
    private List<TeamAnimsListBean.AnimBean.DataBean> list;
    private String teamId;
    /**
     * Next page to request, starting at 1. A pull from the top resets it, and a pull from the
     * bottom increments it before the request.
     */
    private int page = 1;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        mTeamAnimation = inflater.inflate(R.layout.fragment_team_animation, null);
        return mTeamAnimation;
    }

    @Override
    protected void initFindViewById(View view) {
        gv_animation_team = ((GridView) view.findViewById(R.id.gv_animation_team));
        swipyRefreshLayout = ((SwipyRefreshLayout) view.findViewById(R.id.srl));
    }

    @Override
    public void initDataFragment() {
        teamEngine = BeanFactory.getFactory().getInstance(TeamEngine.class);
        swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A top pull reloads page 1, which makes the response replace the list. Any other
                // direction requests the next page, which is appended. Example: after pages 1 and
                // 2 have loaded, a bottom pull sets page to 3.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    page = 1;
                    loadTeamAnimsList(page);
                } else {
                    page++;
                    loadTeamAnimsList(page);
                }
            }
        });
        // The posted runnable runs only after this method returns on the main thread. By then
        // teamId has already been read from the arguments below, so the first load carries it.
        swipyRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipyRefreshLayout.setRefreshing(true);
                loadTeamAnimsList(page);
            }
        }, 100);
        Bundle bundle = getArguments();
        if (bundle != null) {
            teamId = bundle.getString("teamId");
        }
        gv_animation_team.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes list directly, so list must be the same object the adapter
                // holds. Types other than "anim" and "folder" do nothing.
                String type = list.get(position).getType();
                if (type.equals("anim")) {
                    Gson gson = GsonHelper.getGsonInstance();
                    // The player receives only the item id, serialized to JSON with the shared
                    // Gson instance.
                    DonghuaPlayerVo.Donghua donghua = new DonghuaPlayerVo.Donghua(list.get(position).getId());
                    String tojsonData = gson.toJson(donghua);
                    InteractiveContext.getInstance().callStartDonghuaPlayerActivity(getActivity(), tojsonData);
                } else if (type.equals("folder")) {
                    TeamFolderAnimsActivity.startTeamCartoonActivity(getActivity(), list.get(position).getId(), teamId, list.get(position).getTitle());
                }
            }
        });

    }

    /**
     * page is captured as final so the callback knows which page this response answers, even if
     * the page field changes before it arrives.
     */
    private void loadTeamAnimsList(final int page, String folder_id) {
        teamEngine.loadTeamAnimsList(getActivity(), teamId, folder_id, page, new HttpCommonCallBack<TeamAnimsListBean>() {
            @Override
            public void onResponse(TeamAnimsListBean teamAnimsListBean) {
                // Appends only when an adapter already exists and this is not page 1. A first load
                // or a top refresh builds a new adapter over the response data instead.
                if (teamAnimsListAdapter != null && page != 1) {
                    list.addAll(teamAnimsListBean.getAnim().getData());
                    teamAnimsListAdapter.notifyDataSetChanged();
                } else {
                    list = teamAnimsListBean.getAnim().getData();
                    teamAnimsListAdapter = new TeamAnimsListAdapter(getActivity(), list);
                    gv_animation_team.setAdapter(teamAnimsListAdapter);
                }
                swipyRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Exception error) {
                error.printStackTrace();
                // Rolls back only a failed later page that is still the latest request, so the
                // next bottom pull asks for it again. Example: page 3 fails, the field drops to 2,
                // and the next pull requests 3 again. A stale failure leaves the field alone.
                if (page != 1 && TeamAnimationFragment.this.page == page) {
                    TeamAnimationFragment.this.page--;
                }
                swipyRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Sends an empty folder id. Every load in this fragment goes through this overload.
     */
    private void loadTeamAnimsList(int page) {
        loadTeamAnimsList(page, "");
    }
}
