/*
 * Shows the detail page of a forwarded feed: the feed item, with its video player and like button,
 * sits in a list header, and its comments fill the ListView below. onCreate builds
 * FeedForwardDetailPresenter and then calls mPresenter.start(), and the presenter drives the page
 * through this class's view callbacks such as initView, initData, fillHeaderData and fillListData.
 * fillHeaderData must run before the first non-null fillListData, because the comment count and
 * the CommentPresenter read currentFeedBean. Pulling up from the bottom asks the presenter for
 * more comments, video playback follows the activity lifecycle through PYKVideoManager, and the
 * back key goes first to the current video controller.
 */
package com.zendatia.app.application.feed.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zendatia.app.PikApplication;
import com.zendatia.app.R;
import com.zendatia.app.application.feed.bean.AtNameTag;
import com.zendatia.app.application.feed.contract.FeedForwardDetailContract;
import com.zendatia.app.application.feed.presenter.FeedForwardDetailPresenter;
import com.zendatia.app.application.feed.view.FeedListItemView;
import com.zendatia.app.application.topic.adapter.CommentAdapter;
import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.application.topic.presenter.CommentPresenter;
import com.zendatia.app.application.topic.view.SendCommentView;
import com.zendatia.app.application.video.PYKVideoManager;
import com.zendatia.app.application.video.StandardPYKVideoPlayer;
import com.zendatia.app.http.bean.HttpException;
import com.zendatia.app.util.CommonUtil;
import com.zendatia.app.util.StatisticsHelper;
import com.zendatia.app.util.feed.FeedListVideoController;
import com.zendatia.app.view.NoContentView;
import com.zendatia.app.view.TitleBar;
import com.zendatia.app.view.swipy.SwipyRefreshLayout;
import com.zendatia.app.view.swipy.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

/**
 * 转发详情页
 */
public class FeedForwardDetailActivity extends FeedListVideoGroupActivity implements FeedForwardDetailContract.View, View.OnClickListener {
    /**
     * Intent extra key written by startFeedForwardDetailActivity and read back in onCreate.
     */
    private static final String KEY_FEED_ID = "key_feed_id";
    private ListView lv;
    private SwipyRefreshLayout srl;
    private TitleBar title_bar;
    private LinearLayout ll_all;
    private NoContentView noContentView;

    /**
     * Starts as the intent extra and is replaced by the deep-link "feedid" query parameter when
     * handleIntent finds a scheme and a data URI.
     */
    private String feedId;
    private FeedBean currentFeedBean;
    private StandardPYKVideoPlayer video_player;

    private LinearLayout headerView;

    //header内的组件
    private FeedListItemView fliv;
    private TextView comment_text_sum;
    private SendCommentView send_comment_view;


    //-------逻辑层-----------
    private FeedForwardDetailContract.Presenter mPresenter;
    //-------评论相关----------
    private CommentPresenter mCommentPresenter;
    private List<AtNameTag> commentAtList;
    private String commentFeedId;

    /**
     * Held per instance of this page. Each fillHeaderData call replaces it, and onKeyDown asks
     * whichever controller was set last.
     */
    private FeedListVideoController mController;
    private int stopPosition;


    private CommentAdapter commentAdapter;
    ImageView iv_circle_image_like;

    /**
     * Set once by the pre-draw listener in initData, so it stays 0 until the player has been
     * measured.
     */
    private int videoPlayer_height;

    /**
     * 跳转转发详情页
     *
     * @param context
     * @param feedId
     */
    public static void startFeedForwardDetailActivity(Context context, String feedId) {
        Intent intent = getNewIntent(context, FeedForwardDetailActivity.class);
        intent.putExtra(KEY_FEED_ID, feedId);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatisticsHelper.statisticsNum("FORWARDDETAIL_PAGE");
        setContentView(R.layout.activity_feed_forward);
        feedId = getIntent().getStringExtra(KEY_FEED_ID);
        // Runs after the extra is read, so a deep-link value wins. If the URI has a scheme but no
        // feedid parameter, getQueryParameter returns null and feedId becomes null.
        handleIntent();
        // The constructed presenter is not kept here, and mPresenter is assigned only in
        // setPresenter, which the next line needs to have been called already.
        new FeedForwardDetailPresenter(this, feedId);
        mPresenter.start();
    }


    private void handleIntent() {
        Intent paramsIntent = getIntent();
        if (paramsIntent != null) {
            String scheme = paramsIntent.getScheme();
            Uri uri = paramsIntent.getData();
            // Both a non-empty scheme and a data URI are needed; an intent from
            // startFeedForwardDetailActivity that carries only the extra keeps the extra's id.
            if (!TextUtils.isEmpty(scheme) && uri != null) {
                String paramUri = uri.getHost();
                String paramString = paramsIntent.getDataString();
                feedId = uri.getQueryParameter("feedid");
            }
        }
    }


