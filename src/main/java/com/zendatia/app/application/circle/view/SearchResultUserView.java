/*
 * Shows user search results in the shared search list view. Queries go through UserEngine with the
 * offset from the base view. Each response is logged, merged into the inherited list and shown
 * through an adapter created on the first response. A tap opens the person home page for the hit's
 * id.
 */
package com.zendatia.app.application.circle.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.zendatia.app.application.circle.adapter.SearchUserResultAdapter;
import com.zendatia.app.application.circle.bean.SearchResultUserBean;
import com.zendatia.app.engine.UserEngine;
import com.zendatia.app.http.callback.HttpCommonCallBack;
import com.zendatia.app.information.activity.PersonHomePageActivity;
import com.zendatia.app.util.BeanFactory;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;

/**
 * 搜索人信息视图
 */

public class SearchResultUserView extends SearchResultBaseView<SearchResultUserBean.HitsBeanX.HitsBean> {
    private UserEngine userEngine;
    private SearchUserResultAdapter mAdapter;

    public SearchResultUserView(Context context) {
        super(context);
        userEngine = BeanFactory.getFactory().getInstance(UserEngine.class);
    }


    /**
     * @param from        区分是刷新还是加载更多后调用search（）
     * @param queryString 查询字段
     */
    @Override
    protected void search(final int from, String queryString) {

        userEngine.searchUser(mActivity, from, queryString, new HttpCommonCallBack<SearchResultUserBean>() {
            @Override
            public void onResponse(SearchResultUserBean bean) {
                LogUtil.i("http", "搜索用户返回的seekBean：" + bean.toString());
                // Offset 0 is a refresh that drops earlier users; any other offset appends. With
                // 10 users loaded, a bottom pull sends 10 and adds the next page.
                if (from == 0) {
                    mList.clear();
                }
                mList.addAll(bean.getHits().getHits());

                if (mAdapter == null) {
                    mAdapter = new SearchUserResultAdapter(mActivity, mList);
                    setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
                // The placeholder follows the merged list, so it shows only when no users are
                // held.
                if (mList.isEmpty()) {
                    setNoContentView(true);
                } else {
                    setNoContentView(false);
                }
                setRefreshing(false);
            }

            @Override
            public void onError(Exception e) {
                // Failures only stop the refresh spinner and keep the current results.
                setRefreshing(false);
            }
        });
    }

    @Override
    protected void onItemClick(AdapterView parent, View view, int position, long id) {
        SearchResultUserBean.HitsBeanX.HitsBean hitsBean = (SearchResultUserBean.HitsBeanX.HitsBean) parent.getAdapter().getItem(position);
        PersonHomePageActivity.startPersonHomePageActivity(mActivity, hitsBean.get_id());

    }

    @Override
    public void clear() {
        // Clearing is what allows a new search(String) to run, since the base class skips queries
        // while results are held.
        if (mList != null) {
            mList.clear();
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();

        }
    }
}
