package com.zendatia.app.application.circle.presenter;

import com.zendatia.app.application.circle.contract.SearchAllContract;

/**
 * Presenter of the search screen. The searching itself is done by the result pages, so it only
 * sets the view up.
 */
public class SearchAllPresenter implements SearchAllContract.Presenter {
    private SearchAllContract.View mView;

    public SearchAllPresenter(SearchAllContract.View view) {
        this.mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        mView.initView();
        mView.initData();
    }
}