    @Override
    public void setPresenter(FeedForwardDetailContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void initView() {
        title_bar = (TitleBar) findViewById(R.id.title_bar);
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        noContentView = (NoContentView) findViewById(R.id.ncv);
        srl = (SwipyRefreshLayout) findViewById(R.id.srl);
        lv = (ListView) findViewById(R.id.lv);

        send_comment_view = (SendCommentView) findViewById(R.id.send_comment_view);

        //添加头部
        headerView = (LinearLayout) View.inflate(this, R.layout.layout_feed_forward_detail_header, null);
        fliv = (FeedListItemView) headerView.findViewById(R.id.fliv);
        fliv.setPageType(65793);
        fliv.setCurrentStatistics("FORWARDDETAIL_DETAIL");
        comment_text_sum = (TextView) headerView.findViewById(R.id.comment_text_sum);
        // The player and like button are taken from the header item view, so sizing in initData
        // acts on the player shown in the header.
        video_player = fliv.getSuperVideoPlayer();
        iv_circle_image_like = fliv.getLikeButton();

    }

    @Override
    public void initData() {
        title_bar.setTitle(getString(R.string.title_feed_detail_activity));
        title_bar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedForwardDetailActivity.this.finish();
            }
        });

        // 播放器高度按 16:9 根据实际宽度计算
        video_player.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            private boolean hasMeasure;

            @Override
            public boolean onPreDraw() {
                if (!hasMeasure) {
                    int videoPlayer_width = video_player.getWidth();
                    // For example, a width of 1080 gives 1080 / 16.0 * 9 = 607.5, which the cast
                    // truncates to 607.
                    videoPlayer_height = (int) (videoPlayer_width / 16.0f * 9);
                    video_player.getLayoutParams().height = videoPlayer_height;
                    // Reassigning the same params object makes the view pick up the changed
                    // height.
                    video_player.setLayoutParams(video_player.getLayoutParams());
                    hasMeasure = true;
                }
                return true;
            }
        });


        // With BOTTOM direction the refresh gesture is a pull-up at the end of the list, which is
        // used here to page comments.
        srl.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
        srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                mPresenter.loadMore();
            }
        });
        commentAtList = new ArrayList<>();
    }

    @Override
    public void showPullRefreshing() {
        srl.setRefreshing(true);
    }

    @Override
    public void dismissRefreshing() {
        srl.setRefreshing(false);
    }

    @Override
    public void setRefreshLayoutDirection() {
        // Disables the swipe layout entirely, so no further loadMore can be started from the
        // gesture.
        srl.setEnabled(false);
    }

    @Override
    public void fillListData(List<FeedBean> list) {
        // A null or empty page turns off further loading. An empty, non-null list still goes on to
        // update the count and adapter.
        if (list == null || list.isEmpty()) {
            srl.setEnabled(false);
        }
        if (list != null) {
            // currentFeedBean has to be set already by fillHeaderData, otherwise this dereference
            // fails.
            comment_text_sum.setText(getString(R.string.pinglun) + "  " + currentFeedBean.getComment_count());

            // Only the first non-null list reaches the adapter and CommentPresenter. Later calls
            // just notify, so new comments show only if they were added to that same list object.
            if (commentAdapter == null) {
                // The header is added before setAdapter, so header position 0 precedes the
                // comments.
                lv.addHeaderView(headerView);
                commentAdapter = new CommentAdapter(this, list);
                commentAdapter.setAuthorUid(currentFeedBean.getUid());

                mCommentPresenter = new CommentPresenter(this, commentAdapter, send_comment_view, comment_text_sum, list, currentFeedBean);
                mCommentPresenter.setOnCommentSuccessListener(new CommentPresenter.OnCommentSuccessListener() {
                    @Override
                    public void onCommentSuccess() {
                        // Position 0 is the header, so 1 scrolls to the first comment after
                        // posting.
                        lv.setSelection(1);
                    }
                });
                lv.setAdapter(commentAdapter);
            } else {
                commentAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void fillHeaderData(FeedBean feed) {
        currentFeedBean = feed;
        fliv.showFeedListItemUi(feed, 0, true);
        // A new controller per header fill, bound to the same item view.
        mController = new FeedListVideoController(fliv, this);
    }

    @Override
    public void showHeaderDataError(Exception e) {
        // Only HttpException with one of these two codes changes the screen. Both cases show the
        // no-content view and hide the list and comment input, and any other error leaves the page
        // unchanged.
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            if (httpException.getHttpCode() == 230101) {
                noContentView.setVisibility(View.VISIBLE);
                noContentView.setImageType(3);
                noContentView.setNoContentText("抱歉，该作品已删除");
                srl.setVisibility(View.GONE);
                send_comment_view.setVisibility(View.GONE);
            } else if (httpException.getHttpCode() == 230103) {
                noContentView.setVisibility(View.VISIBLE);
                noContentView.setData(PikApplication.getInstance().getString(R.string.no_content_text_version_low), 2, 3);
                noContentView.setCustomButton("去升级");
                srl.setVisibility(View.GONE);
                send_comment_view.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void scrollToFirstItem() {
        lv.setSelection(1);
    }

    @Override
    public void showNeedUpdate() {
        CommonUtil.setNeedUpdateView(this, ll_all);
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pausing on destroy as well as on pause stops the shared manager's playback when the page
        // closes.
        PYKVideoManager.onPause();
    }

    @Override
    public void onPause() {
        super.onPause();
        PYKVideoManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        PYKVideoManager.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If the controller handles the back press, nothing more happens; otherwise the page
        // finishes. Either way the key is consumed and super is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mController != null && mController.onBackPressed()) {
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
