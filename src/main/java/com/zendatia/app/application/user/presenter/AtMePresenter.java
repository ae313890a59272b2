/*
 * Mentions list. It reuses the comment list's tap handling, which opens the feed's original id in
 * the video player, and swaps in its own row adapter and request. FeedPagesPresenter does the
 * paging and the filling of the view.
 */
package com.zendatia.app.application.user.presenter;

import android.widget.BaseAdapter;

import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.application.user.adapter.AtMeAdapter;
import com.zendatia.app.application.user.contract.ListContract;
import com.zendatia.app.http.callback.HttpCommonCallBack;

import java.util.List;

/**
 * Feeds that mention the user, page by page. A tap opens the feed.
 */
public class AtMePresenter extends CommentMePresenter {

    public AtMePresenter(ListContract.View view) {
        // Title and empty-list text are passed through the protected CommentMePresenter
        // constructor.
        super(view, "@我的", "还没有人@你");
    }

    @Override
    protected BaseAdapter createAdapter(List<FeedBean> list) {
        return new AtMeAdapter(mView.getActivity(), list);
    }

    @Override
    protected void loadPage(int page, HttpCommonCallBack<List<FeedBean>> callBack) {
        userEngine.loadAtMeList(mView, page, callBack);
    }
}
