/*
 * Forwards a feed. forwardFeed rebuilds the feed's @ list from the nicknames found in its content
 * and looks up each uid in the old @ list. It then stores the new list on the bean, submits the
 * feed, and passes the returned feed or the error to the view. start does nothing.
 */
package com.zendatia.app.application.feed.presenter;

import com.zendatia.app.application.feed.bean.AtNameTag;
import com.zendatia.app.application.feed.contract.ForwardFeedContract;
import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.engine.FeedsEngine;
import com.zendatia.app.http.callback.HttpCommonCallBack;
import com.zendatia.app.util.BeanFactory;
import com.zendatia.app.util.ParseTextSpannableHelper;

import java.util.ArrayList;
import java.util.List;

public class ForwardFeedPresenter implements ForwardFeedContract.Presenter {

    private ForwardFeedContract.View mView;
    private FeedsEngine feedsEngine;

    public ForwardFeedPresenter(ForwardFeedContract.View mView) {
        this.mView = mView;
        feedsEngine = BeanFactory.getFactory().getInstance(FeedsEngine.class);
        mView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void forwardFeed(FeedBean feedBean) {

        // The new list holds one tag for each nickname that getAtList returns, in that order and
        // with duplicates kept. Tags in the old list whose names no longer appear in the content
        // are dropped.
        List<AtNameTag> paramList = new ArrayList<>();
        List<AtNameTag> atListBeen = feedBean.getAt_list();

        List<String> list = ParseTextSpannableHelper.getAtList(feedBean.getContent());
        for (String nickname : list) {
            String name = nickname;
            // 从已有@列表中查找昵称对应的uid
            String uid = ParseTextSpannableHelper.getUidFromAtList(atListBeen, nickname);
            paramList.add(new AtNameTag(name, uid));
        }

        // Replaces the @ list on the caller's own bean before the request, so the change stays on
        // it even if forwarding fails.
        feedBean.setAt_list(paramList);
        feedsEngine.forwardFeed(feedBean, new HttpCommonCallBack<FeedBean>() {
            @Override
            public void onResponse(FeedBean resultFeed) {
                mView.onForwardSuccess(resultFeed);
            }

            @Override
            public void onError(Exception e) {
                mView.onForwardError(e);
            }
        });
    }
}
