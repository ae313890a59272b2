/*
 * Fills the shared list screen with the themes collected by mUid. start sets up the view and loads
 * from offset 0, and every response goes through one callback that updates mList in place. Unlike
 * the page-based lists there is no page counter: the offset is read from mList each time. A tap
 * opens PersonHomePageActivity for the tapped theme's uid and id.
 */
package com.zendatia.app.application.user.presenter;

import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.zendatia.app.PikApplication;
import com.zendatia.app.R;
import com.zendatia.app.application.user.contract.ListContract;
import com.zendatia.app.engine.UserEngine;
import com.zendatia.app.http.callback.HttpCommonCallBack;
import com.zendatia.app.information.activity.PersonHomePageActivity;
import com.zendatia.app.information.adapter.CollectionThemeAdapter;
import com.zendatia.app.information.bean.ThemeCollectionResult;
import com.zendatia.app.util.BeanFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Themes collected by user uid. Paging is by offset: a refresh asks from 0, a load more from the
 * number of themes already held.
 */
public class ThemeCollectionPresenter implements ListContract.Presenter {
    private ListContract.View mView;
    private UserEngine userEngine;
    private String mUid;
    /**
     * Handed unchanged to the adapter when it is built.
     */
    private String currentStatistics;
    private List<ThemeCollectionResult.CollectTheme> mList;
    private CollectionThemeAdapter mAdapter;

    public ThemeCollectionPresenter(ListContract.View view, String uid, String currentStatistics) {
        mView = view;
        mUid = uid;
        this.currentStatistics = currentStatistics;
        userEngine = BeanFactory.getFactory().getInstance(UserEngine.class);
        mList = new ArrayList<>();
        view.setPresenter(this);
    }

    @Override
    public void start() {
        mView.initView();
        mView.initData();
        mView.setTitle("收藏的主题");
        mView.fillNoContentViewData(PikApplication.getInstance().getString(R.string.no_content_text_all_collection), 3, 2);
        mView.showRefreshing();
        loadData(0);
    }

    @Override
    public void refresh() {
        loadData(0);
    }

    @Override
    public void loadMore() {
        // The offset is the number of rows held, so with 20 themes loaded this asks from 20. A
        // failed load leaves mList as it was, so the next load more repeats the same offset.
        loadData(mList.size());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, int position) {
        // Click positions count the ListView's header rows. With one header, position 1 is the
        // first theme at index 0. Header and footer positions fall outside 0..size-1 and are
        // ignored. The cast needs the parent to be a ListView.
        int index = position - ((ListView) parent).getHeaderViewsCount();
        if (index >= 0 && index < mList.size()) {
            ThemeCollectionResult.CollectTheme theme = mList.get(index);
            PersonHomePageActivity.startPersonHomePageActivity(mView.getActivity(), theme.getUid(), "my_theme", theme.getId());
        }
    }

    private void loadData(final int start) {
        userEngine.loadThemeCollectionList(mView, mUid, start, new HttpCommonCallBack<List<ThemeCollectionResult.CollectTheme>>(
                new TypeToken<List<ThemeCollectionResult.CollectTheme>>() {
                }) {
            @Override
            public void onResponse(List<ThemeCollectionResult.CollectTheme> list) {
                // Offset 0 means a refresh, so the held themes are replaced rather than appended
                // to.
                if (start == 0) {
                    mList.clear();
                }
                if (list != null) {
                    mList.addAll(list);
                }
                // Built once over mList itself, so later clears and appends show through the same
                // adapter.
                if (mAdapter == null) {
                    mAdapter = new CollectionThemeAdapter(mView.getActivity(), mList, currentStatistics);
                }
                mView.fillData(mAdapter);
                mView.dismissRefreshing();
            }

            @Override
            public void onError(Exception e) {
                // A failure only ends the refresh indicator; mList and therefore the next offset
                // stay unchanged.
                mView.dismissRefreshing();
            }
        });
    }
}
