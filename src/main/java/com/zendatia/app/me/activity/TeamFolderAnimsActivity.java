/*
 * Shows the contents of one team folder in a grid, pages them in from TeamEngine, and on tap opens
 * either a player or a nested folder. onCreate builds the views and then reads teamId, folderId
 * and folderName from the intent extras. The first load is posted 100 ms later, so the ids it
 * needs are already set. Pull-down, pull-up and the first load all go through loadTeamAnimsList,
 * which shares the page counter, the list and the adapter with the click handler. Folders re-enter
 * this same activity through startTeamCartoonActivity, keeping the team id.
 */
package com.zendatia.app.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.Gson;
import com.zendatia.app.DonghuaPlayerVo;
import com.zendatia.app.R;
import com.zendatia.app.ane.InteractiveContext;
import com.zendatia.app.base.StatActivity;
import com.zendatia.app.engine.TeamEngine;
import com.zendatia.app.http.callback.HttpCommonCallBack;
import com.zendatia.app.me.adapter.TeamAnimsListAdapter;
import com.zendatia.app.me.bean.TeamAnimsListBean;
import com.zendatia.app.util.BeanFactory;
import com.zendatia.app.util.GsonHelper;
import com.zendatia.app.view.TitleBar;
import com.zendatia.app.view.swipy.SwipyRefreshLayout;
import com.zendatia.app.view.swipy.SwipyRefreshLayoutDirection;

import java.util.List;

public class TeamFolderAnimsActivity extends StatActivity
{
    private static final String TEAM_CARTOON_INTENT_PARAMS_TEAMID = "teamId";
    private static final String TEAM_CARTOON_INTENT_PARAMS_FOLDER_ID = "folderId";
    private static final String TEAM_CARTOON_INTENT_PARAMS_FOLDER_NAME = "folderName";
    private String teamId;
    private String folderId;
    private String folderName;
    private TitleBar title_bar;
    private GridView gv_animation_team;
    private List<TeamAnimsListBean.AnimBean.DataBean> list;
    private TeamAnimsListAdapter teamAnimsListAdapter;
    private TeamEngine teamEngine;
    /**
     * Page of the latest request, starting at 1. Pull-down resets it, pull-up raises it, and a
     * failed pull-up may roll it back.
     */
    private int page = 1;

    private SwipyRefreshLayout swipyRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_anims);
        teamEngine = BeanFactory.getFactory().getInstance(TeamEngine.class);
        initView();
        initData();
    }

    private void initView()
    {
        title_bar = (TitleBar) findViewById(R.id.title_bar);
        gv_animation_team = (GridView) findViewById(R.id.gv_animation_team);

        swipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.srl);
        // BOTH lets one listener handle pull-down to reload and pull-up to fetch the next page.
        swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction)
            {
                if (direction == SwipyRefreshLayoutDirection.TOP)
                {
                    page = 1;
                    loadTeamAnimsList(page, folderId);
                } else
                {
                    // Raised before the request so repeated pull-ups walk forward; at page 2 a
                    // pull-up asks for page 3, and onError may undo this.
                    page++;
                    loadTeamAnimsList(page, folderId);
                }
            }
        });

        // Runs after onCreate has finished, so initData has already filled teamId and folderId,
        // which the request reads.
        swipyRefreshLayout.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                swipyRefreshLayout.setRefreshing(true);
                loadTeamAnimsList(page, folderId);
            }
        }, 100);

        gv_animation_team.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Each entry is either an animation or a subfolder; other type values do nothing
                // on tap.
                String type = list.get(position).getType();
                if (type.equals("anim"))
                {
                    Gson gson = GsonHelper.getGsonInstance();
                    // Only the item id is wrapped in a Donghua and passed to the player launch as
                    // JSON.
                    DonghuaPlayerVo.Donghua donghua = new DonghuaPlayerVo.Donghua(list.get(position).getId());
                    String tojsonData = gson.toJson(donghua);
                    InteractiveContext.getInstance().callStartDonghuaPlayerActivity(TeamFolderAnimsActivity.this, tojsonData);
                } else if (type.equals("folder"))
                {
                    // Opens another instance of this activity for the subfolder, under the same
                    // team and titled with the item's title.
                    TeamFolderAnimsActivity.startTeamCartoonActivity(TeamFolderAnimsActivity.this, list.get(position).getId(), teamId, list.get(position).getTitle());
                }
            }
        });

        title_bar.setLeftLayoutClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    private void initData()
    {

        teamId = getIntent().getExtras().getString("teamId");
        folderId = getIntent().getExtras().getString("folderId");
        folderName = getIntent().getExtras().getString("folderName");
        title_bar.setTitle(folderName);

    }

    /**
     * The final page parameter shadows the field, so the callbacks can compare the page this
     * request asked for with the field's current value.
     */
    private void loadTeamAnimsList(final int page, String folder_id)
    {
        teamEngine.loadTeamAnimsList(this, teamId, folder_id, page, new HttpCommonCallBack<TeamAnimsListBean>()
        {
            @Override
            public void onResponse(TeamAnimsListBean teamAnimsListBean)
            {
                // A first page, or the first response of all, replaces the list with the
                // response's own list, which the new adapter then holds. Later pages append into
                // that same list, so the adapter only needs notifying.
                if (teamAnimsListAdapter == null || page == 1)
                {
                    list = teamAnimsListBean.getAnim().getData();
                    teamAnimsListAdapter = new TeamAnimsListAdapter(TeamFolderAnimsActivity.this, list);
                    gv_animation_team.setAdapter(teamAnimsListAdapter);
                } else
                {
                    list.addAll(teamAnimsListBean.getAnim().getData());
                    teamAnimsListAdapter.notifyDataSetChanged();
                }
                swipyRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Exception e)
            {
                e.printStackTrace();
                // Rolls back only if this failed request is still the latest one. If page 3 fails
                // while the field is 3, the field goes back to 2 and the next pull-up asks for 3
                // again. A reload that already set the field to 1 is left alone.
                if (page > 1 && TeamFolderAnimsActivity.this.page == page)
                {
                    TeamFolderAnimsActivity.this.page = page - 1;
                }
                swipyRefreshLayout.setRefreshing(false);
            }
        });
    }


    /**
     * The argument order is folder id first, then team id.
     */
    public static void startTeamCartoonActivity(Context context, String folderId, String teamId, String folderName)
    {
        Intent intent = new Intent(context, TeamFolderAnimsActivity.class);
        intent.putExtra(TEAM_CARTOON_INTENT_PARAMS_TEAMID, teamId);
        intent.putExtra(TEAM_CARTOON_INTENT_PARAMS_FOLDER_ID, folderId);
        intent.putExtra(TEAM_CARTOON_INTENT_PARAMS_FOLDER_NAME, folderName);
        context.startActivity(intent);
    }
}
