/*
 * Shows one feed post as a video detail screen: a player on top, then author, text, counts, vote
 * and anthology blocks, and a paged comment list. The feed id comes from intent extras or a
 * deep-link query; onCreate builds a FeedDetailPresenter, which hands itself back through
 * setPresenter, and start() leads to initView, initData and later showFeedDetailUi or
 * showFeedDetailError. showFeedDetailUi fills every view from the loaded FeedBean, starts playback
 * once per selected episode, and rebuilds the comment list and CommentPresenter. onClick routes
 * each button to feedsEngine, helper classes or other screens, keeping mFeedBean in step and
 * posting EventBus notifies. Fullscreen switching reuses the portrait size measured in the
 * player's first pre-draw pass, and a screen-off receiver lives from onCreate to onDestroy.
 */
package com.zendatia.app.videoplay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zendatia.app.CodeReturn;
import com.zendatia.app.PikApplication;
import com.zendatia.app.R;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.animation.StartAnimationHelper;
import com.zendatia.app.application.feed.activity.FeedPicAndTextActivity;
import com.zendatia.app.application.feed.bean.AtNameTag;
import com.zendatia.app.application.topic.activity.AnthologyActivity;
import com.zendatia.app.application.topic.activity.TopicInfoPageActivity;
import com.zendatia.app.application.topic.adapter.AnthologyPreviewAdapter;
import com.zendatia.app.application.topic.adapter.CommentAdapter;
import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.application.topic.presenter.CommentPresenter;
import com.zendatia.app.application.topic.view.SendCommentView;
import com.zendatia.app.application.video.PYKVideoManager;
import com.zendatia.app.application.video.StandardPYKVideoPlayer;
import com.zendatia.app.application.video.listener.SampleListener;
import com.zendatia.app.base.StatActivity;
import com.zendatia.app.community.HttpCircleApi.CircleHttpApi;
import com.zendatia.app.data.eventbus.AttentionPersonsNotify;
import com.zendatia.app.data.eventbus.CollectNotify;
import com.zendatia.app.data.eventbus.FeedLikeNotify;
import com.zendatia.app.engine.FeedsEngine;
import com.zendatia.app.http.bean.HttpException;
import com.zendatia.app.http.callback.HttpCommonCallBack;
import com.zendatia.app.information.activity.PersonHomePageActivity;
import com.zendatia.app.login.LoginActivity;
import com.zendatia.app.umeng.utils.ShareContentUtil;
import com.zendatia.app.util.BeanFactory;
import com.zendatia.app.util.CommonUtil;
import com.zendatia.app.util.HttpSuccessResult;
import com.zendatia.app.util.ParseTextSpannableHelper;
import com.zendatia.app.util.StatisticsHelper;
import com.zendatia.app.util.UnitFormater;
import com.zendatia.app.util.feed.FeedOperationHelper;
import com.zendatia.app.util.feed.OnFeedOperationCallBack;
import com.zendatia.app.util.image.MyImageLoaderHelper;
import com.zendatia.app.videoplay.contract.FeedDetailContract;
import com.zendatia.app.videoplay.presenter.FeedDetailPresenter;
import com.zendatia.app.videoplay.view.FeedDetailPopupView;
import com.zendatia.app.view.BottomMenuPopupWindowHelper;
import com.zendatia.app.view.HeaderView;
import com.zendatia.app.view.HorizontalListView;
import com.zendatia.app.view.NoContentView;
import com.zendatia.app.view.SpannableTextView;
import com.zendatia.app.view.TitleBar;
import com.zendatia.app.view.swipy.SwipyRefreshLayout;
import com.zendatia.app.view.swipy.SwipyRefreshLayoutDirection;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;
import com.zendatia.app.view.videoview.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.RequestParams;

/**
 * 视频播放页
 */
public class VideoPlayActivity extends StatActivity implements View.OnClickListener, FeedDetailContract.View {
    /**
     * 跳转到本页面的时候，传递过来的feedId
     */
    public static final String VIDEO_PLAY_INTENT_PARAMS_FEED_ID = "feed_id";
    /**
     * 视频的位置
     */
    public static final String VIDEO_PLAY_INTENT_PARAMS_POSTION = "position";
    public static final String VIDEO_PLAY_INTENT_PARAMS_SHOW_ANIMATION = "show_animation";
    /**
     * 特辑ID
     */
    public static final String VIDEO_PLAY_INTENT_PARAMS_SPECIAL_ID = "special_id";
    /**
     * Extra key under which the second launch overload stores the parcelable feed list that
     * onCreate reads back.
     */
    private static final String KEY_CONTENT = "key_content";
    /**
     * These three labels are shown in the bottom menu and are also the case keys in its click
     * switch, so the menu text must match them exactly.
     */
    private static final String MENU_COLLECT = "收藏";
    private static final String MENU_CANCEL_COLLECT = "取消收藏";
    private static final String MENU_REPORT = "举报";
    List<AtNameTag> commentAtList;
    String anim_id;
    private RelativeLayout rl_all;

    /**
     * titeName, shareImg and mContent cache the author nickname, cover URL and body text taken
     * from the last bean shown in showFeedDetailUi.
     */
    String titeName = null;
    String shareImg = null;
    ImageView cicrle_check_like;
    private SwipyRefreshLayout srl_comment;
    /**
     * fav, like_counts and is_Like mirror the loaded bean's flags at display time; the click
     * handlers read and toggle mFeedBean itself rather than these copies.
     */
    boolean fav;
    int like_counts;
    String mContent = null;
    // 是否横屏
    private boolean isKeyDow = false;
    /**
     * Index into the feed list passed by the launcher, defaulting to 0; the play paths also
     * compare it with the run-in duration to pick the start seek.
     */
    private int currentPositon;
    /**
     * Backing list of the comment adapter, shared with CommentPresenter; showFeedDetailUi clears
     * and refills it and loadMoreComments appends to it.
     */
    private List<FeedBean> mList;
    private CommentAdapter commentAdapter;
    LinearLayout ll_header;
    private HeaderView hv_header;
    private TextView comment_text_sum;
    private TextView title_msg;
    private SpannableTextView content_msg;
    private String uid;

    private NoContentView noContentView;
    private ListView lv_comment;
    boolean is_Like;
    /**
     * True when the intent carried no feed list, as happens with a deep link or either of the two
     * shorter launch overloads.
     */
    private boolean shcemePageType = false;

    private TitleBar title_bar;

    private SendCommentView send_comment_view;
    HorizontalListView horizontalListView;
    AnthologyPreviewAdapter anthologyPreviewAdapter;
    LinearLayout ll_go_to_anthology, ll_go_to_anthology_video_play;
    RelativeLayout rl_comics_open_up, rl_gif_open_up, rl_remix_open_up;
    //专辑信息
    ImageView iv_anthology_icon;
    TextView tv_anthology_name;
    TextView tv_anthology_title;
    TextView tv_anthology_total_description;
    TextView tv_anthologyy_updatetime;
    RelativeLayout rl_anthology_collect;
    /**
     * 专辑收藏
     */
    TextView tv_anthology_collect;
    /**
     * 专辑集数集合
     */
    List<FeedBean.SpecialBean.AnthologyListBean> mAnthologyList = new ArrayList<>();
    /**
     * Recreated on every showFeedDetailUi call so that it works on the newly loaded bean and the
     * refilled mList.
     */
    CommentPresenter mCommentPresenter;
    /**
     * Assigned only through setPresenter; onCreate relies on the presenter constructor calling it
     * before start() is invoked.
     */
    private FeedDetailContract.Presenter mPresenter;
    /**
     * Id of the feed currently shown; replaced by a deep-link query value and by anthology episode
     * clicks, and used as the like and comment-paging key.
     */
    private String feed_id;
    /**
     * Obtained in initVideoData, so it is null until initData has run; every network action in
     * this screen goes through it.
     */
    private FeedsEngine feedsEngine;
    private LinearLayout ll_vote;
    private TextView tv_vote_button;
    /**
     * Container of the player whose size changePageType rewrites when switching between portrait
     * and fullscreen landscape.
     */
    private RelativeLayout video_player, rl_video_empty_tip;//没有视频的提示
    private StandardPYKVideoPlayer mSuperVideoPlayer;

