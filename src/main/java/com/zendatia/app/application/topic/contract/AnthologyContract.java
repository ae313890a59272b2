/*
 * Pairs a view that receives the anthology list as a string array with a presenter that requests
 * it.
 */
package com.zendatia.app.application.topic.contract;

import com.zendatia.app.base.BasePresenter;
import com.zendatia.app.base.BaseView;

public interface AnthologyContract {
    interface View extends BaseView<Presenter> {
        void onAnthologyListGet(String[] list);
    }

    interface Presenter extends BasePresenter {
        void getAnthologyList();
    }
}
