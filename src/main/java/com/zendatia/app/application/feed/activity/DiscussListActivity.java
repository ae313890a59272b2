/*
 * Shows a pull-to-refresh list of discussion feeds, either the current user's own (page type 0,
 * filtered by uid) or the whole discussion area (page type 1, empty uid). Shortly after creation
 * it shows the cached list, read on a background thread, then requests the first page from the
 * network. A first page replaces both the list and the cache, while pulling up requests older
 * items keyed by the last item's micro timestamp and appends them. Subscribe handlers patch the
 * same in-memory list the adapter shares, and emptyTip then switches between the list and the
 * empty-state views.
 */
package com.zendatia.app.application.feed.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.zendatia.app.PikApplication;
import com.zendatia.app.R;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.application.feed.adapter.DiscussListAdapter;
import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.base.StatActivity;
import com.zendatia.app.data.eventbus.DeleteFeedNotify;
import com.zendatia.app.data.eventbus.FeedCommentNotify;
import com.zendatia.app.data.eventbus.FeedLikeNotify;
import com.zendatia.app.data.eventbus.PublishPicTextSuccess;
import com.zendatia.app.data.eventbus.VisitFeedNotify;
import com.zendatia.app.db.MyDatabase;
import com.zendatia.app.db.dao.FeedBeanDao;
import com.zendatia.app.engine.FeedsEngine;
import com.zendatia.app.http.callback.HttpCommonCallBack;
import com.zendatia.app.util.BeanFactory;
import com.zendatia.app.util.StatisticsHelper;
import com.zendatia.app.util.preference.DataPreferenceHelper;
import com.zendatia.app.view.NoContentView;
import com.zendatia.app.view.TitleBar;
import com.zendatia.app.view.swipy.SwipyRefreshLayout;
import com.zendatia.app.view.swipy.SwipyRefreshLayoutDirection;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：讨论列表页
 */
public class DiscussListActivity extends StatActivity {

    /**
     * Built once, on the first showDiscussListUi call with an empty endTime, and null before that.
     * Later calls only notify it.
     */
    private DiscussListAdapter discussListAdapter;
    private ListView listView;
    /**
     * The one list the adapter displays. It is cleared and refilled in place rather than replaced,
     * so the adapter keeps seeing the same object.
     */
    private List<FeedBean> mFeedList;
    private SwipyRefreshLayout swipyRefreshLayout;
    private ImageView iv_start_edit_discuss;
    private NoContentView ncv;
    private Button btn_start_discuss;
    private RelativeLayout rl_start_discuss;
    private FeedsEngine feedsEngine;

