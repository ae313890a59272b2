/*
 * Drives a ListContract.View for one feed list. start sets up the view and loads page 1, refresh
 * reloads page 1, and loadMore asks for the page after currentPage, each through the subclass's
 * loadPage. Every response goes through one callback, which updates mList in place, builds the
 * adapter once over that same list and hands it to the view.
 */
package com.zendatia.app.application.user.presenter;

import android.widget.BaseAdapter;

import com.google.gson.reflect.TypeToken;
import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.application.user.contract.ListContract;
import com.zendatia.app.engine.UserEngine;
import com.zendatia.app.http.callback.HttpCommonCallBack;
import com.zendatia.app.util.BeanFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of feeds loaded page by page from page 1: page 1 replaces the rows, later pages append.
 * Subclasses name the request and the adapter of the rows.
 */
public abstract class FeedPagesPresenter implements ListContract.Presenter {
    protected ListContract.View mView;
    protected UserEngine userEngine;
    /**
     * The rows the adapter holds. It is cleared and appended to in place, never reassigned, so the
     * one adapter keeps seeing the current rows.
     */
    protected List<FeedBean> mList;
    private BaseAdapter mAdapter;
    private String mTitle;
    private String mNoContentText;
    /**
     * Last page that loaded successfully.
     */
    private int currentPage;

    protected FeedPagesPresenter(ListContract.View view, String title, String noContentText) {
        mView = view;
        mTitle = title;
        mNoContentText = noContentText;
        userEngine = BeanFactory.getFactory().getInstance(UserEngine.class);
        mList = new ArrayList<>();
        view.setPresenter(this);
    }

    @Override
    public void start() {
        mView.initView();
        mView.initData();
        mView.setTitle(mTitle);
        mView.fillNoContentViewData(mNoContentText, 3, 2);
        mView.showRefreshing();
        loadData(1);
    }

    @Override
    public void refresh() {
        loadData(1);
    }

    @Override
    public void loadMore() {
        // currentPage changes only on success. After pages 1 and 2 this asks for 3, and after a
        // failed load more the next one asks for the same page again.
        loadData(currentPage + 1);
    }

    /**
     * The adapter of the rows.
     */
    protected abstract BaseAdapter createAdapter(List<FeedBean> list);

    /**
     * Asks for one page of the rows.
     */
    protected abstract void loadPage(int page, HttpCommonCallBack<List<FeedBean>> callBack);

    private void loadData(final int page) {
        loadPage(page, new HttpCommonCallBack<List<FeedBean>>(new TypeToken<List<FeedBean>>() {
        }) {
            @Override
            public void onResponse(List<FeedBean> list) {
                if (page == 1) {
                    mList.clear();
                }
                if (list != null) {
                    mList.addAll(list);
                }
                // Created on the first response only; later responses hand the view the same
                // adapter over the updated list.
                if (mAdapter == null) {
                    mAdapter = createAdapter(mList);
                }
                currentPage = page;
                mView.fillData(mAdapter);
                mView.dismissRefreshing();
            }

            @Override
            public void onError(Exception e) {
                // A failure only ends the refresh indicator; rows and currentPage stay as they
                // were.
                mView.dismissRefreshing();
            }
        });
    }
}
