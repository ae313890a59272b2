/*
 * Shows the user's organizations as a paged list with pull-to-refresh at the top and load-more at
 * the bottom, and opens a team page when a row is tapped. onCreate gets the engine and wires the
 * views, and initData registers the refresh listener and schedules the first load. Every load goes
 * through loadOrganizationList, which requests the page held in currentPage and merges the result
 * into mDataBeanList, the single list the adapter displays. Bottom loading is switched off when a
 * later page comes back empty and switched back on when page 1 is reloaded.
 */
package com.zendatia.app.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zendatia.app.R;
import com.zendatia.app.base.StatActivity;
import com.zendatia.app.engine.EnterpriseEngine;
import com.zendatia.app.http.callback.HttpCommonCallBack;
import com.zendatia.app.me.adapter.OrganizationListAdapter;
import com.zendatia.app.me.bean.OrganizationListBean;
import com.zendatia.app.util.BeanFactory;
import com.zendatia.app.view.TitleBar;
import com.zendatia.app.view.swipy.SwipyRefreshLayout;
import com.zendatia.app.view.swipy.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的团队信息列表
 */
public class MyTeamsListActivity extends StatActivity {
    private ListView listView;
    /**
     * 1-based page index: a top pull resets it to 1, a bottom pull increments it before loading,
     * and onError steps it back so a failed load-more is retried with the same page number.
     */
    private int currentPage = 1;
    private SwipyRefreshLayout swipyRefreshLayout;
    TitleBar title_bar;
    private EnterpriseEngine enterpriseEngine;
    private OrganizationListAdapter organizationListAdapter;

    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place
     * rather than replaced, and the adapter picks up changes on notifyDataSetChanged.
     */
    private List<OrganizationListBean.DataBean> mDataBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_teams_list);
        enterpriseEngine = BeanFactory.getFactory().getInstance(EnterpriseEngine.class);
        initView();
        initData();
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.listView);
        title_bar = (TitleBar) findViewById(R.id.title_bar);
        title_bar.setRightLayoutVisibility(View.GONE);
        title_bar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        swipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.srl);
        // Pulls from both the top and the bottom are allowed at start; loadOrganizationList
        // narrows this to TOP when no more pages remain.
        swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
    }

    private void initData(){
        title_bar.setTitle("我的团队");
        mDataBeanList = new ArrayList<>();
        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Any direction other than TOP is treated as load-more.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    currentPage = 1;
                } else {
                    currentPage++;
                }
                loadOrganizationList();
            }
        });
        // The first load runs 100 ms later through the layout's message queue and shows the
        // spinner as though the user had pulled.
        swipyRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipyRefreshLayout.setRefreshing(true);
                loadOrganizationList();
            }
        }, 100);
    }

    private void loadOrganizationList() {
        // The callback reads currentPage when the response arrives, not when the request was sent,
        // so a second pull before the first response returns changes which branch runs.
        enterpriseEngine.loadOrganizationList(this, currentPage, new HttpCommonCallBack<OrganizationListBean>() {
            @Override
            public void onResponse(OrganizationListBean organizationListBean) {
                List<OrganizationListBean.DataBean> dataBeanList = organizationListBean.getData();
                if (currentPage == 1) {
                    mDataBeanList.clear();
                    // The adapter is created only on the first page-1 response; if that first page
                    // is already empty, bottom loading is disabled straight away.
                    if (organizationListAdapter == null) {
                        if (dataBeanList == null || dataBeanList.isEmpty()) {
                            swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                        }
                        organizationListAdapter = new OrganizationListAdapter(MyTeamsListActivity.this, mDataBeanList);
                        listView.setAdapter(organizationListAdapter);
                    } else {
                        // A later page-1 reload re-enables bottom loading whether or not the new
                        // data is empty.
                        swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                    }
                } else {
                    // An empty later page marks the end of the list, leaving only top refresh.
                    if (dataBeanList == null || dataBeanList.isEmpty()) {
                        swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                    }
                }
                // Null data adds nothing, but the adapter is still notified and the spinner is
                // still stopped.
                if (dataBeanList != null) {
                    mDataBeanList.addAll(dataBeanList);
                }
                if (organizationListAdapter != null) {
                    organizationListAdapter.notifyDataSetChanged();
                }
                swipyRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Exception e) {
                // Example: a bottom pull moves the page from 2 to 3; if that request fails it goes
                // back to 2, so the next bottom pull asks for 3 again, and page 1 never drops
                // below 1.
                if (currentPage > 1) currentPage--;
                swipyRefreshLayout.setRefreshing(false);
                e.printStackTrace();
            }
        });
        // The item listener is set again on every load; position indexes mDataBeanList directly,
        // which relies on the list view having no header rows.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String orgId = mDataBeanList.get(position).getOrg_id();
                TeamPageActivity.startTeamPageActivity(MyTeamsListActivity.this, orgId);
            }
        });
    }

    public static void startMyTeamsListActivity(Context context) {
        Intent intent = getNewIntent(context, MyTeamsListActivity.class);
        context.startActivity(intent);
    }
}
