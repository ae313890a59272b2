/*
 * Defines the topic detail page contract. The presenter handles refresh, paging, collecting and
 * sharing. The view receives header data, the comment list, collect state and counts, and calls
 * for the refresh indicator and scrolling.
 */
package com.zendatia.app.application.topic.contract;

import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.base.BasePresenter;
import com.zendatia.app.base.BaseView;

import java.util.List;

public interface TopicInfoPageContract {
    interface View extends BaseView<Presenter> {
        void showPullRefreshing();

        void fillHeaderData(FeedBean dateInfo);

        void fillListData(List<FeedBean> list);

        void setCollectButtonState(boolean isCollect);

        void dismissRefreshing();

        void setPopularityNum(int popularity);

        void showNeedUpdate();

        void setCollectionNum(int favoriteCount);

        void scrollToFirstItem();
    }

    interface Presenter extends BasePresenter {
        void refresh();

        void loadMore();

        void addCollect();

        void shareTopicPage();
    }
}