    //滚动标志
    private boolean scrollFlag = false;
    //最后可见条目的索引
    private int lastVisibleItemPosition = 0;
    //用户Id
    private String uid;
    //0,我的讨论页 1 讨论页
    private int pageType;
    /**
     * Key of the int extra written by startDiscussListActivity and read in initData.
     */
    private static final String KEY_PAGE_TYPE = "pageType";
    private static final int KEY_PAGE_TYPE_MY_LIST = 0;
    private static final int KEY_PAGE_TYPE_LIST = 1;
    TitleBar title_bar;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discuss_list);
        initView();
        initData();
    }

    /**
     * 描述：控件初始化
     */
    private void initView() {
        title_bar =(TitleBar)findViewById(R.id.title_bar);
        listView = (ListView) findViewById(R.id.list_refresh);
        swipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.srl);

        iv_start_edit_discuss = (ImageView) findViewById(R.id.iv_start_edit_discuss);
        ncv = (NoContentView) findViewById(R.id.ncv);
        btn_start_discuss = (Button) findViewById(R.id.btn_start_discuss);
        rl_start_discuss = (RelativeLayout) findViewById(R.id.rl_start_discuss);

        ncv.setData(PikApplication.getInstance().getString(R.string.no_content_text_my_discuss_feed),
                2,
                2);

        title_bar.setRightLayoutVisibility(View.GONE);
        title_bar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DiscussListActivity.this.finish();
            }
        });



        // BOTH allows pull-down refresh and pull-up paging. showDiscussListUi narrows this to TOP
        // when there is nothing more to load.
        swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Touch scrolling fades the floating edit icon out and hides it when the fade
                // ends, and returning to idle fades it back in and shows it. The fling state
                // matches neither case, so the icon stays as it was.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        Animation alphaIn = AnimationUtils.loadAnimation(DiscussListActivity.this,
                                R.anim.alpha_in);
                        iv_start_edit_discuss.startAnimation(alphaIn);
                        alphaIn.setAnimationListener(new Animation.AnimationListener() {
                            public void onAnimationStart(Animation animation) {
                            }

                            public void onAnimationRepeat(Animation animation) {
                            }

                            public void onAnimationEnd(Animation animation) {
                                iv_start_edit_discuss.setVisibility(View.VISIBLE);
                            }
                        });
                        break;
                    case  AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        Animation alphaOut = AnimationUtils.loadAnimation(DiscussListActivity.this,
                                R.anim.alpha_out);
                        iv_start_edit_discuss.startAnimation(alphaOut);
                        alphaOut.setAnimationListener(new Animation.AnimationListener() {
                            public void onAnimationStart(Animation animation) {
                            }

                            public void onAnimationRepeat(Animation animation) {
                            }

                            public void onAnimationEnd(Animation animation) {
                                iv_start_edit_discuss.setVisibility(View.GONE);
                            }
                        });
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }


    /**
     * 描述：数据初始化
     */
    private void initData() {
        feedsEngine = BeanFactory.getFactory().getInstance(FeedsEngine.class);
        mFeedList = new ArrayList<>();
        uid = UserInfoData.getCurrentUid();
        // getInt returns 0, the user's own list, if the bundle lacks this key.
        pageType = getIntent().getExtras().getInt(KEY_PAGE_TYPE);
        if (pageType == KEY_PAGE_TYPE_MY_LIST) {
            title_bar.setTitle("我发起的讨论");
            StatisticsHelper.statisticsNum("MY_DISCUSSION_PAGE");
        } else if (pageType == KEY_PAGE_TYPE_LIST) {
            title_bar.setTitle("讨论区");
            StatisticsHelper.statisticsNum("DISCUSSION_PAGE");
        }

        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (direction == SwipyRefreshLayoutDirection.TOP) {//下拉获取最新数据
                    if (pageType == KEY_PAGE_TYPE_MY_LIST) {
                        loadDiscussList("", uid);
                    } else if (pageType == KEY_PAGE_TYPE_LIST) {
                        loadDiscussList("", "");
                    }

                } else {//上拉加载更多
                    // Load more uses the last shown item's micro timestamp as the end time. With
                    // an empty list it stays empty, so loadDiscussList and showDiscussListUi
                    // handle the reply as a first page: the cache is overwritten and the list
                    // replaced.
                    String timeStamp = "";
                    if (mFeedList != null && mFeedList.size() > 0) {
                        timeStamp = mFeedList.get(mFeedList.size() - 1).getMicro_timestamp();
                    }
                    if (pageType == KEY_PAGE_TYPE_MY_LIST) {
                        loadDiscussList(timeStamp, uid);
                    } else if (pageType == KEY_PAGE_TYPE_LIST) {
                        loadDiscussList(timeStamp, "");
                    }
                }
            }
        });
        //延时刷新
        swipyRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The spinner is turned on by hand because this load is not started by a user
                // pull. showDiscussListUi turns it off as soon as the cache is shown, before the
                // network reply arrives.
                swipyRefreshLayout.setRefreshing(true);
                //先读取数据库缓存，再请求网络数据
                new AsyncTask<Void, Void, List<FeedBean>>() {
                    @Override
                    protected List<FeedBean> doInBackground(Void... params) {
                        List<FeedBean> feedBeanList = getDiscussListFromDatabase();
                        return feedBeanList;
                    }

                    @Override
                    protected void onPostExecute(List<FeedBean> feedBeanList) {
                        // An empty endTime makes this a replace. Since the adapter is still null,
                        // it is created here from cached data.
                        showDiscussListUi(feedBeanList, "");
                        if (pageType == KEY_PAGE_TYPE_MY_LIST) {
                            loadDiscussList("", uid);
                        } else if (pageType == KEY_PAGE_TYPE_LIST) {
                            loadDiscussList("", "");
                        }
                    }
                }.execute();
            }
        }, 100);


        listView.setItemsCanFocus(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mFeedList directly because the adapter is built on that list.
                FeedPicAndTextActivity.startFeedPicAndTextActivity(DiscussListActivity.this, mFeedList.get(position).getFeed_id());
            }
        });

        // Both ways to start a discussion, this floating icon and the empty-state button, log a
        // page-specific statistic and open the same publish screen.
        iv_start_edit_discuss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0,我的讨论页 1 讨论页
                if (pageType == KEY_PAGE_TYPE_MY_LIST) {
                    StatisticsHelper.statistics("MY_DISCUSSION_DETAIL", "点击", "我的讨论页发起讨论");
                } else if (pageType == KEY_PAGE_TYPE_LIST) {
                    StatisticsHelper.statistics("DISCUSSION_DETAIL", "点击", "讨论区发起讨论");
                }
                PublishPicAndTextActivity.startPublishPicAndTextActivity(DiscussListActivity.this);
            }
        });

        btn_start_discuss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 0,我的讨论页 1 讨论页
                if (pageType == KEY_PAGE_TYPE_MY_LIST) {
                    StatisticsHelper.statistics("MY_DISCUSSION_DETAIL", "点击", "我的讨论页发起讨论");
                } else if (pageType == KEY_PAGE_TYPE_LIST) {
                    StatisticsHelper.statistics("DISCUSSION_DETAIL", "点击", "讨论区发起讨论");
                }
                PublishPicAndTextActivity.startPublishPicAndTextActivity(DiscussListActivity.this);
            }
        });
    }

    /**
     * 描述：保存到本地
     */
    private void saveDatabase(List<FeedBean> feedBeanList) {
        FeedBeanDao feedBeanDao = MyDatabase.getInstance().getFeedBeanDao();
        // A null or empty reply returns early, so the previous cached rows and their stored IDs
        // stay as they were.
        if (feedBeanList == null || feedBeanList.isEmpty()) {
            return;
        } else {
            List<String> originDiscussFeedIds;
            if (pageType == KEY_PAGE_TYPE_MY_LIST) {
                originDiscussFeedIds = DataPreferenceHelper.getInstance().getMyDiscussFeedIds();
            } else {
                originDiscussFeedIds = DataPreferenceHelper.getInstance().getDiscussFeedIds();
            }
            // Rows are deleted by the ID list saved last time, then the new ID list is saved, so
            // the previous first page of this page type is dropped before the new one is inserted.
            feedBeanDao.deleteFeedList(originDiscussFeedIds);
            List<String> discussFeedIds = new ArrayList<>();
            for (FeedBean feedBean : feedBeanList) {
                discussFeedIds.add(feedBean.getFeed_id());
            }
            if (pageType == KEY_PAGE_TYPE_MY_LIST) {
                DataPreferenceHelper.getInstance().saveMyDiscussFeedIds(discussFeedIds);
            } else if (pageType == KEY_PAGE_TYPE_LIST) {
                DataPreferenceHelper.getInstance().saveDiscussFeedIds(discussFeedIds);
            }
            feedBeanDao.proxyInsertFeedBeanList(feedBeanList);
        }
    }

    /**
     * 描述：从数据库读出数据
     */
    private List<FeedBean> getDiscussListFromDatabase() {
        List<FeedBean> feedBeanList = new ArrayList<>();
        FeedBeanDao feedBeanDao = MyDatabase.getInstance().getFeedBeanDao();
        List<String> discussFeedIds = null;
        if (pageType == KEY_PAGE_TYPE_MY_LIST) {
            discussFeedIds = DataPreferenceHelper.getInstance().getMyDiscussFeedIds();
        } else if (pageType == KEY_PAGE_TYPE_LIST) {
            discussFeedIds = DataPreferenceHelper.getInstance().getDiscussFeedIds();
        }
        // Without stored IDs no query runs and the new empty list is returned.
        if (discussFeedIds != null && !discussFeedIds.isEmpty()) {
            feedBeanList = feedBeanDao.proxyQueryFeedBeanList(discussFeedIds);
        }
        return feedBeanList;
    }

    /**
     * endTime is final so the callback can tell a first page (empty) from a load-more page.
     */
    private void loadDiscussList(final String endTime, String uid) {
        feedsEngine.getArticleList(this, endTime, uid, new HttpCommonCallBack<List<FeedBean>>(new TypeToken<List<FeedBean>>() {
        }) {
            @Override
            public void onResponse(List<FeedBean> response) {
                // Only first pages are cached, so the cache holds the newest page and not
                // everything the user paged through.
                if (TextUtils.isEmpty(endTime)) {
                    saveDatabase(response);
                }
                showDiscussListUi(response, endTime);
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                // On failure the list is left unchanged; only the spinner and the empty-state
                // views are updated.
                swipyRefreshLayout.setRefreshing(false);
                emptyTip();
            }
        });
    }

    private void showDiscussListUi(List<FeedBean> response, String endTime) {
        // An empty endTime means replace, so the list is cleared before the reply is added.
        if (TextUtils.isEmpty(endTime)) {
            mFeedList.clear();
            if (discussListAdapter == null) {
                // On the first build, an empty reply turns off pull-up paging. At startup, an
                // empty cache sets TOP here; the network first page then finds the adapter already
                // built and restores BOTH, whatever it returned.
                if (response == null || response.isEmpty()) {
                    swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                }
                discussListAdapter = new DiscussListAdapter(DiscussListActivity.this, mFeedList);
                listView.setAdapter(discussListAdapter);
            } else {
                swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
            }

        } else {
            // A load-more page that came back empty or null means there are no older items, so
            // only pull-down stays.
            if (response == null || response.isEmpty()) {
                swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
            }
        }

        // A null reply adds nothing, but after a replace the list is already cleared, so the
        // screen goes empty.
        if (response != null) {
            mFeedList.addAll(response);
        }

        if (discussListAdapter != null) {
            discussListAdapter.notifyDataSetChanged();
        }
        // Every path ends by stopping the spinner and recomputing the empty state.
        swipyRefreshLayout.setRefreshing(false);
        emptyTip();
    }


    /**
     * 描述：页面跳转
     */
    public static void startDiscussListActivity(Context contxt, int pageType) {
        // Stores pageType under KEY_PAGE_TYPE so initData can choose the list, title and
        // statistics.
        Intent intent = getNewIntent(contxt, DiscussListActivity.class);
        intent.putExtra(KEY_PAGE_TYPE, pageType);
        contxt.startActivity(intent);
    }


    //-----------------------------    EventBus  ----------------------------//
