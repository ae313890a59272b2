/*
 * Loads the collected topics page by page into collectionTopicList and shows them through one
 * TopicAdapter built over that list. start, refresh and loadMore all go through
 * loadConnectionFeeds. Its callback clears the list on page 1, appends the new rows, records
 * currentPage and hands the adapter to the view. A tap opens the topic page for the tapped feed's
 * id.
 */
package com.zendatia.app.application.user.presenter;

import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.zendatia.app.PikApplication;
import com.zendatia.app.R;
import com.zendatia.app.application.topic.activity.TopicInfoPageActivity;
import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.application.user.adapter.TopicAdapter;
import com.zendatia.app.application.user.contract.ListContract;
import com.zendatia.app.engine.UserEngine;
import com.zendatia.app.http.callback.HttpCommonCallBack;
import com.zendatia.app.util.BeanFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Topics (articles) the user has collected, page by page. Subclasses load other topic lists by
 * overriding loadConnectionFeeds.
 */
public class TopicCollectionPresenter implements ListContract.Presenter {
    protected ListContract.View mView;
    /**
     * Edited in place and never reassigned, because mAdapter holds this same list.
     */
    protected List<FeedBean> collectionTopicList;
    protected TopicAdapter mAdapter;
    /**
     * Last page that loaded successfully.
     */
    protected int currentPage;
    private UserEngine userEngine;

    /**
     * The server answers with the signed-in user's collection, so uid is not sent.
     */
    public TopicCollectionPresenter(ListContract.View view, String uid) {
        mView = view;
        userEngine = BeanFactory.getFactory().getInstance(UserEngine.class);
        collectionTopicList = new ArrayList<>();
        view.setPresenter(this);
    }

    @Override
    public void start() {
        mView.initView();
        mView.initData();
        mView.setTitle("收藏的文章");
        mView.fillNoContentViewData(PikApplication.getInstance().getString(R.string.no_content_text_all_collection), 3, 2);
        mView.showRefreshing();
        loadConnectionFeeds(1);
    }

    @Override
    public void refresh() {
        loadConnectionFeeds(1);
    }

    @Override
    public void loadMore() {
        // currentPage moves only on a successful response, so a failed load more is retried with
        // the same page number.
        loadConnectionFeeds(currentPage + 1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, int position) {
        // The adapter's item at the clicked position is used as is; anything that is not a
        // FeedBean is ignored.
        Object item = parent.getAdapter().getItem(position);
        if (item instanceof FeedBean) {
            TopicInfoPageActivity.startTopicInfoPageActivity(mView.getActivity(), ((FeedBean) item).getFeed_id());
        }
    }

    /**
     * A subclass that overrides this to load another list must repeat the callback's steps: clear
     * collectionTopicList on page 1, append, set currentPage, then call fillData and
     * dismissRefreshing. Nothing else updates them.
     */
    protected void loadConnectionFeeds(final int page) {
        userEngine.loadTopicCollectionList(mView, page, new HttpCommonCallBack<List<FeedBean>>(new TypeToken<List<FeedBean>>() {
        }) {
            @Override
            public void onResponse(List<FeedBean> list) {
                if (page == 1) {
                    collectionTopicList.clear();
                }
                if (list != null) {
                    collectionTopicList.addAll(list);
                }
                // Created on the first response only; later pages reuse it over the same list.
                if (mAdapter == null) {
                    mAdapter = new TopicAdapter(mView.getActivity(), collectionTopicList);
                }
                currentPage = page;
                mView.fillData(mAdapter);
                mView.dismissRefreshing();
            }

            @Override
            public void onError(Exception e) {
                // On failure only the refresh indicator is dismissed.
                mView.dismissRefreshing();
            }
        });
    }
}
