/*
 * Loads and drives the topic detail page for one feed id. start initialises the view, creates the
 * comment list and then calls refresh, which replaces the list with the comments embedded in the
 * feed detail. loadMore appends further pages keyed by the last item's timestamp. The loaded
 * FeedBean is shared by collect and share, so both expect a successful refresh first. Every load
 * response or error ends with dismissRefreshing.
 */
package com.zendatia.app.application.topic.presenter;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.zendatia.app.PikApplication;
import com.zendatia.app.R;
import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.application.topic.contract.TopicInfoPageContract;
import com.zendatia.app.data.eventbus.CollectNotify;
import com.zendatia.app.engine.FeedsEngine;
import com.zendatia.app.http.callback.HttpCommonCallBack;
import com.zendatia.app.umeng.utils.ShareContentUtil;
import com.zendatia.app.util.BeanFactory;
import com.zendatia.app.util.StatisticsHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TopicInfoPresenter implements TopicInfoPageContract.Presenter {


    TopicInfoPageContract.View mView;
    private String mFeedId;
    /**
     * Set from the last successful refresh; addCollect and shareTopicPage read it.
     */
    private FeedBean mFeedBean;
    private boolean isAddCollect;
    /**
     * Created in start. refresh adds to it without a null check, so start has to run before
     * refresh.
     */
    private List<FeedBean> mList;
    private FeedsEngine feedsEngine;

    public TopicInfoPresenter(TopicInfoPageContract.View view, String feedId) {
        this.mView = view;
        feedsEngine = BeanFactory.getFactory().getInstance(FeedsEngine.class);
        mFeedId = feedId;
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        mView.initView();
        mView.initData();
        // The list must exist before the refresh callback clears and fills it.
        mList = new ArrayList<>();
        refresh();
    }

    @Override
    public void refresh() {
        mView.showPullRefreshing();
        feedsEngine.getFeedDetail(mView, mFeedId, null, new HttpCommonCallBack<FeedBean>() {
            @Override
            public void onResponse(FeedBean feedBean) {
                mFeedBean = feedBean;
                mView.fillHeaderData(feedBean);
                // A refresh discards pages added by loadMore and starts over from the detail's
                // comments; a null comments field yields an empty list.
                mList.clear();
                List<FeedBean> tempComments = mFeedBean.getComments();
                if (tempComments != null) {
                    mList.addAll(tempComments);
                }
                mView.fillListData(mList);
                mView.dismissRefreshing();
            }

            @Override
            public void onError(Exception exception) {
                mView.dismissRefreshing();
            }
        });

    }

    @Override
    public void loadMore() {
        // With no items an empty endtime is sent; otherwise the last item's micro timestamp marks
        // where the next page starts.
        String endtime = "";
        if (mList != null && !mList.isEmpty()) {
            endtime = mList.get(mList.size() - 1).getMicro_timestamp();
        }
        feedsEngine.getFeedComments(mView, mFeedId, endtime, new HttpCommonCallBack<List<FeedBean>>(new TypeToken<List<FeedBean>>() {
        }) {
            @Override
            public void onResponse(List<FeedBean> list) {
                // An empty or null page shows a no-more toast, but the view is still refilled and
                // the indicator hidden.
                if (list == null || list.isEmpty()) {
                    PikApplication.getInstance().toast(PikApplication.getInstance().getString(R.string.toast_nomore_comment));
                } else {
                    mList.addAll(list);
                }
                mView.fillListData(mList);
                mView.dismissRefreshing();
            }

            @Override
            public void onError(Exception exception) {
                mView.dismissRefreshing();
            }
        });
    }

    @Override
    public void addCollect() {
        // Ignores taps while a collect request is in flight; both callbacks clear the flag.
        if (isAddCollect) return;
        if (mFeedBean.isIs_fav()) {
            StatisticsHelper.statistics("SPECIAL_PAGE_DETAIL", "事件", "取消收藏点击");
        } else {
            StatisticsHelper.statistics("SPECIAL_PAGE_DETAIL", "事件", "收藏点击");
        }
        isAddCollect = true;
        // Sends the current favourite state. Only on success is is_fav flipped locally, the button
        // updated and a CollectNotify with the new state posted.
        feedsEngine.doCollectFeed(mFeedId, mFeedBean.isIs_fav(), new HttpCommonCallBack<String>() {
            @Override
            public void onResponse(String result) {
                mFeedBean.setIs_fav(!mFeedBean.isIs_fav());
                mView.setCollectButtonState(mFeedBean.isIs_fav());
                CollectNotify notify = new CollectNotify(mFeedBean.getFeed_id(), mFeedBean.isIs_fav());
                EventBus.getDefault().post(notify);
                isAddCollect = false;
            }

            @Override
            public void onError(Exception exception) {
                isAddCollect = false;
            }
        });
    }

    @Override
    public void shareTopicPage() {
        // Casts the view to Activity, so the view implementation has to be an Activity. The cover,
        // title and text come from the feed's special section.
        ShareContentUtil.openUmengShareTopicPage(mFeedBean, (Activity) mView, mFeedId,
                mFeedBean.getSpecial().getCover(), mFeedBean.getSpecial().getTitle(), mFeedBean.getSpecial().getContent());
    }
}
