/*
 * Shows discussion feed search results in the shared search list view. Queries go through
 * FeedsEngine with the offset from the base view. Each response merges its hits into the inherited
 * list, creates the adapter once and only notifies it afterwards. A tap opens the picture-and-text
 * feed page for the hit's feed id.
 */
package com.zendatia.app.application.circle.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.zendatia.app.application.circle.adapter.SearchDiscussFeedResultAdapter;
import com.zendatia.app.application.circle.bean.SearchResultFeedsBean;
import com.zendatia.app.application.feed.activity.FeedPicAndTextActivity;
import com.zendatia.app.engine.FeedsEngine;
import com.zendatia.app.http.callback.HttpCommonCallBack;
import com.zendatia.app.util.BeanFactory;

/**
 * 搜索讨论信息视图
 */

public class SearchResultDiscussFeedsView extends SearchResultBaseView<SearchResultFeedsBean.HitsBeanX.HitsBean> {
    private FeedsEngine feedsEngine;
    private SearchDiscussFeedResultAdapter mAdapter;

    public SearchResultDiscussFeedsView(Context context) {
        super(context);
        feedsEngine = BeanFactory.getFactory().getInstance(FeedsEngine.class);
    }


    @Override
    public void clear() {
        // Emptying the list lets the next search(String) through, because the base class ignores
        // queries while results exist.
        if (mList != null) {
            mList.clear();
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();

        }
    }

    @Override
    protected void search(final int from, String queryString) {

        feedsEngine.searchDiscussFeeds(mActivity, from, queryString, new HttpCommonCallBack<SearchResultFeedsBean>() {
            @Override
            public void onResponse(SearchResultFeedsBean bean) {

                // Offset 0 replaces the results; a nonzero offset appends a page after them.
                if (from == 0) {
                    mList.clear();
                }
                mList.addAll(bean.getHits().getHits());
                if (mAdapter == null) {
                    mAdapter = new SearchDiscussFeedResultAdapter(mActivity, mList);
                    setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
                // The placeholder follows the merged list, so a later page with no hits keeps it
                // hidden while older hits remain.
                if (mList.isEmpty()) {
                    setNoContentView(true);
                } else {
                    setNoContentView(false);
                }
                setRefreshing(false);
            }

            @Override
            public void onError(Exception e) {
                // Errors only stop the spinner; the list and placeholder stay as they were.
                setRefreshing(false);
            }
        });
    }

    @Override
    protected void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SearchResultFeedsBean.HitsBeanX.HitsBean bean = (SearchResultFeedsBean.HitsBeanX.HitsBean) parent.getAdapter().getItem(position);
        FeedPicAndTextActivity.startFeedPicAndTextActivity(mActivity, bean.get_source().getFeed_id());

    }
}