    /**
     * 视频播放完毕的时候显示的View
     */
    private RelativeLayout rl_video_complete;
    private LinearLayout web_layout_relative;
    RelativeLayout circle_head_layout;
    private TextView circle_text_username, circle_text_time;
    private TextView tv_circle_text_comment;
    private TextView tv_circle_text_like;
    private LinearLayout ll_expansion_item;//扩展信息的ll
    LinearLayout ll_circle_anthology_layout;//专辑信息布局
    private RelativeLayout rl_vote_layout;
    LinearLayout circle_layout_like;
    LinearLayout circle_layout_comment;
    LinearLayout circle_layout_remake;
    private FeedBean mFeedBean;
    LinearLayout circle_layout_share;
    LinearLayout circle_layout_function;
    private RelativeLayout rl_circle_attention;//关注按钮
    private TextView tv_circle_attention;//关注文字
    private TextView tv_vote_number;
    private ImageView iv_video_picture_preview;
    private LinearLayout layout_remake_video;
    private LinearLayout layout_gif;
    private LinearLayout layout_comic;
    private TextView tv_activity_title;
    TextView tv_layout_comic_line;
    LinearLayout ll_video_load_again;
    LinearLayout ll_video_share;
    AudioManager audioManager;
    /**
     * videoPlayer_height and videoWidth hold the portrait player size measured once in initView's
     * pre-draw pass; they stay 0 until that pass runs, and portrait restore and the popup views
     * depend on them.
     */
    private int videoPlayer_height;
    private int videoWidth;
    private LinearLayout ll_video_play_head_all;
    private LinearLayout ll_circle_boottom_state_layout;
    /**
     * 上一次视频播放的时间点
     */
    private int stopPosition;
    /**
     * 特辑ID
     */
    private String specialId;
    ImageView iv_video_load_again;
    private ImageView iv_video_play;
    private ImageView app_video_finish;
    RelativeLayout video_play_layout;
    private TextView tv_feed_share_count;
    ImageView iv_video_share;

    /**
     * Only stores the count; the like text view is updated separately by showFeedDetailUi and the
     * like click.
     */
    public void setLike_counts(int like_counts) {
        this.like_counts = like_counts;
    }

    /**
     * Handles deep-link launches: only when the intent has a non-empty scheme and a data URI does
     * it read the feedid query parameter, overwriting the id taken from the extras; the other URI
     * parts are only logged.
     */
    private void handleIntent() {
        Intent paramsIntent = getIntent();
        if (paramsIntent != null) {
            String scheme = paramsIntent.getScheme();
            Uri uri = paramsIntent.getData();
            // Plain launches from startVideoPlayActivity carry no scheme, so they skip this block
            // and keep the extra-based feed_id.
            if (!TextUtils.isEmpty(scheme) && uri != null) {
                String host = uri.getHost();
                String dataString = paramsIntent.getDataString();
                String feedid = uri.getQueryParameter("feedid");
                String path = uri.getPath();
                String path1 = uri.getEncodedPath();
                String queryString = uri.getQuery();
                Log.v("pik", "host==" + host);
                Log.v("pik", "dataString==" + dataString);
                // getQueryParameter yields null when the link has no feedid parameter, in which
                // case feed_id becomes null even if an extra supplied one.
                feed_id = feedid;

                Log.v("pik", "path==" + path);
                Log.v("pik", "path1==" + path1);
                Log.v("pik", "queryString==" + queryString);
            }
        }
    }

    /**
     * 跳转到视频播放页
     *
     * @param context
     * @param feedId  帖子Id
     */
    public static void startVideoPlayActivity(Context context, String feedId, String specialId) {
        LogUtil.i("pik", "startVideoPlayActivity===" + "feedId==" + feedId);
        // Launches without a feed list, so onCreate finds no list, leaves mFeedBean null until the
        // detail request returns, and sets shcemePageType.
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra(VIDEO_PLAY_INTENT_PARAMS_SPECIAL_ID, specialId);
        intent.putExtra(VIDEO_PLAY_INTENT_PARAMS_FEED_ID, feedId);
        // A context that is not an Activity has no task to start into, so NEW_TASK is needed;
        // CLEAR_TOP is added alongside it.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 跳转到视频播放页
     *
     * @param context
     * @param feedId  帖子Id
     */
    public static void startVideoPlayActivity(Context context, String feedId, String specialId, List<FeedBean> feedBeanList, int postion) {
        LogUtil.i("pik", "startVideoPlayActivity===" + "feedId==" + feedId);
        Intent intent = new Intent(context, VideoPlayActivity.class);
        // The cast requires the caller's list to be an ArrayList of parcelable beans; onCreate
        // later indexes it with the position extra, so postion must be a valid index into it.
        intent.putParcelableArrayListExtra(KEY_CONTENT, (ArrayList<? extends Parcelable>) feedBeanList);
        intent.putExtra(VIDEO_PLAY_INTENT_PARAMS_SPECIAL_ID, specialId);
        intent.putExtra(VIDEO_PLAY_INTENT_PARAMS_FEED_ID, feedId);
        intent.putExtra(VIDEO_PLAY_INTENT_PARAMS_POSTION, postion);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Passes an empty special id, which the presenter then receives from onCreate.
     */
    public static void startVideoPlayActivity(Context context, String feedId) {
        startVideoPlayActivity(context, feedId, "");
    }

    /**
     * Switches between fullscreen landscape (true) and the portrait detail layout (false), keeping
     * isKeyDow in step so the back key and finish button know which way to go.
     */
    private void changePageType(boolean changetype) {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();

        // Landscape branch: hides the detail area below the player, adds the fullscreen window
        // flag and stretches the player to the screen.
        if (changetype) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            web_layout_relative.setVisibility(View.GONE);
            isKeyDow = true;
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            float widthInPx = DensityUtil.getWidthInPx(this);
            float heightInPx = DensityUtil.getHeightInPx(this);
            // The width reading goes into the height and the height reading into the width, so the
            // player takes the screen size as seen after the rotation to landscape.
            video_player.getLayoutParams().height = (int) widthInPx;
            video_player.getLayoutParams().width = (int) heightInPx;
            video_player.setLayoutParams(video_player.getLayoutParams());
            // Preview image and play icon would otherwise cover the playing video in fullscreen.
            iv_video_picture_preview.setVisibility(View.GONE);
            iv_video_play.setVisibility(View.GONE);
            LogUtil.i("test", "切换到横屏！");
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            web_layout_relative.setVisibility(View.VISIBLE);
            isKeyDow = false;
            // Restores the 16:9 size measured in initView; if the pre-draw pass has not run yet,
            // both values are 0 and the player collapses.
            float widthInPx = videoWidth;
            float heightInPx = videoPlayer_height;
            video_player.getLayoutParams().height = (int) heightInPx;
            video_player.getLayoutParams().width = (int) widthInPx;
            video_player.setLayoutParams(video_player.getLayoutParams());
            // FLAG_FULLSCREEN is already removed through attrs above; this clear repeats it after
            // the layout change.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            LogUtil.i("test", "切换到竖屏！");
        }
    }

    /**
     * Reads the launch data, inflates the layout and builds the presenter; the order matters
     * because the presenter's start() fills views that exist only after setContentView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the window draw under the status and navigation bars, which the player layout uses
        // in both orientations.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        feed_id = getIntent().getStringExtra(VIDEO_PLAY_INTENT_PARAMS_FEED_ID);
        specialId = getIntent().getStringExtra(VIDEO_PLAY_INTENT_PARAMS_SPECIAL_ID);
        currentPositon = getIntent().getIntExtra(VIDEO_PLAY_INTENT_PARAMS_POSTION, 0);
        // Present only with the list-based launch overload; the other overloads and deep links
        // leave it null.
        ArrayList<FeedBean> feedBeanList = getIntent().getParcelableArrayListExtra(KEY_CONTENT);
        if (feedBeanList != null && feedBeanList.size() > 0) {
            // The bean at the launch position is shown until the detail request replaces it; an
            // index beyond the list size throws here.
            mFeedBean = feedBeanList.get(currentPositon);
            // Type 2 marks a forward, so the embedded original feed is displayed instead of the
            // forwarding post.
            if (mFeedBean.getType() == 2) {
                //转发
                mFeedBean = mFeedBean.getOriginal_feed();
            }
        } else {
            // No list passed, so mFeedBean stays null and onClick ignores every tap until
            // showFeedDetailUi assigns a bean.
            shcemePageType = true;
        }
        // Runs after the extras are read so that a deep-link feedid takes priority over the extra
        // value.
        handleIntent();
        // Must precede the presenter, since initView looks up views in this layout.
        setContentView(R.layout.video_play_layout);
        StatisticsHelper.statisticsNum("FEEDSDETAIL_PAGE");
        // The instance is not kept here; the constructor registers itself via setPresenter, which
        // is why mPresenter can be used on the next line.
        new FeedDetailPresenter(this, feed_id, specialId);
        // Expected to drive initView, initData and the detail request, ending in showFeedDetailUi
        // or showFeedDetailError.
        mPresenter.start();
        // Paired with unRegisterScreenActionReceiver in onDestroy.
        registerScreenActionReceiver();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Unmutes the music stream in case an earlier screen left it muted.
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        // ll_video_play_head_all is assigned only in initView, which hides it; this line depends
        // on start() having run initView and reveals the header.
        ll_video_play_head_all.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Binds all views, most of them from the inflated list header ll_header, and wires player
     * callbacks, paging, the anthology strip and click listeners; called from the presenter before
     * any data is shown.
     */
    @Override
    public void initView() {

        rl_all = (RelativeLayout) findViewById(R.id.rl_all);
        video_play_layout = (RelativeLayout) findViewById(R.id.video_play_layout);
        mSuperVideoPlayer = (StandardPYKVideoPlayer) findViewById(R.id.superVideoPlayer);
        // Marks the player as a detail-page player rather than one inside a list, and connects the
        // fullscreen switch callback held in mVideoPlayCallback.
        mSuperVideoPlayer.setIsForList(false);
        mSuperVideoPlayer.setVideoPlayCallback(mVideoPlayCallback);

        video_player = (RelativeLayout) findViewById(R.id.video_player);
        // The width is only known once layout has run, so the 16:9 height is set in the first
        // pre-draw pass; hasMeasure keeps later passes from resizing again.
        video_player.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            private boolean hasMeasure;

            @Override
            public boolean onPreDraw() {
                if (!hasMeasure) {
                    // 获取布局控件宽高
                    videoWidth = video_player.getWidth();
                    //设置比例16:9
                    videoPlayer_height = (int) ((videoWidth / 16.0f) * 9 + 1);
                    LogUtil.i("Lei", "videoPlayer_height--->" + videoPlayer_height);
                    // Height is width / 16 * 9 + 1 truncated; a 1080 px wide player gives 67.5 * 9
                    // + 1 = 608.5, so 608 px.
                    video_player.getLayoutParams().height = videoPlayer_height;
                    video_player.setLayoutParams(video_player.getLayoutParams());
                    hasMeasure = true;
                    // The loading bar shows until onPrepared hides it.
                    mSuperVideoPlayer.setLoadingBarVisibility(View.VISIBLE);
                }
                return true;
            }

        });
        // Player lifecycle hooks: hide the loading bar when prepared, toast on a playback error,
        // and show the replay/share overlay when playback ends.
        mSuperVideoPlayer.setStandardVideoAllCallBack(new SampleListener() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                mSuperVideoPlayer.setLoadingBarVisibility(View.GONE);
            }

