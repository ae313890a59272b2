package com.zendatia.app.application.user.presenter;

import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.application.user.adapter.CommentMeAdapter;
import com.zendatia.app.application.user.contract.ListContract;
import com.zendatia.app.http.callback.HttpCommonCallBack;
import com.zendatia.app.videoplay.VideoPlayActivity;

import java.util.List;

/**
 * Comments on the user's feeds, page by page. A tap opens the commented feed. The lists of likes
 * and @ on the user extend it with their own rows.
 */
public class CommentMePresenter extends FeedPagesPresenter {

    public CommentMePresenter(ListContract.View view) {
        this(view, "评论", "还没有人评论你");
    }

    protected CommentMePresenter(ListContract.View view, String title, String noContentText) {
        super(view, title, noContentText);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, int position) {
        Object item = parent.getAdapter().getItem(position);
        if (item instanceof FeedBean) {
            VideoPlayActivity.startVideoPlayActivity(mView.getActivity(), ((FeedBean) item).getOriginal_id());
        }
    }

    @Override
    protected BaseAdapter createAdapter(List<FeedBean> list) {
        return new CommentMeAdapter(mView.getActivity(), list);
    }

    @Override
    protected void loadPage(int page, HttpCommonCallBack<List<FeedBean>> callBack) {
        userEngine.loadCommentMeList(mView, page, callBack);
    }
}
