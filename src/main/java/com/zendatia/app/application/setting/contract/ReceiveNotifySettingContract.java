/*
 * MVP contract for the notification settings screen: the view is bound to a Presenter that accepts
 * all four switch states.
 */
package com.zendatia.app.application.setting.contract;

import com.zendatia.app.base.BasePresenter;
import com.zendatia.app.base.BaseView;

/**
 * 接收消息提醒的设置contract
 */

public interface ReceiveNotifySettingContract {

    interface Presenter extends BasePresenter {
        /**
         * Argument order is like, at, follow, comment; the new-fans switch is passed as follow.
         */
        void notifySettingChanged(boolean like_switch, boolean at_switch, boolean follow_switch, boolean comment_switch);
    }
    interface View extends BaseView<Presenter> {

    }

}
