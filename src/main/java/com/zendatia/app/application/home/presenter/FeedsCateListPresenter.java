/*
 * Loads a category's feed list page by page through FeedsEngine and pushes the accumulated items
 * to the view. start, refresh and loadMore all go through loadData. Its callback replaces the list
 * for page 1, appends for later pages and records the page that last succeeded.
 */
package com.zendatia.app.application.home.presenter;

import com.zendatia.app.application.home.bean.CateItem;
import com.zendatia.app.application.home.contract.FeedsCateListContract;
import com.zendatia.app.engine.FeedsEngine;
import com.zendatia.app.http.callback.HttpCommonCallBack;
import com.zendatia.app.util.BeanFactory;

import java.util.ArrayList;
import java.util.List;

public class FeedsCateListPresenter implements FeedsCateListContract.Presenter {

    private String itemId;
    private List<CateItem.DataBean> mList;
    /**
     * Last page that loaded successfully; an error leaves it unchanged, so a loadMore after a
     * failure asks for the same page again.
     */
    private int currentPage;
    private FeedsEngine feedsEngine;
    private FeedsCateListContract.View mView;

    public FeedsCateListPresenter(FeedsCateListContract.View view, String itemId) {
        mView = view;
        view.setPresenter(this);
        feedsEngine = BeanFactory.getFactory().getInstance(FeedsEngine.class);
        mList = new ArrayList<>();
        this.itemId = itemId;
    }

    @Override
    public void start() {
        mView.initView();
        mView.initData();
        mView.showRefreshing();
        loadData(1);
    }

    @Override
    public void refresh() {
        loadData(1);
    }

    @Override
    public void loadMore() {
        // Example: after pages 1 and 2 have loaded, currentPage is 2 and this requests page 3.
        loadData(currentPage + 1);
    }

    private void loadData(final int page) {
        feedsEngine.loadHomeCateListData(mView, itemId, page, new HttpCommonCallBack<CateItem>() {
            @Override
            public void onResponse(CateItem cateItem) {
                if (page == 1) {
                    mList.clear();
                }
                mList.addAll(cateItem.getData());
                mView.dismissRefreshing();
                // The same mList instance is passed every time, holding all items loaded since the
                // last page 1 response.
                mView.fillData(mList, cateItem.getColumn(), cateItem.getContent_cover(), cateItem.getTitle());
                if (cateItem.isHas_more()) {
                    mView.setRefreshLayoutEnable(true);
                } else {
                    mView.setRefreshLayoutEnable(false);
                }
                mView.dismissRefreshing();
                currentPage = page;
            }

            @Override
            public void onError(Exception e) {
                mView.dismissRefreshing();
            }
        });
    }
}