            @Override
            public void onPlayError(String url, Object... objects) {
                super.onPlayError(url, objects);
                PikApplication.getInstance().toast("无法播放该视频");
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                // At the end of playback the cover and the completion overlay return, while the
                // centre play icon stays hidden because the overlay offers replay.
                iv_video_picture_preview.setVisibility(View.VISIBLE);
                rl_video_complete.setVisibility(View.VISIBLE);
                iv_video_play.setVisibility(View.GONE);

            }
        });

        title_bar = (TitleBar) findViewById(R.id.title_bar);
        title_bar.setRightLayoutVisibility(View.GONE);
        title_bar.setTitle("详情");
        title_bar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        iv_video_play = (ImageView) findViewById(R.id.iv_video_play);
        app_video_finish = (ImageView) findViewById(R.id.app_video_finish);
        iv_video_picture_preview = (ImageView) findViewById(R.id.iv_video_picture_preview);
        web_layout_relative = (LinearLayout) findViewById(R.id.web_layout_relative);
        noContentView = (NoContentView) findViewById(R.id.ncv);
        // 顶部布局
        ll_header = (LinearLayout) View.inflate(this, R.layout.layout_video_play_head_all, null);
        // The whole header starts hidden and is made visible at the end of onCreate.
        ll_video_play_head_all = (LinearLayout) ll_header.findViewById(R.id.ll_video_play_head_all);
        ll_video_play_head_all.setVisibility(View.GONE);
        ll_circle_boottom_state_layout = (LinearLayout) ll_header.findViewById(R.id.ll_circle_boottom_state_layout);
        circle_head_layout = (RelativeLayout) ll_header.findViewById(R.id.relative_head);
        hv_header = (HeaderView) ll_header.findViewById(R.id.hv_header);
        circle_text_time = (TextView) ll_header.findViewById(R.id.circle_text_time);
        circle_text_username = (TextView) ll_header.findViewById(R.id.circle_text_username);
        title_msg = (TextView) ll_header.findViewById(R.id.title);
        content_msg = (SpannableTextView) ll_header.findViewById(R.id.content);
        tv_circle_text_like = (TextView) ll_header.findViewById(R.id.circle_text_like);
        tv_circle_text_comment = (TextView) ll_header.findViewById(R.id.circle_text_comment);
        tv_feed_share_count = (TextView) ll_header.findViewById(R.id.tv_feed_share_count);
        tv_feed_share_count.setVisibility(View.VISIBLE);
        comment_text_sum = (TextView) ll_header.findViewById(R.id.comment_text_sum);
        circle_layout_like = (LinearLayout) ll_header.findViewById(R.id.circle_layout_like);
        circle_layout_comment = (LinearLayout) ll_header.findViewById(R.id.circle_layout_comment);
        circle_layout_comment.setVisibility(View.GONE);
        circle_layout_share = (LinearLayout) ll_header.findViewById(R.id.circle_layout_share);
        circle_layout_function = (LinearLayout) ll_header.findViewById(R.id.circle_layout_function);
        circle_layout_function.setVisibility(View.VISIBLE);
        circle_layout_remake = (LinearLayout) ll_header.findViewById(R.id.circle_layout_remake);
        circle_layout_remake.setVisibility(View.GONE);
        cicrle_check_like = (ImageView) ll_header.findViewById(R.id.circle_image_like);
        rl_gif_open_up = (RelativeLayout) ll_header.findViewById(R.id.rl_gif_open_up);
        rl_comics_open_up = (RelativeLayout) ll_header.findViewById(R.id.rl_comics_open_up);
        rl_remix_open_up = (RelativeLayout) ll_header.findViewById(R.id.rl_remix_open_up);
        ll_expansion_item = (LinearLayout) ll_header.findViewById(R.id.ll_expansion_item);
        //关注
        rl_circle_attention = (RelativeLayout) ll_header.findViewById(R.id.rl_circle_attention);
        tv_circle_attention = (TextView) ll_header.findViewById(R.id.tv_circle_attention);
        // The follow click handler later compares this view's text with the same string to decide
        // whether a follow request is due.
        tv_circle_attention.setText(getString(R.string.add_attention));

        // 评论listView
        lv_comment = (ListView) findViewById(R.id.comment_listview);
        // 添加头
        lv_comment.addHeaderView(ll_header);
        // Adapter and list start empty; showFeedDetailUi fills them from the loaded bean's
        // embedded comments.
        mList = new ArrayList<FeedBean>();
        commentAdapter = new CommentAdapter(this, mList);
        lv_comment.setAdapter(commentAdapter);
        srl_comment = (SwipyRefreshLayout) findViewById(R.id.srl_comment);
        // Only pull-from-bottom is enabled, and the listener pages comments only for that
        // direction.
        srl_comment.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
        srl_comment.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    loadMoreComments();
                }
            }
        });
        layout_remake_video = (LinearLayout) ll_header.findViewById(R.id.layout_remake_video);
        layout_gif = (LinearLayout) ll_header.findViewById(R.id.layout_gif);
        layout_comic = (LinearLayout) ll_header.findViewById(R.id.layout_comic);
        tv_layout_comic_line = (TextView) ll_header.findViewById(R.id.tv_layout_comic_line);
        //投票
        ll_vote = (LinearLayout) ll_header.findViewById(R.id.ll_vote);
        rl_vote_layout = (RelativeLayout) ll_header.findViewById(R.id.rl_vote_layout);
        // 发表评论
        send_comment_view = (SendCommentView) findViewById(R.id.send_comment_view);
        //专辑预览
        horizontalListView = (HorizontalListView) findViewById(R.id.horizontalListView);
        ll_go_to_anthology = (LinearLayout) findViewById(R.id.ll_go_to_anthology);
        rl_anthology_collect = (RelativeLayout) findViewById(R.id.rl_anthology_collect);
        tv_anthology_collect = (TextView) findViewById(R.id.tv_anthology_collect);
        //专辑预览头部
        iv_anthology_icon = (ImageView) findViewById(R.id.iv_anthology_icon);
        tv_anthology_name = (TextView) findViewById(R.id.tv_anthology_name);
        tv_anthologyy_updatetime = (TextView) findViewById(R.id.tv_anthologyy_updatetime);
        ll_circle_anthology_layout = (LinearLayout) findViewById(R.id.ll_circle_anthology_layout);
        tv_anthology_total_description = (TextView) findViewById(R.id.tv_anthology_total_description);
        tv_anthology_title = (TextView) findViewById(R.id.tv_anthology_title);
        ll_go_to_anthology_video_play = (LinearLayout) findViewById(R.id.ll_go_to_anthology_video_play);
        rl_video_empty_tip = (RelativeLayout) findViewById(R.id.rl_video_empty_tip);
        tv_activity_title = (TextView) findViewById(R.id.tv_activity_title);
        tv_vote_button = (TextView) ll_header.findViewById(R.id.tv_vote_button);
        tv_vote_number = (TextView) ll_header.findViewById(R.id.tv_vote_number);
        rl_video_complete = (RelativeLayout) findViewById(R.id.rl_video_complete);
        iv_video_load_again = (ImageView) findViewById(R.id.iv_video_load_again);

        ll_video_load_again = (LinearLayout) findViewById(R.id.ll_video_load_again);
        ll_video_share = (LinearLayout) findViewById(R.id.ll_video_share);
        iv_video_share = (ImageView) findViewById(R.id.iv_video_share);
        // Switching episodes: stops and releases the current player, marks the tapped episode as
        // selected, and asks the presenter for that feed's detail, whose showFeedDetailUi then
        // starts the new video.
        horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cleared so the next showFeedDetailUi call starts playback for the newly chosen
                // episode instead of skipping it.
                isVideoAlreadyPlay = false;

                // Positions index mAnthologyList, the same list the preview adapter was built
                // from.
                FeedBean.SpecialBean.AnthologyListBean anthologyListBean = mAnthologyList.get(position);
                feed_id = anthologyListBean.getFeed_id();
                //选中
                anthologyPreviewAdapter.setSelectedFeedId(feed_id);
                mSuperVideoPlayer.onVideoPause();
                //进度条加载一下
                mSuperVideoPlayer.setLoadingBarVisibility(View.VISIBLE);
                // Release follows pause so the new episode starts from a fresh player state.
                mSuperVideoPlayer.release();
                mPresenter.getFeedDetail(feed_id, specialId);
            }
        });


        mSuperVideoPlayer.setVisibility(View.VISIBLE);
        circle_layout_like.setOnClickListener(this);
        circle_layout_comment.setOnClickListener(this);
        circle_layout_remake.setOnClickListener(this);
        circle_layout_share.setOnClickListener(this);
        circle_layout_function.setOnClickListener(this);
        /**
         * 发布者的头部
         */
        circle_head_layout.setOnClickListener(this);
