/*
 * Defines the view and presenter for forwarding a feed. The presenter submits the feed and passes
 * either the returned feed or the error back to the view.
 */
package com.zendatia.app.application.feed.contract;

import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.base.BasePresenter;
import com.zendatia.app.base.BaseView;

public interface ForwardFeedContract {
    interface View extends BaseView<Presenter> {
        void onForwardSuccess(FeedBean feedBean);

        void onForwardError(Exception e);
    }

    interface Presenter extends BasePresenter {
        void forwardFeed(FeedBean feedBean);
    }
}
