/*
 * Likes list. It keeps the comment list's tap handling, which opens the liked feed's original id
 * in the video player, and supplies its own row adapter and request. The shared paging lives in
 * FeedPagesPresenter.
 */
package com.zendatia.app.application.user.presenter;

import android.widget.BaseAdapter;

import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.application.user.adapter.LikeMeAdapter;
import com.zendatia.app.application.user.contract.ListContract;
import com.zendatia.app.http.callback.HttpCommonCallBack;

import java.util.List;

/**
 * Likes on the user's feeds, page by page. A tap opens the liked feed.
 */
public class LikeMePresenter extends CommentMePresenter {

    public LikeMePresenter(ListContract.View view) {
        super(view, "赞", "还没有人赞你");
    }

    @Override
    protected BaseAdapter createAdapter(List<FeedBean> list) {
        return new LikeMeAdapter(mView.getActivity(), list);
    }

    @Override
    protected void loadPage(int page, HttpCommonCallBack<List<FeedBean>> callBack) {
        // Each call asks for one page; the callback from FeedPagesPresenter clears on page 1 and
        // appends otherwise.
        userEngine.loadLikeMeList(mView, page, callBack);
    }
}
