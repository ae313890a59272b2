/*
 * Defines the view and presenter for one feed list item. The presenter sends like requests and a
 * video hot-value report, and calls the view back when a like succeeds or fails.
 */
package com.zendatia.app.application.feed.contract;

import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.base.BasePresenter;
import com.zendatia.app.base.BaseView;

public interface FeedListItemContract {

    interface View extends BaseView<Presenter> {
        void showAddLikeUi();

        void AddLikeError(Exception e);

        void showFeedListItemUi(FeedBean item, int position, boolean isLikeClick);
    }

    interface Presenter extends BasePresenter {
        void addLike(FeedBean item);

        void addVideoHotValue(String feed_id);
    }

}
