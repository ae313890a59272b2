/*
 * Shows the newest-feeds list, first from a locally cached first page and then from the network,
 * with pull-down to reload and pull-up to load more. initDataFragment reads the cached page off
 * the main thread, shows it, then calls loadNewAnim, whose results go through showTheNewestUi into
 * the shared mResult list behind the adapter. An empty timestamp means a first page that replaces
 * the list and refreshes the cache; a non-empty one is a paging cursor whose page is appended.
 * Event-bus handlers patch likes, deletions and comment counts in place. needRefresh reloads when
 * the logged-in uid differs from the one saved earlier, and the video controller follows the
 * fragment's lifecycle.
 */
package com.zendatia.app.application.discover.fragment;

import android.content.Context;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zendatia.app.CodeReturn;
import com.zendatia.app.PikApplication;
import com.zendatia.app.R;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.application.circle.adapter.FeedListAdapter;
import com.zendatia.app.application.feed.activity.FeedListVideoGroupActivity;
import com.zendatia.app.application.feed.bean.NewFeedsResult;
import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.base.BaseFragment;
import com.zendatia.app.data.eventbus.DeleteFeedNotify;
import com.zendatia.app.data.eventbus.FeedCommentNotify;
import com.zendatia.app.data.eventbus.FeedLikeNotify;
import com.zendatia.app.db.MyDatabase;
import com.zendatia.app.db.dao.FeedBeanDao;
import com.zendatia.app.discover.adapter.DiscoverAdapter;
import com.zendatia.app.engine.FeedsEngine;
import com.zendatia.app.engine.UserEngine;
import com.zendatia.app.http.callback.HttpCommonCallBack;
import com.zendatia.app.util.BeanFactory;
import com.zendatia.app.util.StatisticsHelper;
import com.zendatia.app.util.feed.FeedListVideoController;
import com.zendatia.app.util.preference.DataPreferenceHelper;
import com.zendatia.app.view.swipy.SwipyRefreshLayout;
import com.zendatia.app.view.swipy.SwipyRefreshLayoutDirection;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 最新
 */

public class TheNewestFragment extends BaseFragment {

