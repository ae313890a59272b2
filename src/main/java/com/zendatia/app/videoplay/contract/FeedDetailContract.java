/*
 * Pairs the feed detail view with its presenter. The presenter fetches a feed by feed id and
 * special id, and the view receives the feed, an error, or a prompt to update.
 */
package com.zendatia.app.videoplay.contract;

import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.base.BasePresenter;
import com.zendatia.app.base.BaseView;

public interface FeedDetailContract  {

    interface View extends BaseView<Presenter> {
        /**
         * 显示详情界面
         * @param result
         */
        void showFeedDetailUi(FeedBean result);

        /**
         * 显示请求数据的错误
         * @param e
         */
        void showFeedDetailError(Exception e);

        /**
         * 显示需要更新的提示
         */
        void showNeedUpdate();


    }

    interface Presenter extends BasePresenter {

        /**
         * 获取动态详情
         * @param feedId
         * @param specialId
         */
        void getFeedDetail(String feedId,String specialId);
    }
}
