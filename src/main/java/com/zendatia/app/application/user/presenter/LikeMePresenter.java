package com.zendatia.app.application.user.presenter;

import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.application.user.adapter.LikeMeAdapter;
import com.zendatia.app.application.user.contract.ListContract;
import com.zendatia.app.engine.UserEngine;
import com.zendatia.app.http.callback.HttpCommonCallBack;
import com.zendatia.app.util.BeanFactory;
import com.zendatia.app.videoplay.VideoPlayActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Likes on the user's feeds, page by page. A tap opens the liked feed.
 */
public class LikeMePresenter implements ListContract.Presenter {
    private ListContract.View mView;
    private UserEngine userEngine;
    private List<FeedBean> mList;
    private LikeMeAdapter mAdapter;
    /**
     * Last page that loaded successfully.
     */
    private int currentPage;

    public LikeMePresenter(ListContract.View view) {
        mView = view;
        userEngine = BeanFactory.getFactory().getInstance(UserEngine.class);
        mList = new ArrayList<>();
        view.setPresenter(this);
    }

    @Override
    public void start() {
        mView.initView();
        mView.initData();
        mView.setTitle("赞");
        mView.fillNoContentViewData("还没有人赞你", 3, 2);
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

    private void loadData(final int page) {
        userEngine.loadLikeMeList(mView, page, new HttpCommonCallBack<List<FeedBean>>(new TypeToken<List<FeedBean>>() {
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
                    mAdapter = new LikeMeAdapter(mView.getActivity(), mList);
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
