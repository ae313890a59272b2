/*
 * Shows animation feed search results in the shared search list view. Each query goes through
 * FeedsEngine with the start offset supplied by the base view. Results land in the inherited list,
 * and the adapter is created on the first response and only notified after that. Tapping a result
 * opens the feed detail chosen by the hit's type and feed id.
 */
package com.zendatia.app.application.circle.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.zendatia.app.application.circle.adapter.SearchAnimationFeedResultAdapter;
import com.zendatia.app.application.circle.bean.SearchResultFeedsBean;
import com.zendatia.app.application.home.ItemClickHelper;
import com.zendatia.app.engine.FeedsEngine;
import com.zendatia.app.http.callback.HttpCommonCallBack;
import com.zendatia.app.util.BeanFactory;

/**
 * 搜索动态信息视图
 */

public class SearchResultAnimationFeedsView extends SearchResultBaseView<SearchResultFeedsBean.HitsBeanX.HitsBean> {
    private FeedsEngine feedsEngine;
    private SearchAnimationFeedResultAdapter mAdapter;

    public SearchResultAnimationFeedsView(Context context) {
        super(context);
        feedsEngine = BeanFactory.getFactory().getInstance(FeedsEngine.class);
    }

    @Override
    public void clear() {
        // Empties the results and refreshes any adapter, so the next search(String), which only
        // runs on an empty list, can go through.
        if (mList != null) {
            mList.clear();
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();

        }
    }

    @Override
    protected void search(final int from, String queryString) {

        feedsEngine.searchAnimationFeeds(mActivity, from, queryString, new HttpCommonCallBack<SearchResultFeedsBean>() {
            @Override
            public void onResponse(SearchResultFeedsBean bean) {
                // Offset 0 is a refresh, so earlier hits are dropped; any other offset appends the
                // next page.
                if (from == 0) {
                    mList.clear();
                }
                mList.addAll(bean.getHits().getHits());
                if (mAdapter == null) {
                    mAdapter = new SearchAnimationFeedResultAdapter(mActivity, mList);
                    setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
                // The placeholder shows only when no hits remain after the merge, such as a
                // refresh with zero hits.
                if (mList.isEmpty()) {
                    setNoContentView(true);
                } else {
                    setNoContentView(false);
                }
                setRefreshing(false);
            }

            @Override
            public void onError(Exception e) {
                setRefreshing(false);
            }
        });
    }


    @Override
    protected void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SearchResultFeedsBean.HitsBeanX.HitsBean bean = (SearchResultFeedsBean.HitsBeanX.HitsBean) parent.getAdapter().getItem(position);
        int type = bean.get_source().getType();
        String feedid = bean.get_source().getFeed_id();
        ItemClickHelper.startFeedsDetailActivity(type, feedid);
    }
}
