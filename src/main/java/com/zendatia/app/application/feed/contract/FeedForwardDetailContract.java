/*
 * Defines the view and presenter pair for a detail screen that shows one feed as a header and its
 * comments as a list below. The presenter handles loading, paging, deleting comments and sharing.
 * The view only renders the data, the refresh state and the errors it is given.
 */
package com.zendatia.app.application.feed.contract;

import com.zendatia.app.application.feed.bean.AtNameTag;
import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.base.BasePresenter;
import com.zendatia.app.base.BaseView;

import java.util.List;

public interface FeedForwardDetailContract  {


    interface View extends BaseView<FeedForwardDetailContract.Presenter> {

        void fillHeaderData(FeedBean feedBean);

        void fillListData(List<FeedBean> beanList);

        void showPullRefreshing();

        void dismissRefreshing();

        void scrollToFirstItem();

        /**
         * The presenter calls this when a page of further comments comes back null or empty.
         */
        void setRefreshLayoutDirection();

        void showHeaderDataError(Exception e);

        /**
         * 旧版本不更新包含转发,专访内容，重新更新到最新版
         */
        void showNeedUpdate();
    }

    interface Presenter extends BasePresenter {

        void refresh();

        void loadMore();

        void sendComment(String content,String feedId,List<AtNameTag> atList);

        void deleteComment(String commentFeedId);

        void shareFeed(FeedBean feedBean);
    }


}