//        发布者头部的关注
        rl_circle_attention.setOnClickListener(this);
        // Shows a zero count until the detail arrives.
        setCommentNum(0);
//      动态图
        rl_gif_open_up.setOnClickListener(this);
//播放视频界面
        ll_video_play_head_all.setOnClickListener(this);
        /**
         * 当前展开背景的布局
         */
        layout_remake_video.setOnClickListener(this);
        layout_gif.setOnClickListener(this);
        layout_comic.setOnClickListener(this);
//      不点击背景全部的开合layout
        rl_gif_open_up.setOnClickListener(this);
        rl_remix_open_up.setOnClickListener(this);
        rl_comics_open_up.setOnClickListener(this);
        /**
         * 进入到专辑
         */
        ll_go_to_anthology.setOnClickListener(this);
        rl_anthology_collect.setOnClickListener(this);
        ll_go_to_anthology_video_play.setOnClickListener(this);

        iv_video_play.setOnClickListener(this);
        app_video_finish.setOnClickListener(this);
        ll_vote.setOnClickListener(this);
        tv_activity_title.setOnClickListener(this);
        /**
         * 重新加载视频按钮
         */
        ll_video_load_again.setOnClickListener(this);

        /**
         * 分享按钮
         */
        ll_video_share.setOnClickListener(this);
        // A fresh, empty at-name list for the comment flow.
        commentAtList = new ArrayList<>();
    }

    /**
     * Called by the presenter after initView.
     */
    @Override
    public void initData() {
        initVideoData();

    }

    /**
     * Makes the bottom status bar transparent and fetches feedsEngine, which loadMoreComments and
     * the click handlers need.
     */
    private void initVideoData() {
        ll_circle_boottom_state_layout.setBackgroundColor(getResources().getColor(R.color.transparent));
        feedsEngine = BeanFactory.getFactory().getInstance(FeedsEngine.class);
    }

    /**
     * Pages comments using the last loaded comment's timestamp as the cursor; with no comments
     * loaded the cursor is empty.
     */
    private void loadMoreComments() {
        String endtime = "";
        if (mList != null && !mList.isEmpty()) {
            // The cursor comes from the last item, so mList must stay in server order for paging
            // to continue where it stopped.
            endtime = mList.get(mList.size() - 1).getMicro_timestamp();
        }
        feedsEngine.getFeedComments(this, feed_id, endtime, new HttpCommonCallBack<List<FeedBean>>(new TypeToken<List<FeedBean>>() {
        }) {

            @Override
            public void onResponse(List<FeedBean> feedBeen) {
                // An empty or null page means the end: a toast is shown and pulling is disabled
                // until showFeedDetailUi enables it again.
                if (feedBeen == null || feedBeen.isEmpty()) {
                    PikApplication.getInstance().toast(getString(R.string.toast_nomore_comment));
                    srl_comment.setEnabled(false);
                }
                // Non-empty pages are appended, and the adapter is refreshed and the spinner
                // stopped in every success case.
                if (feedBeen != null) {
                    mList.addAll(feedBeen);
                }
                commentAdapter.notifyDataSetChanged();
                srl_comment.setRefreshing(false);
            }

            // On failure only the spinner stops; the list and cursor stay unchanged, so the next
            // pull retries the same page.
            @Override
            public void onError(Exception ex) {
                srl_comment.setRefreshing(false);
            }
        });
    }

    public void VideoMessage(String token, String feedid) {

        Log.i("", "VideoMessage");

    }

    /**
     * Tears down in order: leaves fullscreen mode, drops view references, releases the player,
     * swaps in an empty layout, unregisters the screen receiver, then calls super.
     */
    @Override
    protected void onDestroy() {

        LogUtil.i("pik", "onDestroy执行：1");

        // FORCE_NOT_FULLSCREEN makes sure the window is not left fullscreen if the screen closes
        // in landscape.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        video_player = null;
        web_layout_relative = null;
        circle_text_username = null;
        // Null-checked because the player reference is only set once initView has run.
        if (mSuperVideoPlayer != null) {
            mSuperVideoPlayer.release();
        }
        LogUtil.i("pik", "onDestroy执行：2");
        LogUtil.i("pik", "onDestroy执行：3");
        LogUtil.i("pik", "onDestroy执行：4");
        // Replacing the content view detaches the player and list views before the activity is
        // destroyed.
        setContentView(R.layout.activity_null);
        LogUtil.i("pik", "onDestroy执行：5");
        LogUtil.i("pik", "onDestroy执行：6");
        // Matches registerScreenActionReceiver in onCreate; unregistering a receiver that was
        // never registered throws.
        unRegisterScreenActionReceiver();
        LogUtil.i("pik", "onDestroy执行：7");
        super.onDestroy();
    }

    /**
     * Called by FeedDetailPresenter's constructor; see onCreate.
     */
    @Override
    public void setPresenter(FeedDetailContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mSuperVideoPlayer != null) {
            LogUtil.i("pik", "屏幕旋转之后回调");
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            }
        }
    }

    /**
     * Dispatches every registered view by id; nothing happens until mFeedBean exists, so taps
     * before the first bean arrives are ignored.
     */
    @Override
    public void onClick(View v) {
        if (mFeedBean != null) {
            switch (v.getId()) {
                case R.id.circle_layout_like://赞或取消赞
                    // Logged-out users are sent to login instead of liking.
                    if (!UserInfoData.getIsLogin()) {
                        LoginActivity.startLoginActivity(this);
                    } else {
                        // Sends the current is_like flag so the server can toggle it; the local
                        // state is only changed in onResponse.
                        feedsEngine.doLikeFeed(feed_id, uid, mFeedBean.isIs_like(), new HttpCommonCallBack<String>() {
                            @Override
                            public void onResponse(String s) {
                                // The notify carries the new state (the negation of the current
                                // flag), so other screens showing this feed can update before the
                                // local toggle.
                                FeedLikeNotify feedLikeNotify = new FeedLikeNotify(mFeedBean.getFeed_id(), !mFeedBean.isIs_like());
                                EventBus.getDefault().post(feedLikeNotify);
                                // After the toggle, liking from 5 shows 6 and stores 6; unliking
                                // from 1 gives 0, so the label text replaces the number and the
                                // count becomes 0.
                                mFeedBean.setIs_like(!mFeedBean.isIs_like());
                                if (mFeedBean.isIs_like()) {
                                    tv_circle_text_like.setText(UnitFormater.likeNumFormat(mFeedBean.getLike_count() + 1));
                                    mFeedBean.setLike_count(mFeedBean.getLike_count() + 1);
                                    cicrle_check_like.setImageResource(R.mipmap.follow_like_down);
                                } else {
                                    // Any count other than 0 after subtracting one is formatted;
                                    // exactly 0 shows the plain label.
                                    if (mFeedBean.getLike_count() - 1 != 0) {
                                        tv_circle_text_like.setText(UnitFormater.likeNumFormat(mFeedBean.getLike_count() - 1));
                                    } else {
                                        tv_circle_text_like.setText("赞");
                                    }
                                    mFeedBean.setLike_count(mFeedBean.getLike_count() - 1);
                                    cicrle_check_like.setImageResource(R.mipmap.follow_like);
                                }
                            }

                            @Override
                            public void onError(Exception ex) {
                                // Failures are toasted except for HTTP code 230101, the same code
                                // showFeedDetailError turns into the deleted-work screen; non-HTTP
                                // errors are silent.
                                if (ex instanceof HttpException) {
                                    HttpException httpException = (HttpException) ex;
                                    if (httpException.getHttpCode() != 230101) {
                                        PikApplication.getInstance().toast(getResources().getString(R.string.toast_like_feed_failed));
                                    }
                                }
                            }
                        });

                    }
                    break;
                case R.id.circle_layout_share:
                case R.id.ll_video_share:
                    // Share passes the comic strip image as the image when present, falling back
                    // to the cover, and includes the video only when a user is logged in and is
                    // the author.
                    if (mFeedBean != null) {
                        ShareContentUtil.openUmengShareFeed(mFeedBean, this, mFeedBean.getFeed_id(), "http://sns.app.example/share", mFeedBean.getContent_cover(),
                                !TextUtils.isEmpty(mFeedBean.getImage_strip()) ? mFeedBean.getImage_strip() : mFeedBean.getContent_cover(),
                                mFeedBean.getUser_info().getNickname(), mFeedBean.getSubject(), mFeedBean.getContent(),
                                UserInfoData.getBaseInfo() != null && uid.equals(UserInfoData.getCurrentUid()) ? mFeedBean.getVideo() : null, true);
                    } else {
                        CodeReturn.setOnToastError(this);
                    }
                    break;
                case R.id.circle_layout_remake:
                    //发布
                    if (mFeedBean != null) {
                        //先请求接口
                        feedsEngine.isRemix(mFeedBean.getFeed_id(), new HttpCommonCallBack<String>() {
                            @Override
                            public void onResponse(String o) {
                                // isRemix acts as a gate: only a successful response opens the
                                // remake flow.
                                String anim = mFeedBean.getAnim_id();

                                // Without an activity the remake screen opens directly; with one,
                                // the activity page opens first, receiving its id and title.
                                if (TextUtils.isEmpty(mFeedBean.getActivity())) {
                                    /**
                                     * 直接跳转到实景动画页面
                                     */
                                    StartAnimationHelper.startRemakeAnimation(VideoPlayActivity.this, true, mFeedBean.getFeed_id(), anim, mFeedBean.getActivity());
                                } else {
                                    /**
                                     * 先跳转到活动主页
                                     */
                                    StartAnimationHelper.startRemakeAnimationActivity(VideoPlayActivity.this, mFeedBean.getActivity(), mFeedBean.getActivity_id(),
                                            mFeedBean.getActivity_title(), true, mFeedBean.getFeed_id(), anim);
                                }
                            }

                            @Override
                            public void onError(Exception ex) {
                                ex.printStackTrace();
                            }
                        });


                    } else {
                        CodeReturn.setOnToastError(this);
                    }
                    break;

                case R.id.relative_head:
                    //发布者头部信息
                    if (!TextUtils.isEmpty(uid)) {
                        // Only fires when uid is set, which showFeedDetailUi does; the start call
                        // is wrapped so an exception there does not crash the screen.
                        StatisticsHelper.statistics("FEEDSDETAIL_DETAIL", "点击", "作者");
                        try {
                            PersonHomePageActivity.startPersonHomePageActivity(this, uid);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    break;
                case R.id.circle_layout_function:
                    // The first menu item depends on the current favourite state; report is always
                    // added after it.
                    List<String> menus = new ArrayList<>();
                    //       收藏
                    if (mFeedBean.isIs_fav()) {
                        menus.add(MENU_CANCEL_COLLECT);
                    } else {
                        menus.add(MENU_COLLECT);
                    }
                    UserInfoData.getBaseInfo();
                    //举报
                    menus.add(MENU_REPORT);
                    BottomMenuPopupWindowHelper.OnBottomMenuClickListener onBottomMenuClickListener = new BottomMenuPopupWindowHelper.OnBottomMenuClickListener() {

                        @Override
                        public void onClick(int position, String menuMsg) {
                            // Menu callbacks match on the label text, so collect and
                            // cancel-collect share one branch that sends the current is_fav flag
                            // and lets the helper toggle it.
                            switch (menuMsg) {
                                case MENU_REPORT://举报
                                    FeedOperationHelper.reportFeed(mFeedBean.getFeed_id());
                                    break;
                                case MENU_CANCEL_COLLECT://取消收藏
                                case MENU_COLLECT://收藏
                                    FeedOperationHelper.collectFeed(mFeedBean.getFeed_id(), mFeedBean.isIs_fav(), new OnFeedOperationCallBack() {
                                        @Override
                                        public void onSuccess() {
                                            //去收藏
                                            boolean is_fav = !mFeedBean.isIs_fav();
                                            // The local flag flips only after success, so the next
                                            // menu shows the opposite label; failure leaves it and
                                            // shows a toast.
                                            mFeedBean.setIs_fav(is_fav);
                                        }

                                        @Override
                                        public void onFail() {
                                            PikApplication.getInstance().toast(getString(R.string.toast_attention_failed));
                                        }

                                    });

                                    break;
                            }

                        }
                    };
                    // Shown on top of this activity; the listener above runs when an item is
                    // picked.
                    BottomMenuPopupWindowHelper.showPopMenu(VideoPlayActivity.this, menus, onBottomMenuClickListener);
                    break;

                case R.id.rl_circle_attention://关注
                    //关注
                    StatisticsHelper.statistics("FEEDSDETAIL_DETAIL", "点击", "关注");
                    // hasNeedStartLoginActivity returns true when login is required, so the follow
                    // logic runs only for logged-in users.
                    if (!LoginActivity.hasNeedStartLoginActivity(this)) {
                        String followMsg = tv_circle_attention.getText().toString();
                        // Acts only when the button still reads the add-follow text, so a second
                        // tap after the text changes sends nothing.
                        if (followMsg.equals(getString(R.string.add_attention))) {
                            // A missing token is handed to CodeReturn as code 220102 instead of
                            // sending a request.
                            if (UserInfoData.getUserToken() == null) {
                                CodeReturn.setReturnCode(220102, VideoPlayActivity.this);
                            } else {
                                // Posts a follow for the author uid stored by showFeedDetailUi.
                                RequestParams requestParams = CircleHttpApi.RequestParamsPostFollowReqult(UserInfoData.getUserToken(), uid);
                                CircleHttpApi.loadPostFollow(requestParams, new HttpSuccessResult<Boolean>() {

                                    @Override
                                    public void onSuccessResult(Boolean aBoolean) {
                                        // A false result means the follow was not made, so nothing
                                        // changes.
                                        if (!aBoolean) {
                                            return;
                                        }

                                        rl_circle_attention.setVisibility(View.GONE);
                                        // Updates the bean so a later showFeedDetailUi does not
                                        // show the follow button again.
                                        mFeedBean.getUser_info().setIs_follow(true);

                                        //关注的列表ID，方便UI做刷新
                                        List<String> followPersonsList = new ArrayList<String>();
                                        // The notify carries a list of followed uids; this
                                        // screen's own handler also receives it and hides the
                                        // button again.
                                        followPersonsList.add(uid);
                                        AttentionPersonsNotify attentionPersonsNotify = new AttentionPersonsNotify(followPersonsList, true);
                                        EventBus.getDefault().post(attentionPersonsNotify);

                                    }

                                    @Override
                                    public void onReturnCode(int code) {
                                        CodeReturn.setReturnCode(code, VideoPlayActivity.this);
                                    }

                                    @Override
                                    public void onHttpError(Throwable ex, boolean isOnCallback) {
                                        CodeReturn.setOnToastError(VideoPlayActivity.this);
                                    }
                                });

                            }
                        }
                    }

                    break;

//动态图
                case R.id.layout_gif:
                case R.id.rl_gif_open_up:
                    // The last argument selects the popup content: 0 for the animated-image set, 1
                    // for the comic strip, 2 for remake videos; the measured player height sizes
                    // the popup.
                    new FeedDetailPopupView(this, videoPlayer_height, mFeedBean, 0).openPopWindow();
                    break;
//漫画
                case R.id.layout_comic:
                case R.id.rl_comics_open_up:
                    new FeedDetailPopupView(this, videoPlayer_height, mFeedBean, 1).openPopWindow();
                    break;
//改编视频
                case R.id.layout_remake_video:
                case R.id.rl_remix_open_up:
                    new FeedDetailPopupView(this, videoPlayer_height, mFeedBean, 2).openPopWindow();
                    break;

                case R.id.ll_go_to_anthology:
                    // Passes the episode list, anthology title and special id; the special must
                    // exist because getSpecial() is dereferenced.
                    AnthologyActivity.startAnthologyActivity(VideoPlayActivity.this, mAnthologyList, mFeedBean.getSpecial().getAnthology_title(), mFeedBean.getSpecial_id());
                    break;
                case R.id.rl_anthology_collect:
                    //专辑收藏
                    if (!LoginActivity.hasNeedStartLoginActivity(this)) {
                        // Sends the special's current favourite flag so the server toggles it.
                        feedsEngine.doCollectFeed(mFeedBean.getSpecial().getId(), mFeedBean.getSpecial().is_fav(), new HttpCommonCallBack<String>() {
                            @Override
                            public void onResponse(String o) {
                                // Flips the special's flag, hides the collect button and posts a
                                // CollectNotify keyed by the special id, which
                                // onEventMainThread(CollectNotify) matches.
                                mFeedBean.getSpecial().setIs_fav(!mFeedBean.getSpecial().is_fav());
                                rl_anthology_collect.setVisibility(View.GONE);
                                CollectNotify collectNotify = new CollectNotify(mFeedBean.getSpecial().getId(), mFeedBean.getSpecial().is_fav());
                                EventBus.getDefault().post(collectNotify);
                            }

                            @Override
                            public void onError(Exception ex) {
                                ex.printStackTrace();
                            }
                        });
                    }
                    break;
                case R.id.ll_go_to_anthology_video_play:
                    // Opens the topic page for this feed's special id.
                    TopicInfoPageActivity.startTopicInfoPageActivity(this, mFeedBean.getSpecial_id());
                    break;

                case R.id.iv_video_play:
                case R.id.ll_video_load_again:
                    // Replay from the play icon or the completion overlay: clears the overlays,
                    // shows loading, and restarts the same URL.
                    mSuperVideoPlayer.setLoadingBarVisibility(View.VISIBLE);
                    rl_video_complete.setVisibility(View.GONE);
                    iv_video_play.setVisibility(View.GONE);
                    iv_video_picture_preview.setVisibility(View.GONE);
                    String videos = mFeedBean.getVideo();
                    // Start seek is the larger of currentPositon and the run-in duration, cast to
                    // int: with 0 and 3 the player seeks to 3; with 10 and 3 it seeks to 10.
                    int runIn = (int) mFeedBean.getVideo_runin_duration();
                    if (!TextUtils.isEmpty(mFeedBean.getVideo())) {
                        if (currentPositon > runIn) {
                            mSuperVideoPlayer.setSeekOnStart(currentPositon);
                        } else {
                            mSuperVideoPlayer.setSeekOnStart(runIn);
                        }
                        // setUp and startPlayLogic only run for a non-empty URL; otherwise the
                        // overlays are cleared but nothing plays.
                        mSuperVideoPlayer.setUp(videos, false, "");
                        mSuperVideoPlayer.startPlayLogic();
                    }
                    break;

                case R.id.app_video_finish:
                    //如果是横屏，则返回到竖屏
                    if (isKeyDow) {
                        // While in landscape the close button returns to portrait instead of
                        // leaving, mirroring the back key in onKeyDown.
                        app_video_finish.setVisibility(View.VISIBLE);
                        changePageType(false);
                        mSuperVideoPlayer.setFullScreen(false);
                    } else {//否则退出
                        // In portrait the player is released before finishing so playback stops
                        // with the screen.
                        mSuperVideoPlayer.release();
                        finish();
                    }
                    break;
                case R.id.ll_vote:
                    //先判断是否登录
                    if (!LoginActivity.hasNeedStartLoginActivity(VideoPlayActivity.this)) {
                        // Voting is one-way here: a feed already voted on ignores the tap.
                        if (!mFeedBean.isHas_vote()) {
                            ll_vote.setBackground(getResources().getDrawable(R.drawable.shape_feed_detail_vote_gray_bg));
                            tv_vote_button.setText("已投票");
                            mFeedBean.setHas_vote(true);
                            // Optimistic update: with vote_priority 41 the count shows 42 at once
                            // and the flag is set before the request returns.
                            tv_vote_number.setText(String.valueOf((int) mFeedBean.getVote_priority() + 1));

                            // Success needs no work since the UI already shows the vote; onError
                            // rolls back the button, text, flag and count to 41.
                            feedsEngine.voteFeed(this, mFeedBean.getActivity_id(), mFeedBean.getFeed_id(), new HttpCommonCallBack<String>() {
                                @Override
                                public void onResponse(String s) {
                                }

                                @Override
                                public void onError(Exception ex) {
                                    //将投票清除
                                    ll_vote.setBackground(getResources().getDrawable(R.drawable.shape_feed_detail_vote_bg));
                                    // Restores the label and the unvoted count, so a later tap can
                                    // try again.
                                    tv_vote_button.setText("投票");
                                    mFeedBean.setHas_vote(false);
                                    tv_vote_number.setText(String.valueOf((int) mFeedBean.getVote_priority()));
                                }
                            });
                        }
                    }

                    break;
                case R.id.tv_activity_title:
                    // Opens the activity page for this feed's activity id.
                    FeedPicAndTextActivity.startFeedPicAndTextActivity(VideoPlayActivity.this, mFeedBean.getActivity_id());
                    break;
            }
        }

    }

    /**
     * Back press mirrors the close button: in landscape it returns to portrait, otherwise it
     * releases the player and finishes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean keyDown = false;
        // Only back key-down is handled; every other key returns false without reaching super.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getAction() == KeyEvent.ACTION_DOWN) {

            //如果是横屏，则返回到竖屏
            if (isKeyDow) {
                app_video_finish.setVisibility(View.VISIBLE);
                changePageType(false);
                mSuperVideoPlayer.setFullScreen(false);
            } else {//否则退出
                mSuperVideoPlayer.release();
                finish();
            }
            // Reports the back press as consumed in both branches so the default handling does not
            // finish the activity again.
            keyDown = true;
        }
        return keyDown;
    }


    /**
     * Listens for screen off and on; registered from onCreate.
     */
    private void registerScreenActionReceiver() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);//锁屏
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);//亮屏
        registerReceiver(receiver, intentFilter);
    }

    //监听屏幕的广播。
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Screen off pauses the video; the screen-on case does nothing, so playback waits for
            // the user after unlocking.
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                mSuperVideoPlayer.onVideoPause();
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            }
        }
    };

    /**
     * 取消注册广播
     */
    private void unRegisterScreenActionReceiver() {
        // Unregisters the receiver registered in onCreate.
        unregisterReceiver(receiver);
    }

    /**
     * Reacts to follow changes posted from anywhere, including this screen's own follow click, for
     * the author of the displayed feed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AttentionPersonsNotify notify) {
        // Reads mFeedBean's uid, so the handler assumes a bean has been loaded when an event
        // arrives.
        if (notify.hasUid(mFeedBean.getUid())) {
            if (notify.isAdd()) {
                rl_circle_attention.setVisibility(View.GONE);
            } else {
                rl_circle_attention.setVisibility(View.VISIBLE);
                tv_circle_attention.setText(getString(R.string.add_attention));
                tv_circle_attention.setBackground(getResources().getDrawable(R.drawable.btn_anthology_red_normal_shape));
            }
        }

    }

    /**
     * Keeps the anthology collect button in sync with collect changes posted elsewhere for this
     * feed's special.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CollectNotify collectNotify) {
        // The notify's id is compared with the special id, matching the CollectNotify this screen
        // posts with the special's id.
        if (collectNotify.getFeedId().equals(mFeedBean.getSpecial_id())) {
            if (collectNotify.isAdd()) {
                rl_anthology_collect.setVisibility(View.GONE);
            } else {
                rl_anthology_collect.setVisibility(View.VISIBLE);
                tv_anthology_collect.setText(getString(R.string.button_collect));
                tv_anthology_collect.setBackground(getResources().getDrawable(R.drawable.shape_person_home_page_add_attention));
            }
        }
    }

    /**
     * Pauses playback through the shared video manager whenever the screen leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        PYKVideoManager.onPause();
    }

    /**
     * Once a bean exists, returning to the screen shows the cover and play icon so the user
     * resumes playback by tapping.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mFeedBean != null) {
            iv_video_play.setVisibility(View.VISIBLE);
            iv_video_picture_preview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes the label, two spaces and the count; 12 gives "评论  12".
     */
    private void setCommentNum(int comment_count) {
        comment_text_sum.setText("评论" + "  " + comment_count);
    }

    /**
     * 展示Feed详情UI
     *
     * @param feedBean
     */

    @Override
    public void showFeedDetailUi(FeedBean feedBean) {
        // Fills the whole detail from the loaded bean; any exception from a missing nested field
        // is only printed, and the fields after it are left unfilled.
        try {
            // mFeedBean is replaced first because the click handlers and event handlers read it
            // from here on.
            mFeedBean = feedBean;
            if (mFeedBean != null) {
                // Without a video URL, share and remake are hidden, the empty tip and title bar
                // appear, and the player is made invisible rather than gone, keeping its space.
                if (TextUtils.isEmpty(feedBean.getVideo())) {//没有视频,仅显示帖子
                    circle_layout_share.setVisibility(View.GONE);
                    circle_layout_remake.setVisibility(View.GONE);
                    rl_video_empty_tip.setVisibility(View.VISIBLE);
                    title_bar.setVisibility(View.VISIBLE);
                    // The close button is also hidden since there is nothing to leave fullscreen
                    // from.
                    mSuperVideoPlayer.setVisibility(View.INVISIBLE);
                    /**
                     * 全屏时的左上角的X
                     */
                    app_video_finish.setVisibility(View.GONE);
                } else {
                    rl_video_empty_tip.setVisibility(View.GONE);
                    title_bar.setVisibility(View.GONE);
                }

                //先判断有没有专辑
                if (TextUtils.isEmpty(mFeedBean.getSpecial_id())) {
                    // No special id: the anthology block stays hidden and getSpecial() is never
                    // read.
                    ll_circle_anthology_layout.setVisibility(View.GONE);
                } else {
                    //专辑
                    ll_circle_anthology_layout.setVisibility(View.VISIBLE);
                    // With a special id the bean must also carry the special object, because it is
                    // dereferenced throughout this branch.
                    tv_anthology_total_description.setText(mFeedBean.getSpecial().getAnthology_subtitle());
                    tv_anthology_title.setText(mFeedBean.getSpecial().getAnthology_title());
                    //是否收藏
                    if (!mFeedBean.getSpecial().is_fav()) {
                        // The collect button shows when the special is not favourited, or when it
                        // is but nobody is logged in; only a logged-in user with a favourited
                        // special sees it hidden.
                        rl_anthology_collect.setVisibility(View.VISIBLE);
                        tv_anthology_collect.setText(getString(R.string.button_collect));
                        tv_anthology_collect.setBackground(getResources().getDrawable(R.drawable.shape_person_home_page_add_attention));
                    } else {
                        if (!UserInfoData.getIsLogin()) {
                            rl_anthology_collect.setVisibility(View.VISIBLE);
                            tv_anthology_collect.setText(getString(R.string.button_collect));
                            tv_anthology_collect.setBackground(getResources().getDrawable(R.drawable.shape_person_home_page_add_attention));
                        } else {
                            rl_anthology_collect.setVisibility(View.GONE);

                        }

                    }
                    MyImageLoaderHelper.Builder.create(this).load(feedBean.getSpecial().getCover()).placeHolder(R.mipmap.follow_loading_image).error(R.mipmap.follow_loading_image).target(iv_anthology_icon).execute();
                    tv_anthology_name.setText(feedBean.getSpecial().getTitle());
                    tv_anthologyy_updatetime.setText(feedBean.getSpecial().getSubtitle());
                    // Replaces the list the episode click handler indexes, even when the preview
                    // adapter already exists.
                    mAnthologyList = feedBean.getSpecial().getAnthology_list();
                    // The preview adapter is created only once, and only when there are episodes;
                    // an empty list leaves the strip without an adapter.
                    if (anthologyPreviewAdapter == null && mAnthologyList.size() > 0) {
                        anthologyPreviewAdapter = new AnthologyPreviewAdapter(this, mAnthologyList);
                        horizontalListView.setAdapter(anthologyPreviewAdapter);
                        //本地刷新一下
                        anthologyPreviewAdapter.setSelectedFeedId(feed_id);
                        // Scrolling needs a laid-out strip, so the first pre-draw pass selects the
                        // matching episode once; e.g. when feed_id equals episode 3's id,
                        // selection moves to index 3.
                        horizontalListView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            private boolean hasMeasure;

                            @Override
                            public boolean onPreDraw() {
                                if (!hasMeasure) {
                                    // Stops at the first episode whose id equals feed_id; with no
                                    // match no selection is made.
                                    for (int i = 0; i < mFeedBean.getSpecial().getAnthology_list().size(); i++) {
                                        if (mFeedBean.getSpecial().getAnthology_list().get(i).getFeed_id().equals(feed_id)) {
                                            LogUtil.i("test", "当前跳转的专辑选集的position：" + i);
                                            horizontalListView.setSelection(i);
                                            break;
                                        }
                                    }
                                    hasMeasure = true;
                                    return true;
                                }
                                return true;
                            }

                        });
                    }
                }
                //视频
                if (feedBean.getType() == 1 || feedBean.getType() == 4) {
                    // Playback is set up only for types 1 and 4 with a non-empty video URL.
                    String videos = feedBean.getVideo();
                    int runIn = (int) mFeedBean.getVideo_runin_duration();
                    if (!TextUtils.isEmpty(feedBean.getVideo())) {
                        // Guards against restarting the video when the detail is shown again; the
                        // flag is cleared only by an episode switch.
                        if (!isVideoAlreadyPlay) {
                            // Same rule as the replay button: the larger of currentPositon and the
                            // run-in duration is the start seek.
                            if (currentPositon > runIn) {
                                mSuperVideoPlayer.setSeekOnStart(currentPositon);
                            } else {
                                mSuperVideoPlayer.setSeekOnStart(runIn);
                            }
                            mSuperVideoPlayer.setUp(videos, false, "");
                            mSuperVideoPlayer.startPlayLogic();
                            isVideoAlreadyPlay = true;
                        }

                        // Whenever a video is present the cover and play icon are hidden, even if
                        // playback had already started earlier.
                        iv_video_play.setVisibility(View.GONE);
                        iv_video_picture_preview.setVisibility(View.GONE);
                    }
                }


                // Not following: the author viewing their own post hides the follow text; anyone
                // else sees the add-follow button.
                if (!feedBean.getUser_info().isIs_follow()) {
                    //我登录了，且作者是自己
                    if (UserInfoData.getIsLogin() && feedBean.getUid().equals(UserInfoData.getCurrentUid())) {
                        tv_circle_attention.setVisibility(View.GONE);
                    } else {
                        rl_circle_attention.setVisibility(View.VISIBLE);
                        tv_circle_attention.setText(getString(R.string.add_attention));
                        tv_circle_attention.setBackground(getResources().getDrawable(R.drawable.btn_anthology_red_normal_shape));
                    }

                } else {
                    // Already following: a logged-in viewer has the text hidden, while a
                    // logged-out viewer still sees the add-follow button.
                    if (UserInfoData.getIsLogin()) {
                        tv_circle_attention.setVisibility(View.GONE);
                    } else {
                        rl_circle_attention.setVisibility(View.VISIBLE);
                        tv_circle_attention.setText(getString(R.string.add_attention));
                        tv_circle_attention.setBackground(getResources().getDrawable(R.drawable.btn_anthology_red_normal_shape));
                    }
                }

                // Cached for sharing and display.
                titeName = feedBean.getUser_info().getNickname();
                shareImg = feedBean.getContent_cover();
                mContent = feedBean.getContent();
                circle_text_time.setText(feedBean.getPublish_time());
                circle_text_username.setText(titeName);
                title_msg.setText(feedBean.getSubject());
                // The body text is trimmed only for the emptiness check; blank text hides the
                // view, otherwise names in the at-list become tappable links to the person's home
                // page.
                if (!TextUtils.isEmpty(mContent.trim())) {

                    content_msg.setAtNameText(mContent, feedBean.getAt_list(), new ParseTextSpannableHelper.OnNameClickListener() {
                        @Override
                        public void onNameClick(AtNameTag data) {
                            PersonHomePageActivity.startPersonHomePageActivity(VideoPlayActivity.this, data.getUid());
                        }
                    });
                } else {//隐藏当前的内容
                    content_msg.setVisibility(View.GONE);
                }
                //设置活动的名称
                if (!TextUtils.isEmpty(feedBean.getActivity_title())) {
                    // A non-empty activity title turns on the vote block; the title is padded with
                    // spaces on both sides.
                    tv_activity_title.setText(" " + feedBean.getActivity_title() + " ");
                    rl_vote_layout.setVisibility(View.VISIBLE);
                    // Shows the vote priority as a popularity number after truncating to int.
                    tv_vote_number.setText(UnitFormater.popularityNumFormat((int) feedBean.getVote_priority()));
                    if (feedBean.isHas_vote()) {
                        ll_vote.setBackground(getResources().getDrawable(R.drawable.shape_feed_detail_vote_gray_bg));
                        tv_vote_button.setText("已投票");
                    } else {
                        ll_vote.setBackground(getResources().getDrawable(R.drawable.shape_feed_detail_vote_bg));
                    }
                    // Checked after the vote state, so a finished activity shows the ended text
                    // and grey background even when the user has voted.
                    if (feedBean.isActivity_over()) {
                        ll_vote.setBackground(getResources().getDrawable(R.drawable.shape_feed_detail_vote_gray_bg));
                        tv_vote_button.setText("已结束");
                    }


                } else {
                    // Without an activity both the title and the vote block are hidden.
                    tv_activity_title.setVisibility(View.GONE);
                    rl_vote_layout.setVisibility(View.GONE);
                }
                setLike_counts(feedBean.getLike_count());
                // uid is the author id used by the follow, share and profile clicks.
                uid = feedBean.getUid();
                Log.d("pik", "UID=:" + uid);
                // Avatar uses the middle-size URL; the role type string is passed to the header
                // for its badge.
                String avatarUrl = feedBean.getUser_info().getAvatar().getMiddle();
                hv_header.loadHeader(avatarUrl);
                String vipLevelStr = feedBean.getUser_info().getRole_type();
                hv_header.setVipLevel(vipLevelStr);
                // fav and is_Like snapshot the bean; the like icon is chosen from is_Like.
                fav = feedBean.isIs_fav();
                setCommentNum(feedBean.getComment_count());

                is_Like = feedBean.isIs_like();
                if (is_Like) {
                    cicrle_check_like.setImageResource(R.mipmap.follow_like_down);
                } else {
                    cicrle_check_like.setImageResource(R.mipmap.follow_like);
                }
                // Zero counts show the plain label instead of a number, for likes and comments
                // alike.
                if (feedBean.getLike_count() == 0) {
                    tv_circle_text_like.setText("赞");
                } else {
                    tv_circle_text_like.setText(UnitFormater.likeNumFormat(feedBean.getLike_count()));
                }
                if (feedBean.getComment_count() == 0) {
                    tv_circle_text_comment.setText("评论");
                } else {
                    tv_circle_text_comment.setText(UnitFormater.commonNumFormat(feedBean.getComment_count()));
                }
                //转发数与分享数之和
                if (feedBean.getForward_count() == 0 && feedBean.getShare_count() == 0) {
                    // Forward and share counts are summed: 3 forwards and 2 shares show 5; both
                    // zero shows the share label.
                    tv_feed_share_count.setText("分享");
                } else {
                    tv_feed_share_count.setText(UnitFormater.commonNumFormat(feedBean.getForward_count() + feedBean.getShare_count()));
                }
                anim_id = feedBean.getAnim_id();
                // The remake button appears only when an anim_id exists and remix equals 1.
                int remix = feedBean.getRemix();
                if (!TextUtils.isEmpty(anim_id)) {
                    //有改编
                    if (remix == 1) {
                        circle_layout_remake.setVisibility(View.VISIBLE);
                    } else {
                        circle_layout_remake.setVisibility(View.GONE);
                    }
                } else {
                    circle_layout_remake.setVisibility(View.GONE);
                }
                // Cleared every time so re-showing the detail after an episode switch does not mix
                // the old feed's comments into the new list.
                mList.clear();
                List<FeedBean> tempComments = mFeedBean.getComments();
                // Only embedded comments enable pull-to-load, and the last of them becomes the
                // paging cursor in loadMoreComments.
                if (tempComments != null && tempComments.size() > 0) {
                    mList.addAll(tempComments);
                    srl_comment.setEnabled(true);
                }

                //控制没有评论的时候禁止不让刷新
                else {
                    // With no embedded comments, pull-to-load is switched off. A later detail
                    // with embedded comments switches it on again.
                    srl_comment.setEnabled(false);
                }
                commentAdapter.notifyDataSetChanged();
                // The author uid lets the adapter tell the author's comments apart.
                commentAdapter.setAuthorUid(mFeedBean.getUid());
                //管理评论
                mCommentPresenter = new CommentPresenter(this, commentAdapter,
                        send_comment_view, comment_text_sum, mList, mFeedBean);
                // A new CommentPresenter works on the same adapter, send view, count label and
                // mList; after a comment is posted the list jumps to position 1, the first row
                // after the header.
                mCommentPresenter.setOnCommentSuccessListener(new CommentPresenter.OnCommentSuccessListener() {
                    @Override
                    public void onCommentSuccess() {
                        lv_comment.setSelection(1);
                    }
                });


//                是否有扩展项
                if (TextUtils.isEmpty(feedBean.getImage_strip()) && feedBean.getRemix_count() == 0 && mFeedBean.getImages() == null) {
                    // The extension area hides only when there is no comic strip, no remakes and a
                    // null image list; an empty but non-null list keeps it visible.
                    ll_expansion_item.setVisibility(View.GONE);
                }
                // Each extension entry shows independently: animated images for a non-empty image
                // list, remakes for a positive remix count, the comic for a non-empty strip URL.
                if (mFeedBean.getImages() != null && mFeedBean.getImages().size() > 0) {
                    layout_gif.setVisibility(View.VISIBLE);
                } else {
                    layout_gif.setVisibility(View.GONE);
                }

                //改编视频
                if (mFeedBean.getRemix_count() > 0) {
                    layout_remake_video.setVisibility(View.VISIBLE);
                } else {
                    layout_remake_video.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(feedBean.getImage_strip())) {
                    layout_comic.setVisibility(View.VISIBLE);
                } else {
                    layout_comic.setVisibility(View.GONE);
                }
                // Loads the cover into the preview view used before playback and after completion,
                // with the loading image as placeholder and error image.
                MyImageLoaderHelper.Builder.create(this).load(mFeedBean.getContent_cover()).placeHolder(R.mipmap.follow_loading_image).error(R.mipmap.follow_loading_image).target(iv_video_picture_preview).execute();
            }
        } catch (Exception e) {
            // Errors are printed and swallowed, so a half-filled screen stays up.
            e.printStackTrace();
        }
    }

    /**
     * Only HTTP errors with code 230101 change the screen; all other failures leave the current
     * views as they are.
     */
    @Override
    public void showFeedDetailError(Exception ex) {
        if (ex instanceof HttpException) {
            HttpException httpException = (HttpException) ex;
            // Hides the player and detail area, shows the no-content view with image type 3 and
            // the deleted-work text, and reveals the title bar so the back button stays reachable.
            if (httpException.getHttpCode() == 230101) {
                video_player.setVisibility(View.GONE);
                web_layout_relative.setVisibility(View.GONE);
                noContentView.setVisibility(View.VISIBLE);
                noContentView.setImageType(3);
                noContentView.setNoContentText("抱歉，该作品已删除");
                title_bar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Delegates to CommonUtil with the root layout.
     */
    @Override
    public void showNeedUpdate() {
        CommonUtil.setNeedUpdateView(this, rl_all);
    }

    /**
     * Set when showFeedDetailUi starts a video and cleared by an episode click, so playback starts
     * once per chosen feed.
     */
    private boolean isVideoAlreadyPlay = false;
    /**
     * Initialised with the activity object, so it exists before initView passes it to the player;
     * the player calls it when the user toggles fullscreen.
     */
    private StandardPYKVideoPlayer.VideoPlayCallbackImpl mVideoPlayCallback = new StandardPYKVideoPlayer.VideoPlayCallbackImpl() {
        @Override
        public void onSwitchPageType(boolean changeType) {
            // The close button stays visible in both modes, since in landscape it returns to
            // portrait.
            app_video_finish.setVisibility(View.VISIBLE);

            changePageType(changeType);
            // The activity layout is switched first, then the player is told the new mode so its
            // controls match.
            mSuperVideoPlayer.setFullScreen(changeType);
        }
    };
}
