package com.zendatia.app.application.user.presenter;

import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.google.gson.reflect.TypeToken;
import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.application.user.adapter.CommentMeAdapter;
import com.zendatia.app.application.user.contract.ListContract;
import com.zendatia.app.engine.UserEngine;
import com.zendatia.app.http.callback.HttpCommonCallBack;
import com.zendatia.app.util.BeanFactory;
import com.zendatia.app.videoplay.VideoPlayActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Comments on the user's feeds, page by page. A tap opens the commented feed. The lists of likes
 * and @ on the user extend it with their own rows.
 */
public class CommentMePresenter implements ListContract.Presenter {
    protected ListContract.View mView;
    protected UserEngine userEngine;
    private List<FeedBean> mList;
    private BaseAdapter mAdapter;
    private String mTitle;
    private String mNoContentText;
    /**
     * Last page that loaded successfully.
     */
    private int currentPage;

    public CommentMePresenter(ListContract.View view) {
        this(view, "评论", "还没有人评论你");
    }

    protected CommentMePresenter(ListContract.View view, String title, String noContentText) {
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
        loadData(currentPage + 1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, int position) {
        Object item = parent.getAdapter().getItem(position);
        if (item instanceof FeedBean) {
            VideoPlayActivity.startVideoPlayActivity(mView.getActivity(), ((FeedBean) item).getOriginal_id());
        }
    }

    /**
     * The adapter of the rows.
     */
    protected BaseAdapter createAdapter(List<FeedBean> list) {
        return new CommentMeAdapter(mView.getActivity(), list);
    }

    /**
     * Asks for one page of the rows.
     */
    protected void loadPage(int page, HttpCommonCallBack<List<FeedBean>> callBack) {
        userEngine.loadCommentMeList(mView, page, callBack);
    }

    private void loadData(final int page) {
        loadPage(page, new HttpCommonCallBack<List<FeedBean>>(new TypeToken<List<FeedBean>>() {
        }) {
            @Override
            public void onResponse(List<FeedBean> list) {
                // Page 1 replaces the list, later pages append to it.
                if (page == 1) {
                    mList.clear();
                }
                if (list != null) {
                    mList.addAll(list);
                }
                if (mAdapter == null) {
                    mAdapter = createAdapter(mList);
                }
                currentPage = page;
                mView.fillData(mAdapter);
                mView.dismissRefreshing();
            }

            @Override
            public void onError(Exception e) {
                mView.dismissRefreshing();
            }
        });
    }
}
