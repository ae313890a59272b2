/*
 * Drives the forwarded-feed detail screen. start sets up the view, creates the comment list and
 * then calls refresh, which fetches the feed, shows it as the header and replaces the list with
 * the feed's embedded comments. loadMore fetches further comments, using the last item's micro
 * timestamp as the end time, and appends them. deleteComment removes matching items locally once
 * the server confirms, and shareFeed hands the feed's fields to a share helper. All of these share
 * mList, which is created only in start, so start must run before any of them.
 */
package com.zendatia.app.application.feed.presenter;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.zendatia.app.PikApplication;
import com.zendatia.app.R;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.application.feed.bean.AtNameTag;
import com.zendatia.app.application.feed.contract.FeedForwardDetailContract;
import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.engine.FeedsEngine;
import com.zendatia.app.http.bean.HttpException;
import com.zendatia.app.http.callback.HttpCommonCallBack;
import com.zendatia.app.umeng.utils.ShareContentUtil;
import com.zendatia.app.util.BeanFactory;

import java.util.ArrayList;
import java.util.List;

public class FeedForwardDetailPresenter implements FeedForwardDetailContract.Presenter {

    /**
     * Fixed at construction and used for both the detail request and the comment requests.
     */
    private final String mFeedId;

    /**
     * Set only when refresh succeeds; deleteComment lowers its comment count, so a refresh must
     * have succeeded before a delete.
     */
    private FeedBean mFeedBean;
    private FeedForwardDetailContract.View mView;
    private List<FeedBean> mList;
    private FeedsEngine feedsEngine;

    public FeedForwardDetailPresenter(FeedForwardDetailContract.View mView,String feedId) {
        this.mView = mView;
        mFeedId = feedId;
        feedsEngine =  BeanFactory.getFactory().getInstance(FeedsEngine.class);
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        mView.initView();
        mView.initData();
        // Created before refresh because the refresh callback clears and fills this list.
        mList = new ArrayList<>();
        refresh();
    }

    @Override
    public void refresh() {

        // Both refresh callbacks dismiss this indicator again.
        mView.showPullRefreshing();
        feedsEngine.getFeedDetail(mView, mFeedId, null, new HttpCommonCallBack<FeedBean>() {
            @Override
            public void onResponse(FeedBean feedBean) {
                mFeedBean = feedBean;
                mView.fillHeaderData(mFeedBean);

                // 处理动态列表数据
                mList.clear();
                // The list was cleared just above, so a refresh throws away any pages loaded by
                // loadMore. When the feed has null comments, the list stays empty.
                List<FeedBean> tempComments = mFeedBean.getComments();
                if (tempComments != null) {
                    mList.addAll(tempComments);
                }

                mView.fillListData(mList);
                mView.dismissRefreshing();
            }

            @Override
            public void onError(Exception e) {
                // Every error stops the indicator and shows the error. Only an HttpException
                // carrying this one code also asks the view for an update prompt.
                mView.dismissRefreshing();
                mView.showHeaderDataError(e);
                if (e instanceof HttpException) {
                    int httpCode = ((HttpException)e).getHttpCode();
                    if (httpCode == 230103) {
                        // 该版本过低
                        mView.showNeedUpdate();
                    }
                }
            }
        });

    }

    @Override
    public void loadMore() {
        // Builds the paging cursor. It is "" when the list is null or empty; with 20 comments
        // loaded, it is item 19's micro timestamp.
        String endtime = "";
        if(mList!=null && !mList.isEmpty()) {
            endtime = mList.get(mList.size()-1).getMicro_timestamp();
        }
        // The anonymous TypeToken captures the full List<FeedBean> type, which erasure would
        // otherwise drop, for parsing the response.
        feedsEngine.getFeedComments(mView, mFeedId, endtime, new HttpCommonCallBack<List<FeedBean>>(new TypeToken<List<FeedBean>>() {}){
            @Override
            public void onResponse(List<FeedBean> resp) {
                // A null or empty page shows the no-more toast and changes the refresh direction,
                // yet the list is still passed to the view and the indicator dismissed.
                if (resp == null || resp.isEmpty()) {
                    PikApplication.getInstance().toast(PikApplication.getInstance().getString(R.string.toast_nomore_comment));
                    mView.setRefreshLayoutDirection();
                }
                if (resp != null) {
                    mList.addAll(resp);
                }
                mView.fillListData(mList);
                mView.dismissRefreshing();
            }

            @Override
            public void onError(Exception e) {
                // On failure only the indicator is stopped; the list and the cursor stay as they
                // were.
                mView.dismissRefreshing();
            }
        });

    }

    @Override
    public void sendComment(String content, String commentFeedId, List<AtNameTag> atList) {
    }

    @Override
    public void deleteComment(String commentFeedId) {
        // The local list and the count change only on a successful response; the empty onError
        // leaves both untouched and shows nothing.
        feedsEngine.deleteComment(commentFeedId, new HttpCommonCallBack<String>() {
            @Override
            public void onResponse(String response) {
                PikApplication.getInstance().toast(PikApplication.getInstance().getString(R.string.toast_delete_comment_success));
                //删除成功，移除集合并刷新。
                for (int i = 0; i < mList.size(); i++) {
                    // Every item with this id is removed. The i-- after remove makes the loop
                    // check the element that has just shifted into index i, so matches at 2 and 3
                    // are both removed.
                    if (mList.get(i).getFeed_id().equals(commentFeedId)) {
                        mList.remove(i);
                        i--;
                    }
                }
                // Lowers the count by exactly one, however many list items matched.
                mFeedBean.setComment_count(mFeedBean.getComment_count() - 1);
                mView.fillListData(mList);
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    @Override
    public void shareFeed(FeedBean feedBean) {
        // Casts the view to Activity, so this only works when the view is an Activity. The cover
        // is passed twice, and the nickname falls back to "" when there is no base user info.
        ShareContentUtil.openUmengShareFeed(feedBean, (Activity) mView,
                feedBean.getFeed_id(), "http://sns.share-host.example/share", feedBean.getContent_cover(),
                feedBean.getContent_cover(), UserInfoData.getBaseInfo() != null ? UserInfoData.getBaseInfo().getNickname() : "", feedBean.getSubject(), feedBean.getContent(), feedBean.getVideo(), true);
    }
}
