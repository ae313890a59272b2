/*
 * Presenter for the remake screen that registers itself with the view on construction; start
 * fetches a FeedsEngine from the bean factory, then runs initView and initData.
 */
package com.zendatia.app.application.topic.presenter;

import com.zendatia.app.application.topic.contract.RemakeContract;
import com.zendatia.app.engine.FeedsEngine;
import com.zendatia.app.util.BeanFactory;

public class RemakePresenter implements RemakeContract.Presenter {
    RemakeContract.View mView;

    public RemakePresenter(RemakeContract.View view) {
        this.mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        BeanFactory.getFactory().getInstance(FeedsEngine.class);
        mView.initView();
        mView.initData();
    }
}
