/*
 * Lists the courses of one organization, given by the org_id extra, and opens a course's topic
 * page on tap. Loading goes through loadEnterpriseCourseList with an end-time cursor. An empty
 * cursor reloads from the start; otherwise the last loaded item's micro timestamp asks for the
 * entries after it. dataBeanList is the one list the adapter holds, so responses clear or extend
 * it in place. The refresh layout's direction also marks the end of the data: an empty page turns
 * pull-up off until a later full reload turns it back on.
 */
package com.zendatia.app.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zendatia.app.R;
import com.zendatia.app.base.StatActivity;
import com.zendatia.app.engine.EnterpriseEngine;
import com.zendatia.app.http.callback.HttpCommonCallBack;
import com.zendatia.app.me.adapter.CourseListAdapter;
import com.zendatia.app.me.bean.CourseListBean;
import com.zendatia.app.util.BeanFactory;
import com.zendatia.app.view.TitleBar;
import com.zendatia.app.view.swipy.SwipyRefreshLayout;
import com.zendatia.app.view.swipy.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

public class TeamPageActivity extends StatActivity
{
    private static final String KEY_ORG_ID = "org_id";
    TitleBar title_bar;
    private ListView listView;
    private CourseListAdapter courseListAdapter;
    private EnterpriseEngine enterpriseEngine;
    private SwipyRefreshLayout swipyRefreshLayout;
    private String orgId;
    /**
     * Created once in initData and never reassigned. The adapter keeps this reference, so the list
     * is changed only through clear and addAll.
     */
    List<CourseListBean.DataBean> dataBeanList;
    private LinearLayout headerView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_page);
        enterpriseEngine = BeanFactory.getFactory().getInstance(EnterpriseEngine.class);
        initView();
        initData();
    }

    private void initView()
    {
        title_bar = (TitleBar) findViewById(R.id.title_bar);
        title_bar.setRightLayoutVisibility(View.GONE);
        title_bar.setLeftLayoutClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.listView);
        swipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.srl);
        swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        headerView = (LinearLayout) View.inflate(this, R.layout.header_team_page, null);
        // Added as a non-selectable header before any adapter is set, so it shifts every item
        // position down by one.
        listView.addHeaderView(headerView, null, false);
    }

    private void initData()
    {
        dataBeanList = new ArrayList<>();
        orgId = getIntent().getStringExtra(KEY_ORG_ID);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Reads the item through parent.getAdapter(), which accounts for the header row,
                // instead of indexing dataBeanList by position.
                CourseListBean.DataBean dataBean = (CourseListBean.DataBean) parent.getAdapter().getItem(position);
                CartoonTopicPageActivity.startCartoonTopicPageActivity(TeamPageActivity.this, dataBean.getCourse_id());
            }
        });

        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction)
            {
                if (direction == SwipyRefreshLayoutDirection.TOP)
                {
                    loadEnterpriseCourseList("");
                } else
                {
                    String timeStamp = "";
                    // With nothing loaded yet the cursor stays empty, so a pull-up then acts as a
                    // full reload.
                    if (dataBeanList != null && dataBeanList.size() > 0)
                    {
                        timeStamp = dataBeanList.get(dataBeanList.size() - 1).getMicro_timestamp();
                    }
                    loadEnterpriseCourseList(timeStamp);
                }
            }
        });
        // Posted after the listener is set, so the first load shows the spinner and starts from an
        // empty cursor.
        swipyRefreshLayout.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                swipyRefreshLayout.setRefreshing(true);
                loadEnterpriseCourseList("");
            }
        }, 100);
    }

    private void loadEnterpriseCourseList(final String endTime)
    {
        enterpriseEngine.loadEnterpriseCourseList(this, orgId, endTime, new HttpCommonCallBack<CourseListBean>()
        {

            @Override
            public void onResponse(CourseListBean courseListBean)
            {
                // An empty end time means a full reload: the old entries are dropped before the
                // new ones are added below.
                if (TextUtils.isEmpty(endTime))
                {
                    dataBeanList.clear();
                    // Only the first response sets the title from the organization name, creates
                    // the adapter, and turns pull-up off if there is no data. Later full reloads
                    // turn pull-up back on instead.
                    if (courseListAdapter == null)
                    {
                        title_bar.setTitle(courseListBean.getName());
                        if (courseListBean.getData() == null || courseListBean.getData().isEmpty())
                        {
                            swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                        }
                        courseListAdapter = new CourseListAdapter(TeamPageActivity.this, dataBeanList);
                        listView.setAdapter(courseListAdapter);
                    } else
                    {
                        swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                    }
                } else
                {
                    // A load-more that brings back nothing means the end was reached, so only
                    // pull-down stays available.
                    if (courseListBean.getData() == null || courseListBean.getData().isEmpty())
                    {
                        swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                    }
                }
                if (courseListBean.getData() != null)
                    dataBeanList.addAll(courseListBean.getData());
                if (courseListAdapter != null)
                    courseListAdapter.notifyDataSetChanged();
                swipyRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Exception e)
            {
                // Only the spinner is stopped; the list and the refresh direction stay as they
                // were.
                e.printStackTrace();
                swipyRefreshLayout.setRefreshing(false);
            }
        });


    }

    /**
     * The id is stored under the same org_id key that initData reads back.
     */
    public static void startTeamPageActivity(Context context, String org_id)
    {
        Intent intent = getNewIntent(context, TeamPageActivity.class);
        intent.putExtra(KEY_ORG_ID, org_id);
        context.startActivity(intent);
    }
}
