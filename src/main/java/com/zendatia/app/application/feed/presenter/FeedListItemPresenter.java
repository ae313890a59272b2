/*
 * Sends per-item feed actions. addLike passes the feed id, the owner uid and the item's current
 * like flag to the engine, then reports success or failure to the view. addVideoHotValue sends a
 * request whose result is ignored.
 */
package com.zendatia.app.application.feed.presenter;

import com.zendatia.app.application.feed.contract.FeedListItemContract;
import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.engine.FeedsEngine;
import com.zendatia.app.http.bean.HttpResponse;
import com.zendatia.app.http.callback.BaseHttpCallBack;
import com.zendatia.app.http.callback.HttpCommonCallBack;
import com.zendatia.app.util.BeanFactory;

public class FeedListItemPresenter implements FeedListItemContract.Presenter{

    FeedListItemContract.View mView;
    private FeedsEngine feedsEngine;

    public FeedListItemPresenter(FeedListItemContract.View view){
        this.mView = view;
        feedsEngine = BeanFactory.getFactory().getInstance(FeedsEngine.class);
        // Registers this presenter with the view while it is being built, before start is called.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        mView.initView();
        mView.initData();

    }

    @Override
    public void addLike(FeedBean item) {
        // The like flag is sent as it stands before the request. The item itself is not changed
        // here, and success only calls showAddLikeUi.
        feedsEngine.doLikeFeed(item.getFeed_id(), item.getUid(), item.isIs_like(), new HttpCommonCallBack<String>() {
            @Override
            public void onResponse(String s) {
                mView.showAddLikeUi();
            }

            @Override
            public void onError(Exception e) {
                mView.AddLikeError(e);
            }
        });
    }

    @Override
    public void addVideoHotValue(String feed_id) {
        feedsEngine.addVideoHotValue(feed_id, new BaseHttpCallBack() {


            @Override
            public Object parseResponse(HttpResponse httpResponse) {
                return null;
            }

            @Override
            public void onResponse(Object resp) {

            }

            @Override
            public void onError(Exception e) {

            }
        });
    }
}
