/*
 * Declares a view and presenter pair that adds nothing beyond the base view and presenter
 * contracts.
 */
package com.zendatia.app.application.topic.contract;

import com.zendatia.app.base.BasePresenter;
import com.zendatia.app.base.BaseView;

public interface RemakeContract {
    interface View extends BaseView<Presenter> {}
    interface Presenter extends BasePresenter {}
}
