package com.zendatia.app.application.discover.presenter;

import com.zendatia.app.application.discover.contract.HotShowCardItemContract;

/**
 * Presenter of one hot-show card: registers with the card and sets its views up on start().
 */
public class HotShowCardItemPresenter implements HotShowCardItemContract.Presenter {
    private HotShowCardItemContract.View mView;

    public HotShowCardItemPresenter(HotShowCardItemContract.View view) {
        this.mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        mView.initView();
        mView.initData();
    }
}
