/*
 * Declares an empty view and presenter pair for a search screen, with no methods beyond the base
 * interfaces.
 */
package com.zendatia.app.application.circle.contract;

import com.zendatia.app.base.BasePresenter;
import com.zendatia.app.base.BaseView;

public interface SearchAllContract {
    interface View extends BaseView<Presenter> {

    }

    interface Presenter extends BasePresenter {

    }
}
