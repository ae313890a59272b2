package com.zendatia.app.application.user.presenter;

import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.zendatia.app.PikApplication;
import com.zendatia.app.R;
import com.zendatia.app.application.circle.adapter.FeedListAdapter;
import com.zendatia.app.application.home.ItemClickHelper;
import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.application.user.contract.ListContract;
import com.zendatia.app.http.callback.HttpCommonCallBack;

import java.util.List;

/**
 * Feeds the user has collected, page by page, shown as feed rows with inline video.
 */
public class FeedsCollectionPresenter extends FeedPagesPresenter {

    public FeedsCollectionPresenter(ListContract.View view) {
        super(view, "收藏的作品", PikApplication.getInstance().getString(R.string.no_content_text_all_collection));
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

    @Override
    protected BaseAdapter createAdapter(List<FeedBean> list) {
        return new FeedListAdapter(mView.getActivity(), list, 4097);
    }

    @Override
    protected void loadPage(int page, HttpCommonCallBack<List<FeedBean>> callBack) {
        userEngine.loadFeedsCollectionList(mView, page, callBack);
    }
}
