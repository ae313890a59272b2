/*
 * Presenter for the anthology screen that, on start, asks the bean factory for a FeedsEngine and
 * then runs the view's initView and initData in that order.
 */
package com.zendatia.app.application.topic.presenter;

import com.zendatia.app.application.topic.contract.AnthologyContract;
import com.zendatia.app.engine.FeedsEngine;
import com.zendatia.app.util.BeanFactory;

public class AnthologyPresenter implements AnthologyContract.Presenter {
    AnthologyContract.View mView;

    public AnthologyPresenter(AnthologyContract.View view) {
        this.mView = view;
    }

    @Override
    public void start() {
        BeanFactory.getFactory().getInstance(FeedsEngine.class);
        mView.initView();
        mView.initData();
    }

    @Override
    public void getAnthologyList() {}
}
