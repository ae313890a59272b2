/*
 * Base list panel for search results: it inflates a swipe-refresh layout holding a list and an
 * empty placeholder, and leaves the query and item taps to subclasses. A pull from the top calls
 * the subclass search with offset 0. A pull from the bottom passes the current result count as the
 * offset. The last query string is kept so that these pulls repeat it.
 */
package com.zendatia.app.application.circle.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zendatia.app.PikApplication;
import com.zendatia.app.R;
import com.zendatia.app.application.circle.pinterface.SearchResultView;
import com.zendatia.app.view.NoContentView;
import com.zendatia.app.view.swipy.SwipyRefreshLayout;
import com.zendatia.app.view.swipy.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果列表视图的基类
 */

public abstract class SearchResultBaseView<T> extends RelativeLayout implements SearchResultView {
    /**
     * Results shared with subclasses, which fill it in their search callbacks; its size is the
     * next page offset.
     */
    protected List<T> mList;
    protected Activity mActivity;
    private SwipyRefreshLayout srl;
    private ListView lv;
    private NoContentView ncv;
    private String mQueryString;

    public SearchResultBaseView(Context context) {
        super(context);
        init(context, null);
    }

    public SearchResultBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The context is cast to Activity, so these views must be built with an Activity context.
        mActivity = (Activity) context;
        mList = new ArrayList<>();

        inflate(context, R.layout.view_search_user_result, this);
        srl = (SwipyRefreshLayout) findViewById(R.id.srl);
        lv = (ListView) findViewById(R.id.lv);
        ncv = (NoContentView) findViewById(R.id.ncv);

        ncv.setData(PikApplication.getInstance().getString(R.string.no_content_text_no_search_result), 3, 2);

        // BOTH enables pulls at both ends, and any direction other than TOP counts as load more.
        // With 20 results, a bottom pull asks for results from offset 20.
        srl.setDirection(SwipyRefreshLayoutDirection.BOTH);
        srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    //刷新
                    search(0, mQueryString);
                } else {
                    //加载更多
                    search(mList.size(), mQueryString);
                }
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchResultBaseView.this.onItemClick(parent, view, position, id);
            }
        });
    }

    @Override
    public void search(String queryString) {
        // A new query starts only when nothing is shown, so callers must clear() before searching
        // another term; the query is stored for later pulls.
        if (mList == null || mList.isEmpty()) {
            mQueryString = queryString;
            search(0, queryString);
        }
    }

    /**
     * 设置刷新状态
     *
     * @param refreshing
     */
    protected void setRefreshing(boolean refreshing) {
        srl.setRefreshing(refreshing);
    }

    protected void setNoContentView(boolean isShow) {
        if (isShow) {
            ncv.setVisibility(VISIBLE);
        } else {
            ncv.setVisibility(GONE);
        }
    }

    protected void setAdapter(BaseAdapter adapter) {
        if (adapter != null) {
            lv.setAdapter(adapter);
        }
    }

    protected abstract void onItemClick(AdapterView<?> parent, View view, int position, long id);

    protected abstract void search(int from, String queryString);
}
