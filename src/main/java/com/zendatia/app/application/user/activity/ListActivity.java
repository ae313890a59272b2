/*
 * One list screen that serves several content types: comments, likes and mentions of the user,
 * collected feeds, themes and articles, and article category lists. The type comes from an intent
 * extra, and onCreate builds the matching presenter, which registers itself through setPresenter
 * and then drives the view through the ListContract methods. Refreshing, loading more and item
 * taps are passed to that presenter. Only the feeds collection type also runs a video controller
 * over the list and updates its feed list in place from EventBus notifications.
 */
package com.zendatia.app.application.user.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zendatia.app.R;
import com.zendatia.app.application.circle.adapter.FeedListAdapter;
import com.zendatia.app.application.feed.activity.FeedListVideoGroupActivity;
import com.zendatia.app.application.home.presenter.SpecialCateListPresenter;
import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.application.user.contract.ListContract;
import com.zendatia.app.application.user.presenter.AtMePresenter;
import com.zendatia.app.application.user.presenter.CommentMePresenter;
import com.zendatia.app.application.user.presenter.FeedsCollectionPresenter;
import com.zendatia.app.application.user.presenter.LikeMePresenter;
import com.zendatia.app.application.user.presenter.ThemeCollectionPresenter;
import com.zendatia.app.application.user.presenter.TopicCollectionPresenter;
import com.zendatia.app.data.eventbus.DeleteFeedNotify;
import com.zendatia.app.data.eventbus.FeedCollectNotify;
import com.zendatia.app.data.eventbus.FeedCommentNotify;
import com.zendatia.app.data.eventbus.FeedLikeNotify;
import com.zendatia.app.util.feed.FeedListVideoController;
import com.zendatia.app.view.NoContentView;
import com.zendatia.app.view.TitleBar;
import com.zendatia.app.view.swipy.SwipyRefreshLayout;
import com.zendatia.app.view.swipy.SwipyRefreshLayoutDirection;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ListActivity extends FeedListVideoGroupActivity implements ListContract.View {
    /**
     * Intent extra keys shared by the static start methods and onCreate.
     */
    private static final String KEY_SHOW_TYPE = "show_type";
    private static final String KEY_UID = "key_uid";
    private static final String KEY_CURRENT_STATISTICS = "key_current_statistics";
    private static final String KEY_TITLE = "title";
    private static final String KEY_TOPIC_CATE_ID = "topic_cate_id";

    /**
     * Values for the show type extra; each one selects a presenter in onCreate.
     */
    public static final String TYPE_COMMENT = "type_comment";
    public static final String TYPE_LIKE = "type_like";
    public static final String TYPE_AT = "type_at";
    public static final String TYPE_FEEDS_COLLECTION = "type_feeds_collection";
    public static final String TYPE_THEME_COLLECTION = "type_theme_collection"; // 主题收藏
    public static final String TYPE_TOPIC_COLLECTION = "type_topic_collection"; // 文章收藏
    public static final String TYPE_TOPIC_CATE_LIST = "type_topic_cate_list"; // 文章分类列表

    private LinearLayout ll_root_layout;
    private ListContract.Presenter mPresenter;
    private ListView lv;
    private SwipyRefreshLayout swipyRefreshLayout;
    private NoContentView ncv;
    /**
     * The show type from the intent. fillData, onResume and onKeyDown compare against it later.
     */
    private String show;
    TitleBar title_bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        if (getIntent() != null) {
            show = getIntent().getStringExtra(KEY_SHOW_TYPE);
            String uid = getIntent().getStringExtra(KEY_UID);
            String currentStatistics = getIntent().getStringExtra(KEY_CURRENT_STATISTICS);
            String title = getIntent().getStringExtra(KEY_TITLE);
            String topicCateId = getIntent().getStringExtra(KEY_TOPIC_CATE_ID);
            // Each presenter receives this view. Only the feeds collection presenter is kept in a
            // field, because the event handlers read its feed list.
            switch (show) {
                case TYPE_COMMENT:
                    new CommentMePresenter(this);
                    break;
                case TYPE_LIKE:
                    new LikeMePresenter(this);
                    break;
                case TYPE_AT:
                    new AtMePresenter(this);
                    break;
                case TYPE_FEEDS_COLLECTION:
                    feedsCollectionPresenter = new FeedsCollectionPresenter(this);
                    break;
                case TYPE_THEME_COLLECTION:
                    new ThemeCollectionPresenter(this, uid, currentStatistics);
                    break;
                case TYPE_TOPIC_COLLECTION:
                    new TopicCollectionPresenter(this, uid);
                    break;
                case TYPE_TOPIC_CATE_LIST:
                    // When started through startSpecialCateListActivity, uid is null here, because
                    // that starter sets no KEY_UID extra and getStringExtra returns null for a
                    // missing key.
                    new SpecialCateListPresenter(this, uid, title, topicCateId);
                    break;
            }
        }
        // mPresenter is only assigned in setPresenter, so this line relies on the presenter
        // constructor above having called setPresenter.
        mPresenter.start();
    }

    @Override
    public void setPresenter(ListContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void initView() {
        title_bar = (TitleBar) findViewById(R.id.title_bar);
        swipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.srl);
        lv = (ListView) findViewById(R.id.lv);
        ncv = (NoContentView) findViewById(R.id.ncv);
        ll_root_layout = (LinearLayout) findViewById(R.id.ll_root_layout);
    }

    @Override
    public void initData() {
        title_bar.setRightLayoutVisibility(View.GONE);
        title_bar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initListener();
    }

    private void initListener() {
        // Pulling at the top refreshes, and pulling at the bottom loads more through the
        // presenter.
        swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    mPresenter.refresh();
                } else {
                    mPresenter.loadMore();
                }
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPresenter.onItemClick(parent, position);
            }
        });

    }

    @Override
    public void dismissRefreshing() {
        swipyRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showRefreshing() {
        swipyRefreshLayout.setRefreshing(true);
    }

    @Override
    public void setRefreshLayoutDirection() {

    }

    @Override
    public void setRefreshLayoutEnable(boolean enable) {
        swipyRefreshLayout.setEnabled(enable);
    }

    @Override
    public void fillData(BaseAdapter adapter) {
        // A null or empty adapter shows the no-content view. A non-null empty adapter is still
        // notified first, so rows that are already shown get cleared.
        if (adapter == null || adapter.isEmpty()) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            showNoContent();
            return;
        }

        // Child views in the list mean an adapter is already attached, so it is only notified.
        // Otherwise the adapter is attached here for the first time.
        if (lv.getChildCount() > 0) {
            adapter.notifyDataSetChanged();
        } else {
            lv.setAdapter(adapter);
        }
        dismissNoContent();
        // For collected feeds the adapter must be a FeedListAdapter. The video controller is
        // rebuilt on every fill, and the previous controller is destroyed first so only one is
        // left.
        if (show.equals(TYPE_FEEDS_COLLECTION)) {
            feedListAdapter = (FeedListAdapter) adapter;
            if (feedListVideoController != null) {
                feedListVideoController.destroy();
            }
            feedListVideoController = new FeedListVideoController(feedListAdapter, lv, this);
        }
    }

    @Override
    public void setTitle(String title) {
        title_bar.setTitle(title);
    }

    @Override
    public void fillNoContentViewData(String noContentText, int paddingTop, int resourceId) {
        ncv.setData(noContentText, paddingTop, resourceId);
    }

    @Override
    public Activity getActivity() {
        return ListActivity.this;
    }

    @Override
    public ListView getListView() {
        return lv;
    }

    @Override
    public LinearLayout getRootLayout() {
        return ll_root_layout;
    }

    public void showNoContent() {
        ncv.setVisibility(View.VISIBLE);
    }

    public void dismissNoContent() {
        ncv.setVisibility(View.GONE);
    }

    public static void startListActivity(Context context, String showType, String uid, String currentStatistics) {
        Intent intent = getNewIntent(context, ListActivity.class);
        intent.putExtra(KEY_SHOW_TYPE, showType);
        intent.putExtra(KEY_UID, uid);
        intent.putExtra(KEY_CURRENT_STATISTICS, currentStatistics);
        context.startActivity(intent);
    }

    public static void startListActivity(Context context, String showType) {
        // Passes empty strings for the uid and statistics extras.
        startListActivity(context, showType, "", "");
    }

    public static void startSpecialCateListActivity(Context context, String showType, String title, String cateId) {
        Intent intent = getNewIntent(context, ListActivity.class);
        intent.putExtra(KEY_SHOW_TYPE, showType);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_TOPIC_CATE_ID, cateId);
        context.startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The controller is destroyed on pause for every type but resumed only for the feeds
        // collection type.
        if (feedListVideoController != null) {
            feedListVideoController.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (show.equals(TYPE_FEEDS_COLLECTION)) {
            if (feedListVideoController != null) {
                feedListVideoController.resume();
            }
        }
    }

    /**
     * Left empty so the default back handling does nothing; back is handled in onKeyDown.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * 拦截back按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // For a back key press, the activity stays open only if this is the feeds collection type
        // and the video controller's onBackPressed returns true; in every other case it finishes.
        // The event is reported as consumed either way, and other keys go to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            //拦截back按钮
            if (!show.equals(TYPE_FEEDS_COLLECTION) || feedListVideoController == null
                    || !feedListVideoController.onBackPressed()) {
                finish();
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    //__________________________________________________事件通知___________________________________________________

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FeedLikeNotify feedLikeNotify) {
        // Only acts once the feeds collection presenter exists and fillData has stored its
        // adapter, so other list types ignore these events.
        if (feedsCollectionPresenter == null || feedListAdapter == null) {
            return;
        }
        List<FeedBean> mFeedList = feedsCollectionPresenter.getFeedList();
        String feedId = feedLikeNotify.getFeedId();
        // Updates the first feed with a matching id. For example, a like count of 5 becomes 6 with
        // is_like true on add, and 4 with is_like false on removal.
        for (int i = 0; i < mFeedList.size(); i++) {
            if (mFeedList.get(i).getFeed_id().equals(feedId)) {
                if (feedLikeNotify.isAdd()) {
                    // 添加
                    mFeedList.get(i).setIs_like(true);
                    mFeedList.get(i).setLike_count(mFeedList.get(i).getLike_count() + 1);
                } else {
                    // 删除
                    mFeedList.get(i).setIs_like(false);
                    mFeedList.get(i).setLike_count(mFeedList.get(i).getLike_count() - 1);
                }
                break;
            }
        }
        feedListAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeleteFeedNotify deleteFeedNotify) {
        if (feedsCollectionPresenter == null || feedListAdapter == null) {
            return;
        }
        List<FeedBean> mFeedList = feedsCollectionPresenter.getFeedList();
        String feedId = deleteFeedNotify.getFeedId();
        for (int i = 0; i < mFeedList.size(); i++) {
            if (mFeedList.get(i).getFeed_id().equals(feedId)) {
                // The loop breaks right after removing, so the shift in indexes never affects the
                // search.
                mFeedList.remove(i);
                break;
            }
        }
        feedListAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FeedCollectNotify feedCollectNotify) {
        if (feedsCollectionPresenter == null || feedListAdapter == null) {
            return;
        }
        List<FeedBean> mFeedList = feedsCollectionPresenter.getFeedList();
        String feedId = feedCollectNotify.getFeedId();
        for (int i = 0; i < mFeedList.size(); i++) {
            if (mFeedList.get(i).getFeed_id().equals(feedId)) {
                mFeedList.remove(i);
                break;
            }
        }
        feedListAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FeedCommentNotify feedCommentNotify) {
        String feedId = feedCommentNotify.getFeedId();
        if (feedsCollectionPresenter == null || feedListAdapter == null) {
            return;
        }
        List<FeedBean> mFeedList = feedsCollectionPresenter.getFeedList();
        for (int i = 0; i < mFeedList.size(); i++) {
            FeedBean feedBean = mFeedList.get(i);
            if (feedBean.getFeed_id().equals(feedId)) {
                // Adds the notified number of comments to the count, for example 3 plus 1 gives 4.
                feedBean.setComment_count(feedBean.getComment_count() + feedCommentNotify.getAddCommentNum());
                break;
            }
        }
        feedListAdapter.notifyDataSetChanged();
    }

    /**
     * Set only for the feeds collection type: the presenter in onCreate, the adapter and
     * controller in fillData. They stay null for other types.
     */
    private FeedsCollectionPresenter feedsCollectionPresenter;
    private FeedListAdapter feedListAdapter;
    private FeedListVideoController feedListVideoController;
}