    private View mDiscoveryView;
    private ListView mListView;
    private DiscoverAdapter mPeopleAdapter;
    private FeedsEngine feedsEngine;
    private UserEngine userEngine;
    private List<FeedBean> mResult;
    private AudioManager audioManager;
    private FeedListAdapter feedListAdapter;
    public FeedListVideoController feedListVideoController;
    SwipyRefreshLayout srl;
    /**
     * Holds the empty string when no user is logged in, so needRefresh can compare uids with
     * equals in either state.
     */
    private String currentUid = "";//当前页面临时保存的用户uid，用于做刷新机制

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same uid rule as needRefresh; both must stay alike or a tab switch reloads when nothing
        // changed.
        if (UserInfoData.getBaseInfo() != null && UserInfoData.getIsLogin()) {
            currentUid = UserInfoData.getCurrentUid();
        } else {
            currentUid = "";
        }
        feedsEngine = BeanFactory.getFactory().getInstance(FeedsEngine.class);
        userEngine = BeanFactory.getFactory().getInstance(UserEngine.class);
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);


    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        mDiscoveryView = inflater.inflate(R.layout.discover_fragment_layout, null);
        return mDiscoveryView;
    }

    @Override
    protected void initFindViewById(View view) {
        // The adapter is built over this exact list instance, so later code must change it in
        // place (clear, addAll, remove) and never reassign it.
        mResult = new ArrayList<>();
        mListView = (ListView) view.findViewById(R.id.list_refresh);
        srl = (SwipyRefreshLayout) view.findViewById(R.id.srl);
        srl.setDirection(SwipyRefreshLayoutDirection.BOTH);

        srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A bottom pull sends the last item's micro_timestamp as the cursor, e.g. a last
                // item at 1500 gives "1500"; with an empty list the cursor stays empty, so the
                // pull reloads the first page instead.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    loadNewAnim("");
                } else {
                    String timeStamp = "";
                    if (mResult != null && mResult.size() > 0) {
                        timeStamp = mResult.get(mResult.size() - 1).getMicro_timestamp() + "";
                    }
                    loadNewAnim(timeStamp);
                }
            }
        });


    }

    @Override
    public void initDataFragment() {
        // With no token, nothing loads and only the return code is reported.
        if (UserInfoData.getUserToken() == null) {
            CodeReturn.setReturnCode(220102, getActivity());
            return;
        }
        StatisticsHelper.statisticsNum("DISCOVER_NEW_PAGE");
        // Spinner shows first; the database read runs in the AsyncTask, then the cached page is
        // shown as a first page (empty timestamp) before the network first page replaces it.
        srl.postDelayed(new Runnable() {
            @Override
            public void run() {
                srl.setRefreshing(true);
                new AsyncTask<Void, Void, List<FeedBean>>() {
                    @Override
                    protected List<FeedBean> doInBackground(Void... voids) {
                        List<FeedBean> feedBeen = getTheNewsListFromDatabase();
                        return feedBeen;
                    }

                    @Override
                    protected void onPostExecute(List<FeedBean> feedBeanList) {
                        showTheNewestUi(feedBeanList, "");
                        loadNewAnim("");
                    }
                }.execute();
            }
        }, 100);

    }

    /**
     * Empty timestamp requests the first page; otherwise it is the cursor from the bottom pull.
     */
    private void loadNewAnim(final String timeStamp) {
        feedsEngine.loadDiscoverNewFeedsData(this, timeStamp,
                new HttpCommonCallBack<NewFeedsResult>() {
                    @Override
                    public void onResponse(NewFeedsResult result) {
                        // Only first pages are saved. saveDatabase replaces the cached id list,
                        // so the cache holds the latest first page received.
                        if (TextUtils.isEmpty(timeStamp)) {
                            saveDatabase(result.getFeeds());
                        }
                        showTheNewestUi(result.getFeeds(), timeStamp);
                    }

                    @Override
                    public void onError(Exception e) {
                        // On failure only the spinner stops; the list keeps what it had.
                        srl.setRefreshing(false);
                    }
                });
    }

    /**
     * 展示发现->最新界面
     *
     * @param timeStamp
     */
    private void showTheNewestUi(List<FeedBean> feedBeanList, String timeStamp) {
        // Only a first-page call creates the adapter and video controller, so the first call here
        // must have an empty timestamp or the controller use below has nothing to act on.
        if (TextUtils.isEmpty(timeStamp)) {
            mResult.clear();
            if (feedListAdapter == null) {
                feedListAdapter = new FeedListAdapter(getActivity(), mResult, 4097);
                // The footer only pads the list bottom under that package name; it is added before
                // setAdapter.
                if (PikApplication.getInstance().getPackageName().equals("com.zendatia.kids")) {
                    View view = new View(getActivity());
                    view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            getResources().getDimensionPixelSize(R.dimen.main_activity_bottom_padding)));
                    mListView.addFooterView(view);
                }
                mListView.setAdapter(feedListAdapter);
                // The host activity must be a FeedListVideoGroupActivity, or this cast throws.
                feedListVideoController = new FeedListVideoController(feedListAdapter, mListView, (FeedListVideoGroupActivity) getActivity());
            }
        }

        feedListVideoController.setHasMeasure(false);


        // A null first page still leaves the list cleared, so an empty list is shown.
        if (feedBeanList != null) {
            mResult.addAll(feedBeanList);
        }
        feedListAdapter.notifyDataSetChanged();
        srl.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticsHelper.statisticsNum("DISCOVER_PAGE");
        // A hidden fragment does not resume video; onHiddenChanged resumes it when shown.
        if (feedListVideoController != null && !isHidden()) {
            feedListVideoController.resume();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (feedListVideoController != null) {
            feedListVideoController.pauseVideo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (feedListVideoController != null) {
            feedListVideoController.destroy();
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        if (feedListVideoController != null) {
            if (hidden) {
                feedListVideoController.pauseVideo();
            } else {
                // Becoming visible also checks whether the user changed while hidden.
                feedListVideoController.resume();
                needRefresh();
            }
        }
    }


    public void needRefresh() {
        String uid = "";
        if (UserInfoData.getBaseInfo() != null && UserInfoData.getIsLogin()) {
            uid = UserInfoData.getCurrentUid();
        } else {
            uid = "";
        }
        LogUtil.i("pik","当前页面uid："+currentUid+"---登录用户uid："+uid);
        // E.g. "" saved while logged out and "123" now: they differ, so the list is emptied, the
        // adapter re-attached, the controller rebuilt and the first page reloaded.
        if (!uid.equals(currentUid)) {
            if (null != mResult) {
                mResult.clear();
            }
            if (null != feedListAdapter) {
                feedListAdapter.notifyDataSetChanged();
                mListView.setAdapter(feedListAdapter);
                if (feedListVideoController != null) {
                    // The old controller is destroyed before its replacement is made over the same
                    // adapter and list.
                    feedListVideoController.destroy();
                }
                feedListVideoController = new FeedListVideoController(feedListAdapter, mListView, (FeedListVideoGroupActivity) getActivity());
            }
            loadNewAnim("");
            // Stored after the reload starts, so the next check compares against the new user.
            currentUid = uid;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FeedLikeNotify feedLikeNotify) {
        // Nothing is shown before the first page creates the adapter.
        if (feedListAdapter == null) {
            return;
        }
        String feedId = feedLikeNotify.getFeedId();
        // Only the first feed with a matching id changes; the like count moves by exactly one
        // either way.
        for (int i = 0; i < mResult.size(); i++) {
            if (mResult.get(i).getFeed_id().equals(feedId)) {
                if (feedLikeNotify.isAdd()) {
                    mResult.get(i).setIs_like(true);
                    mResult.get(i).setLike_count(mResult.get(i).getLike_count() + 1);
                } else {
                    mResult.get(i).setIs_like(false);
                    mResult.get(i).setLike_count(mResult.get(i).getLike_count() - 1);
                }
                break;
            }
        }
        feedListAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeleteFeedNotify deleteFeedNotify) {
        // Nothing is shown before the first page creates the adapter.
        if (feedListAdapter == null) {
            return;
        }
        String feedId = deleteFeedNotify.getFeedId();
        for (int i = 0; i < mResult.size(); i++) {
            if (mResult.get(i).getFeed_id().equals(feedId)) {
                // Breaking right after remove also avoids reading shifted indices.
                mResult.remove(i);
                break;
            }
        }
        feedListAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FeedCommentNotify feedCommentNotify) {
        // Nothing is shown before the first page creates the adapter.
        if (feedListAdapter == null) {
            return;
        }
        String feedId = feedCommentNotify.getFeedId();
        for (int i = 0; i < mResult.size(); i++) {
            FeedBean feedBean = mResult.get(i);
            if (feedBean.getFeed_id().equals(feedId)) {
                // Adds the notified amount, e.g. 5 comments plus 2 gives 7.
                feedBean.setComment_count(feedBean.getComment_count() + feedCommentNotify.getAddCommentNum());
                break;
            }
        }
        feedListAdapter.notifyDataSetChanged();
    }

    /**
     * Scrolls to the top and reloads the first page; needs initFindViewById to have run.
     */
    public void doubleClickRefresh() {
        mListView.setSelection(0);
        srl.setRefreshing(true);
        loadNewAnim("");
    }

    private void saveDatabase(List<FeedBean> feedBeans) {
        FeedBeanDao feedBeanDao = MyDatabase.getInstance().getFeedBeanDao();
        // A null or empty page leaves the previous cache untouched.
        if (feedBeans != null && !feedBeans.isEmpty()) {
            // Old ids are read and their rows deleted before the new ids overwrite them in
            // preferences, so no stale rows stay behind.
            List<String> articleIds = DataPreferenceHelper.getInstance().getNewsFeedIds();
            feedBeanDao.deleteFeedList(articleIds);
            List<String> ids = new ArrayList<>();
            for (FeedBean feedBean : feedBeans) {
                ids.add(feedBean.getFeed_id());
            }
            DataPreferenceHelper.getInstance().saveNewsFeedIds(ids);
            feedBeanDao.proxyInsertFeedBeanList(feedBeans);
        }
    }

    /**
     * Returns an empty list when no ids were saved, which showTheNewestUi treats as an empty first
     * page.
     */
    private List<FeedBean> getTheNewsListFromDatabase() {
        List<FeedBean> theNewsFeedBeans = new ArrayList<>();
        FeedBeanDao feedBeanDao = MyDatabase.getInstance().getFeedBeanDao();
        List<String> articleIds = DataPreferenceHelper.getInstance().getNewsFeedIds();
        if (articleIds != null && !articleIds.isEmpty()) {
            theNewsFeedBeans = feedBeanDao.proxyQueryFeedBeanList(articleIds);
        }
        return theNewsFeedBeans;
    }
}
