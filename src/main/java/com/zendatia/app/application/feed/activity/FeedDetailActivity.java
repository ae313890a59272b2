/*
 * Opens a single feed's detail screen. The start methods put a feed ID and an optional special ID
 * in the intent, initData reads them back, and loadData requests the feed from FeedsEngine. A
 * successful reply is kept in mFeedBean, and then refreshFragment is called.
 */
package com.zendatia.app.application.feed.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.zendatia.app.R;
import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.base.StatActivity;
import com.zendatia.app.engine.FeedsEngine;
import com.zendatia.app.http.callback.HttpCommonCallBack;
import com.zendatia.app.util.BeanFactory;

public class FeedDetailActivity extends StatActivity {
    private FeedBean mFeedBean;
    private RelativeLayout activity_feed_detail;
    private FeedsEngine feedsEngine;
    private String feedId;
    private String specialId;
    /**
     * Extra keys shared by startFeedDetailActivity and initData, so both sides must use the same
     * strings.
     */
    private static final String KEY_FEEDID = "feedId";
    private static final String KEY_SPECIAL_ID = "specialId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_detail);
        initView();
        initData();
    }

    private void initView() {
        activity_feed_detail =(RelativeLayout) findViewById(R.id.activity_feed_detail);
    }

    private void initData() {
        feedsEngine = BeanFactory.getFactory().getInstance(FeedsEngine.class);
        feedId =getIntent().getStringExtra(KEY_FEEDID);
        specialId =getIntent().getStringExtra(KEY_SPECIAL_ID);
        loadData();
    }

    public void loadData(){
        // Passes specialId along even when it is null. On success the reply is stored first, so
        // refreshFragment can read it.
        feedsEngine.getFeedDetail(this, feedId, specialId, new HttpCommonCallBack<FeedBean>() {
            @Override
            public void onResponse(FeedBean response) {
                mFeedBean = response;
                refreshFragment();
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    public void refreshFragment() {

    }


    /**
     * Short form that leaves the special ID null, so initData's getStringExtra also returns null
     * for it.
     */
    public static void startFeedDetailActivity(Context context, String feedId) {
        startFeedDetailActivity(context, feedId, null);
    }

    public static void startFeedDetailActivity(Context context, String feedId,String specialId) {
        Intent intent = getNewIntent(context, FeedDetailActivity.class);
        intent.putExtra(KEY_FEEDID, feedId);
        intent.putExtra(KEY_SPECIAL_ID, specialId);
        context.startActivity(intent);
    }

}
