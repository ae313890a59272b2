/*
 * Drives the circle feed screen. On start it shows feeds cached in the local database, then
 * refreshes them from the server, and it pages further feeds by the timestamp of the last item.
 * Cached and fetched feeds share one list, which is handed whole to the view after each change. A
 * refresh replaces that list and rewrites the cache, keeping the cached feed ids in preferences so
 * the next start can read them back. A publish listener adds a newly published feed to the top of
 * the list and opens a share prompt for it.
 */
package com.zendatia.app.application.circle.presenter;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.zendatia.app.PikApplication;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.application.circle.contract.CircleContract;
import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.data.helper.PublishHelper;
import com.zendatia.app.db.MyDatabase;
import com.zendatia.app.db.dao.FeedBeanDao;
import com.zendatia.app.engine.FeedsEngine;
import com.zendatia.app.http.bean.HttpException;
import com.zendatia.app.http.callback.HttpCommonCallBack;
import com.zendatia.app.umeng.utils.ShareContentUtil;
import com.zendatia.app.util.BeanFactory;
import com.zendatia.app.util.StatisticsHelper;
import com.zendatia.app.util.preference.DataPreferenceHelper;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class CirclePresenter implements CircleContract.Presenter {
    private FeedsEngine feedsEngine;
    private CircleContract.View mView;
    /**
     * Feed list shown by the view; it stays null until start() creates it.
     */
    private List<FeedBean> mList;

    public CirclePresenter(CircleContract.View mView) {
        this.mView = mView;
        feedsEngine = BeanFactory.getFactory().getInstance(FeedsEngine.class);
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        mView.initView();
        mView.initData();
        // Reports upload progress and publish success, failure or cancel to the view.
        PublishHelper.getInstance().setUpdateListener(new PublishHelper.OnProgressUpdateListener() {
            @Override
            public void onProgressUpdate(String currentHandlerName, int progress) {
                LogUtil.i("test", "进度名称" + currentHandlerName + "---presenter接受到进度类：" + progress);
                mView.setUploadPregress(progress, currentHandlerName);
            }

            @Override
            public void onPublishSuccess(FeedBean feedBean) {
                StatisticsHelper.statistics("PUBLISH_DETAIL", "点击", "发布成功");
                UserInfoData.setPageState(false);
                UserInfoData.setShareFeedId(null);
                mView.dismissUploadProgress();
                // Runs 100 ms later: it puts the new feed first in the list, then opens the share
                // prompt with its cover, subject, content and video. The nickname falls back to an
                // empty string when no base info is stored.
                PikApplication.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        mList.add(0, feedBean);
                        mView.fillData(mList);
                        ShareContentUtil.openUmengShareFeed(
                                feedBean,
                                mView.getActivity(),
                                feedBean.getFeed_id(),
                                "http://sns.videoshare.example/share",
                                feedBean.getContent_cover(),
                                feedBean.getContent_cover(),
                                UserInfoData.getBaseInfo() != null ? UserInfoData.getBaseInfo().getNickname() : "",
                                feedBean.getSubject(),
                                feedBean.getContent(),
                                feedBean.getVideo(),
                                false,
                                true);
                    }
                }, 100);


            }

            @Override
            public void onPublishFailed(PublishHelper.PublishException exception) {
                mView.showUploadFailedDialog(exception);
            }

            @Override
            public void onPublishCanceled() {
                mView.dismissUploadProgress();
            }
        });
        mList = new ArrayList<>();
        // Reads the cache off the main thread, then shows it and starts a refresh, so old feeds
        // appear while new ones load.
        new AsyncTask<Void, Void, List<FeedBean>>() {
            @Override
            protected List<FeedBean> doInBackground(Void... params) {
                List<FeedBean> list = getFeedFromDatabase();
                return list;
            }

            @Override
            protected void onPostExecute(List<FeedBean> feedBeanList) {
                // When no ids are stored this list is empty, so only the refresh fills the screen.
                mList.addAll(feedBeanList);
                mView.fillData(mList);
                mView.showRefreshing();
                refresh();
            }
        }.execute();

    }

    @Override
    public void refresh() {
        loadData("");
    }

    @Override
    public void loadMore() {
        // Pages from the micro timestamp of the last item; with 20 feeds the 20th item's timestamp
        // is sent. With an empty list the begin time stays empty, so the call acts as a refresh.
        String beginTime = "";
        if (mList != null && !mList.isEmpty()) {
            beginTime = mList.get(mList.size() - 1).getMicro_timestamp();
        }
        loadData(beginTime);
    }

    private void loadData(final String beginTime) {
        feedsEngine.loadCircleData(mView, beginTime, new HttpCommonCallBack<List<FeedBean>>(new TypeToken<List<FeedBean>>() {
        }) {
            @Override
            public void onResponse(List<FeedBean> list) {
                // An empty begin time means a refresh: the list is cleared and the cache rewritten
                // before the new feeds are appended.
                if (TextUtils.isEmpty(beginTime)) {
                    mList.clear();
                    saveDatabase(list);
                }
                mList.addAll(list);
                mView.fillData(mList);
                mView.dismissRefreshing();
            }

            @Override
            public void onError(Exception e) {
                // Any error stops the spinner; an HttpException with code 230103 also makes the
                // view show its need-update prompt.
                mView.dismissRefreshing();
                if (e instanceof HttpException) {
                    HttpException httpException = (HttpException) e;
                    if (httpException.getHttpCode() == 230103) {
                        mView.showNeedUpdate();
                    }
                }
            }
        });

    }


    /**
     * Deletes the rows saved under the previous ids, saves the new ids in order, then inserts the
     * feeds. A null or empty list leaves the old cache untouched.
     */
    private void saveDatabase(final List<FeedBean> list) {

        FeedBeanDao feedBeanDao = MyDatabase.getInstance().getFeedBeanDao();
        if (list != null && !list.isEmpty()) {
            long currentStartTime = System.currentTimeMillis();
            List<String> originIds = DataPreferenceHelper.getInstance().getCircleFeedIds();
            feedBeanDao.deleteFeedList(originIds);
            List<String> ids = new ArrayList<String>();
            for (FeedBean feedBean : list) {
                ids.add(feedBean.getFeed_id());
            }
            DataPreferenceHelper.getInstance().saveCircleFeedIds(ids);
            feedBeanDao.proxyInsertFeedBeanList(list);
            long currentEndTime = System.currentTimeMillis();
            LogUtil.i("test", "圈页面的插入数据库耗时：" + (currentEndTime - currentStartTime));
        }
    }

    /**
     * Loads the feeds whose ids were saved at the last refresh; with no stored ids it skips the
     * query and returns an empty list.
     */
    private List<FeedBean> getFeedFromDatabase() {

        List<FeedBean> list = new ArrayList<FeedBean>();
        FeedBeanDao feedBeanDao = MyDatabase.getInstance().getFeedBeanDao();
        List<String> circleFeedIds = DataPreferenceHelper.getInstance().getCircleFeedIds();
        if (circleFeedIds != null && !circleFeedIds.isEmpty()) {
            list = feedBeanDao.proxyQueryFeedBeanList(circleFeedIds);
        }
        return list;
    }

}
