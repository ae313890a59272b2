package com.zendatia.app.application.discover.contract;

import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.base.BasePresenter;
import com.zendatia.app.base.BaseView;

/**
 * Contract of one card of the hot-show stack.
 */
public interface HotShowCardItemContract {
    interface View extends BaseView<Presenter> {
        /**
         * Shows feedBean on the card at position; isNeedNotifyVideo also (re)attaches the player
         * callbacks.
         */
        void showCardUi(FeedBean feedBean, int position, boolean isNeedNotifyVideo);
    }

    interface Presenter extends BasePresenter {
    }
}
