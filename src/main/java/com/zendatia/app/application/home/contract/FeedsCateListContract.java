/*
 * Pairs a category list screen with its presenter: the screen triggers refresh or loadMore, and
 * the presenter answers through fillData, the refreshing indicators and setRefreshLayoutEnable.
 */
package com.zendatia.app.application.home.contract;

import com.zendatia.app.application.home.bean.CateItem;
import com.zendatia.app.base.BasePresenter;
import com.zendatia.app.base.BaseView;

import java.util.List;

public interface FeedsCateListContract {

    interface View extends BaseView<Presenter> {

        /**
         * 填充数据
         *
         * @param list       数据集合
         * @param columnType 列数
         */
        void fillData(List<CateItem.DataBean> list, int columnType, String iconUrl, String title);

        /**
         * 展示刷新的View
         */
        void showRefreshing();

        /**
         * 隐藏刷新的view
         */
        void dismissRefreshing();

        /**
         * Receives the server's has-more flag, so the view can allow or block loading further
         * pages.
         */
        void setRefreshLayoutEnable(boolean hasMore);
    }


    interface Presenter extends BasePresenter {

        /**
         * 刷新
         */
        void refresh();

        /**
         * 加载更多
         */
        void loadMore();

    }
}
