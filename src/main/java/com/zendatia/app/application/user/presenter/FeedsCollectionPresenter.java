package com.zendatia.app.application.user.presenter;

import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.zendatia.app.PikApplication;
import com.zendatia.app.R;
import com.zendatia.app.application.circle.adapter.FeedListAdapter;
import com.zendatia.app.application.home.ItemClickHelper;
import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.application.user.contract.ListContract;
import com.zendatia.app.engine.UserEngine;
import com.zendatia.app.http.callback.HttpCommonCallBack;
import com.zendatia.app.util.BeanFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Feeds the user has collected, page by page, shown as feed rows with inline video.
 */
public class FeedsCollectionPresenter implements ListContract.Presenter {
    private ListContract.View mView;
    private UserEngine userEngine;
    private List<FeedBean> mList;
    private FeedListAdapter mAdapter;
    /**
     * Last page that loaded successfully.
     */
    private int currentPage;

    public FeedsCollectionPresenter(ListContract.View view) {
        mView = view;
        userEngine = BeanFactory.getFactory().getInstance(UserEngine.class);
        mList = new ArrayList<>();
        view.setPresenter(this);
    }

    @Override
    public void start() {
        mView.initView();
        mView.initData();
        mView.setTitle("收藏的作品");
        mView.fillNoContentViewData(PikApplication.getInstance().getString(R.string.no_content_text_all_collection), 3, 2);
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
            FeedBean feedBean = (FeedBean) item;
            ItemClickHelper.startFeedsDetailActivity(feedBean.getType(), feedBean.getFeed_id());
        }
    }

    /**
     * The list the adapter shows; the screen edits it when a feed is liked, commented, deleted or
     * no longer collected.
     */
    public List<FeedBean> getFeedList() {
        return mList;
    }

    private void loadData(final int page) {
        userEngine.loadFeedsCollectionList(mView, page, new HttpCommonCallBack<List<FeedBean>>(new TypeToken<List<FeedBean>>() {
        }) {
            @Override
            public void onResponse(List<FeedBean> list) {
                if (page == 1) {
                    mList.clear();
                }
                if (list != null) {
                    mList.addAll(list);
                }
                if (mAdapter == null) {
                    mAdapter = new FeedListAdapter(mView.getActivity(), mList, 4097);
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
