/*
 * Defines the view and presenter pair for the circle feed screen. The presenter takes refresh and
 * load-more requests. The view shows feed lists, the refresh spinner, upload progress, upload
 * failures and an update prompt.
 */
package com.zendatia.app.application.circle.contract;

import android.app.Activity;

import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.base.BasePresenter;
import com.zendatia.app.base.BaseView;
import com.zendatia.app.data.helper.PublishHelper;

import java.util.List;

public interface CircleContract {

    interface View extends BaseView<Presenter> {
        /**
         * 填充数据
         *
         * @param data
         */
        void fillData(List<FeedBean> data);

        /**
         * 展示刷新
         */
        void showRefreshing();

        /**
         * 取消刷新
         */
        void dismissRefreshing();

        /**
         * Takes a percentage and a display name for the running upload. The circle fragment shows
         * both and hides the bar at 100.
         */
        void setUploadPregress(int progress, String mUploadNmae);

        void dismissUploadProgress();

        Activity getActivity();

        void showUploadFailedDialog(PublishHelper.PublishException exception);

        void showNeedUpdate();
    }

    interface Presenter extends BasePresenter {
        /**
         * 点击刷新
         */
        void refresh();

        /**
         * 点击加载更多
         */
        void loadMore();
    }
}
