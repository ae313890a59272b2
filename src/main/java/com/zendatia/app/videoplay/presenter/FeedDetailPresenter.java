/*
 * Loads one feed's details in two stages. First, start sets up the view and reads a cached
 * FeedBean from the local database on a background thread, showing it if one is found. Then it
 * requests the same feed over the network. A network result is written to the database before it
 * is shown, so the next start can find it in the cache. An error is always shown and may also
 * trigger an update prompt.
 */
package com.zendatia.app.videoplay.presenter;

import android.os.AsyncTask;

import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.db.MyDatabase;
import com.zendatia.app.db.dao.FeedBeanDao;
import com.zendatia.app.engine.FeedsEngine;
import com.zendatia.app.http.bean.HttpException;
import com.zendatia.app.http.callback.HttpCommonCallBack;
import com.zendatia.app.util.BeanFactory;
import com.zendatia.app.videoplay.contract.FeedDetailContract;

public class FeedDetailPresenter implements FeedDetailContract.Presenter {

    FeedDetailContract.View mView;

    private FeedsEngine feedsEngine;

    private String mFeedId;
    private String mSpecialId;

    /**
     * Registers itself with the view through setPresenter. The feed id and special id given here
     * are the ones start uses.
     */
    public FeedDetailPresenter(FeedDetailContract.View view,String feedId,String specialId) {

        this.mView = view;
        feedsEngine = BeanFactory.getFactory().getInstance(FeedsEngine.class);
        mView.setPresenter(this);
        mFeedId = feedId;
        mSpecialId = specialId;

    }


    @Override
    public void start() {

        //初始化View
        mView.initView();
        // 初始化数据
        mView.initData();

        new AsyncTask<Void, Void, FeedBean>() {

            @Override
            protected FeedBean doInBackground(Void... params) {

                FeedBean feedBean = getFeedFromDatabase(mFeedId);
                return feedBean;
            }

            // Runs on the main thread after the lookup. The network request therefore starts only
            // after any cached feed is shown, and it starts even when the cache has nothing.
            @Override
            protected void onPostExecute(FeedBean feedBean) {
                //用缓存数据更新UI
                if (feedBean != null){
                    mView.showFeedDetailUi(feedBean);
                }

                //从网络加载数据
                getFeedDetail(mFeedId,mSpecialId);
            }
        }.execute();
    }

    @Override
    public void getFeedDetail(String feedId,String specialId) {

        feedsEngine.getFeedDetail(mView, feedId,specialId, new HttpCommonCallBack<FeedBean>() {
            @Override
            public void onResponse(FeedBean result) {
                //缓存到数据库
                saveDatabase(result);
                mView.showFeedDetailUi(result);
            }

            @Override
            public void onError(Exception e) {
                mView.showFeedDetailError(e);
                // The error itself is shown first. An HttpException carrying this code also gets
                // the update prompt.
                if (e instanceof HttpException) {
                    HttpException httpException = (HttpException) e;
                    if (httpException.getHttpCode() == 230103) {
                        //接口返回230103时提示需要更新
                        mView.showNeedUpdate();
                    }
                }
            }
        });
    }

    /**
     * A null result is not stored, although onResponse still passes it to the view.
     */
    private void saveDatabase(FeedBean result) {
        FeedBeanDao feedBeanDao = MyDatabase.getInstance().getFeedBeanDao();
        if (result!=null){
            feedBeanDao.proxyInsertFeedBean(result);
        }
    }

    private FeedBean getFeedFromDatabase(String feedId) {

        FeedBeanDao feedBeanDao = MyDatabase.getInstance().getFeedBeanDao();
        return feedBeanDao.proxyQueryFeedBean(feedId);
    }

}
