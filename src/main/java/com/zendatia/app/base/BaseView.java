package com.zendatia.app.base;

/**
 * has setPresenter,initView,initData method
 * @param <T>
 */
public interface BaseView<T> {

    /**
     * T is the presenter type a view is bound to through setPresenter.
     */
    void setPresenter(T presenter);

    void initView();

    void initData();
}