// 在ui线程执行
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeleteFeedNotify deleteFeedNotify) {
        String feedId = deleteFeedNotify.getFeedId();
        // Removes only the first item with that feed ID; nothing changes if none matches.
        for (int i = 0; i < mFeedList.size(); i++) {
            if (mFeedList.get(i).getFeed_id().equals(feedId)) {
                mFeedList.remove(i);
                break;
            }
        }
        discussListAdapter.notifyDataSetChanged();
        emptyTip();
    }

    // 在ui线程执行
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FeedLikeNotify feedLikeNotify) {
        String feedId = feedLikeNotify.getFeedId();
        for (int i = 0; i < mFeedList.size(); i++) {
            if (mFeedList.get(i).getFeed_id().equals(feedId)) {
                // Sets the like flag and moves the count by one in the matching direction, for the
                // first match only.
                if (feedLikeNotify.isAdd()) {
                    mFeedList.get(i).setIs_like(true);
                    mFeedList.get(i).setLike_count(mFeedList.get(i).getLike_count() + 1);
                } else {
                    mFeedList.get(i).setIs_like(false);
                    mFeedList.get(i).setLike_count(mFeedList.get(i).getLike_count() - 1);
                }
                break;
            }
        }
        discussListAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing until the adapter exists, so no empty view shows during the first cache read.
     * An empty list shows the empty view and start button and hides the floating icon; otherwise
     * the reverse happens.
     */
    private void emptyTip() {
        if (discussListAdapter != null) {
            if (discussListAdapter.isEmpty()) {
                ncv.setVisibility(View.VISIBLE);
                rl_start_discuss.setVisibility(View.VISIBLE);
                iv_start_edit_discuss.setVisibility(View.GONE);
            } else {
                ncv.setVisibility(View.GONE);
                rl_start_discuss.setVisibility(View.GONE);
                iv_start_edit_discuss.setVisibility(View.VISIBLE);

            }
        }
    }

    //在ui线程执行
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PublishPicTextSuccess publishPicTextSuccess) {
        FeedBean feedBean = publishPicTextSuccess.getFeedBean();
        // New feeds go after the leading pinned ones. For [pinned, pinned, normal], startPosition
        // becomes 2; if the list is empty or all pinned, it stays at size and the feed is
        // appended.
        int startPosition = mFeedList.size();
        for (int i = 0; i < mFeedList.size(); i++) {
            if (!mFeedList.get(i).isTop()) {
                startPosition = i;
                break;
            }
        }
        mFeedList.add(startPosition, feedBean);
        discussListAdapter.notifyDataSetChanged();
        emptyTip();
    }

    //在ui线程执行
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FeedCommentNotify feedCommentNotify) {
        LogUtil.i("test", "圈界面收到评论通知！！");
        String feedId = feedCommentNotify.getFeedId();
        for (int i = 0; i < mFeedList.size(); i++) {
            FeedBean feedBean = mFeedList.get(i);
            if (feedBean.getFeed_id().equals(feedId)) {
                // Adds the reported number of new comments, not just one, to the first matching
                // feed.
                feedBean.setComment_count(feedBean.getComment_count() + feedCommentNotify.getAddCommentNum());
                LogUtil.i("test", "对应帖子评论数改变：" + feedBean.getComment_count());
                break;
            }
        }

        discussListAdapter.notifyDataSetChanged();
    }

    //在ui线程执行
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VisitFeedNotify visitFeedNotify) {
        String feedId = visitFeedNotify.getFeedId();
        for (int i = 0; i < mFeedList.size(); i++) {
            FeedBean feedBean = mFeedList.get(i);
            if (feedBean.getFeed_id().equals(feedId)) {
                // Each visit event adds one visit to the first matching feed.
                feedBean.setVisit_count(feedBean.getVisit_count() + 1);
                break;
            }
        }
        discussListAdapter.notifyDataSetChanged();
    }
}
