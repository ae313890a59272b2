/*
 * Card view for a hot show feed: a cover image with a play button over an inline SuperVideoPlayer,
 * and a completion panel offering replay and share. init sizes the video frame to the screen, and
 * showCardUi binds a feed and wires the player callbacks and click listeners. Playing is mostly
 * delegated: playVideo and pauseVideo call the OnPlayerStateChangeListener, while replay after
 * completion restarts the player directly through resumePlay. The status field tracks idle,
 * loading, playing, paused and completed, and playVideo reads it to choose between those paths.
 */
package com.zendatia.app.application.discover.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zendatia.app.PikApplication;
import com.zendatia.app.R;
import com.zendatia.app.application.discover.contract.HotShowCardItemContract;
import com.zendatia.app.application.discover.presenter.HotShowCardItemPresenter;
import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.pickerview.lib.ScreenInfo;
import com.zendatia.app.util.CommonUtil;
import com.zendatia.app.util.image.MyImageLoaderHelper;
import com.zendatia.app.util.preference.AppConfigPreferenceHelper;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;
import com.zendatia.app.view.videoview.dlna.util.NetUtil;
import com.zendatia.app.view.videoview.util.DensityUtil;
import com.zendatia.app.view.videoview.view.SuperVideoPlayer;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 热门直播Card 视图
 */

public class HotShowCardItemView extends TouchMoveLinearLayout implements HotShowCardItemContract.View, View.OnClickListener {
    private Context mContext;
    private HotShowCardItemContract.Presenter mPresenter;

    private FeedBean mFeedBean;
    private FrameLayout framelayout_video;
    SuperVideoPlayer superVideoPlayer;
    ImageView iv_video_picture_preview;
    ImageView iv_video_play;
    int videoPlayer_height;
    RelativeLayout rl_item_hot_show_video_complete;
    private long defaultRetryTime = 5000;
    private int STATUS_ERROR = -1, STATUS_IDLE = 0, STATUS_LOADING = 1, STATUS_PLAYING = 2;
    private int STATUS_PAUSE = 3;
    private int STATUS_COMPLETED = 4;
    /**
     * Set back to STATUS_IDLE whenever a feed is bound or the video is released.
     */
    private int status = STATUS_IDLE;

    ImageView iv_video_load_again;
    ImageView iv_video_share;
    LinearLayout ll_video_load_again;
    LinearLayout ll_layout_function;
    View ll_video_complete_bg;
    LinearLayout ll_video_share;
    private int mPosition;

    /**
     * In this class onPlay, onPause, onScreenFull and showNetPromptTip are invoked; goOnPlay and
     * onStop are not called here.
     */
    public interface OnPlayerStateChangeListener {
        void onStop(HotShowCardItemView hotShowCardItemView);

        void onPause(HotShowCardItemView hotShowCardItemView);

        void onPlay(HotShowCardItemView hotShowCardItemView);

        void onScreenFull(HotShowCardItemView hotShowCardItemView);

        void goOnPlay(HotShowCardItemView hotShowCardItemView);

        void showNetPromptTip(HotShowCardItemView hotShowCardItemView);
    }

    HotShowCardItemView.OnPlayerStateChangeListener onPlayerStateChangeListener;

    public HotShowCardItemView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        // mPresenter must already be set when start() runs on the next line, and the frame sizing
        // below needs framelayout_video, which only initView assigns.
        new HotShowCardItemPresenter(this);
        mPresenter.start();

        ScreenInfo screenInfo = new ScreenInfo((Activity) context);
        int videoPlayer_width = screenInfo.getWidth() - DensityUtil.dip2px(context, 60);
        // Keeps an 854:480 ratio: a 1080 px screen at density 3 loses 180 px for 60 dp, leaving
        // 900, and 900 / 854 * 480 ≈ 505.85, truncated to 505.
        videoPlayer_height = (int) ((videoPlayer_width / 854f) * 480f);
        framelayout_video.getLayoutParams().height = videoPlayer_height;
        // Setting the params again makes the changed height take effect in layout.
        framelayout_video.setLayoutParams(framelayout_video.getLayoutParams());
    }


    @Override
    public void setPresenter(HotShowCardItemContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void initView() {
        View.inflate(mContext, R.layout.item_hot_show, this);
        framelayout_video = (FrameLayout) findViewById(R.id.framelayout_video);
        superVideoPlayer = (SuperVideoPlayer) findViewById(R.id.superVideoPlayer);
        iv_video_picture_preview = (ImageView) findViewById(R.id.iv_video_picture_preview);
        iv_video_play = (ImageView) findViewById(R.id.iv_video_play);
        iv_video_picture_preview.setVisibility(View.VISIBLE);
        iv_video_play.setVisibility(View.VISIBLE);

        rl_item_hot_show_video_complete = (RelativeLayout) findViewById(R.id.rl_item_hot_show_video_complete);
        iv_video_load_again = (ImageView) findViewById(R.id.iv_video_load_again);
        iv_video_share = (ImageView) findViewById(R.id.iv_video_share);
        ll_video_complete_bg = findViewById(R.id.ll_video_complete_bg);
        ll_layout_function = (LinearLayout) findViewById(R.id.ll_layout_function);
        ll_video_load_again = (LinearLayout) findViewById(R.id.ll_video_load_again);
        ll_video_share = (LinearLayout) findViewById(R.id.ll_video_share);

        addHandlerEventChildView(superVideoPlayer.getMediaController().getRootLayout());

    }

    private SuperVideoPlayer.VideoPlayCallbackImpl mVideoPlayCallback = new SuperVideoPlayer.VideoPlayCallbackImpl() {
        @Override
        public void onCloseVideo() {
        }

        @Override
        public void onSwitchPageType() {

            if (onPlayerStateChangeListener != null) {
                onPlayerStateChangeListener.onScreenFull(HotShowCardItemView.this);
            }
        }

        @Override
        public void onPlayFinish() {
            // showInitVideoView hides the completion panel, so the panel is made visible only
            // after it.
            status = STATUS_COMPLETED;

            showInitVideoView();
            rl_item_hot_show_video_complete.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPause() {
            // Pausing and resuming only toggle the play button; the cover stays hidden.
            status = STATUS_PAUSE;
            iv_video_play.setVisibility(View.VISIBLE);
        }

        @Override
        public void goOnPlay() {

            status = STATUS_PLAYING;
            iv_video_play.setVisibility(View.GONE);
        }

        @Override
        public void onProgress(int duration) {
        }
    };

    @Override
    public void initData() {

    }

    @Override
    public void showCardUi(FeedBean feedBean, int postion, boolean isNeedNotifyVideo) {
        mFeedBean = feedBean;
        mPosition = postion;
        // Resets status per binding, so a reused card never starts from a previous feed's
        // completed state.
        status = STATUS_IDLE;
        MyImageLoaderHelper.Builder.create(mContext).load(feedBean.getContent_cover()).placeHolder(R.mipmap.follow_loading_image).error(R.mipmap.follow_loading_image).target(iv_video_picture_preview).execute();
        // Player callbacks are wired only when asked; the click listeners below are always reset
        // and read the current mFeedBean.
        if (isNeedNotifyVideo) {
            superVideoPlayer.setAutoHideController(true);
            superVideoPlayer.setVideoPlayCallback(mVideoPlayCallback);
            superVideoPlayer.mActivity((Activity) mContext);
            superVideoPlayer.setOnClickListener(this);
            superVideoPlayer.getSuperVideoView().setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer iMediaPlayer) {

                    status = STATUS_PLAYING;

                }
            });
            superVideoPlayer.getSuperVideoView().setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                    PikApplication.getInstance().toast("无法播放该视频what:" + what + "--extra:" + extra);
                    // Returning true marks the error as handled after the toast with both codes.
                    return true;
                }
            });
        }

        iv_video_play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isMobile = NetUtil.isMOBILEConnection(PikApplication.getInstance());
                boolean hasPrompt = AppConfigPreferenceHelper.getInstance().getPlayVideoNetPrompt();
                // On mobile data without a stored prompt answer, the listener is asked to show the
                // prompt instead of playing.
                if (isMobile && !hasPrompt) {
                    if (onPlayerStateChangeListener != null) {
                        onPlayerStateChangeListener.showNetPromptTip(HotShowCardItemView.this);
                    }
                } else {
                    // Otherwise playback starts after a 300 ms delay posted through the
                    // application.
                    PikApplication.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            playVideo();
                        }
                    }, 300);
                }
            }
        });

        ll_video_load_again.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_item_hot_show_video_complete.setVisibility(View.GONE);
                // Replay uses the feed's run-in duration, cast to int, as the start argument.
                resumePlay(mFeedBean.getVideo(), (int) mFeedBean.getVideo_runin_duration());
            }
        });
        ll_video_share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.shareFeedVideo(mFeedBean, mContext);
            }
        });
    }

    @Override
    public void onClick(View view) {

    }


    public SuperVideoPlayer getSuperVideoPlayer() {
        return superVideoPlayer;
    }

    public FeedBean getFeedBean() {
        return mFeedBean;
    }

    public void releaseVideo() {
        // Does nothing until a feed has been bound.
        if (mFeedBean != null) {
            superVideoPlayer.close();
            status = STATUS_IDLE;
            showInitVideoView();
        }
    }

    public void setOnPlayerStateChangeListener(HotShowCardItemView.OnPlayerStateChangeListener onPlayerStateChangeListener) {
        this.onPlayerStateChangeListener = onPlayerStateChangeListener;
    }

    public FrameLayout getFrameLayoutVideo() {
        return framelayout_video;
    }

    public void playVideo() {
        LogUtil.i("Lei", "正在播放的视频标题---->" + mFeedBean.getSubject());
        LogUtil.i("Lei", "正在播放的视频地址---->" + mFeedBean.getVideo());
        hideInitVideoView();
        // After completion the player restarts directly; otherwise the listener's onPlay starts
        // it, and status ends as LOADING until onPrepared sets PLAYING.
        if (status == STATUS_COMPLETED) {
            resumePlay(mFeedBean.getVideo(), (int) mFeedBean.getVideo_runin_duration());
        } else {
            // Without a listener status stays PLAYING and nothing starts the player.
            status = STATUS_PLAYING;
            if (onPlayerStateChangeListener != null) {
                onPlayerStateChangeListener.onPlay(this);
                status = STATUS_LOADING;
            }
        }
    }

    public void pauseVideo() {

        if (onPlayerStateChangeListener != null) {
            onPlayerStateChangeListener.onPause(this);
        }
    }

    /**
     * Sets status and hides the cover before resumeStart, so the overlay is gone when the player
     * starts.
     */
    private void resumePlay(String url, int videoRunInDuration) {

        status = STATUS_PLAYING;
        hideInitVideoView();
        superVideoPlayer.resumeStart(url, videoRunInDuration);
    }

    public void hideInitVideoView() {
        iv_video_picture_preview.setVisibility(View.GONE);
        iv_video_play.setVisibility(View.GONE);
        rl_item_hot_show_video_complete.setVisibility(View.GONE);
    }

    public void showInitVideoView() {
        iv_video_picture_preview.setVisibility(View.VISIBLE);
        iv_video_play.setVisibility(View.VISIBLE);
        rl_item_hot_show_video_complete.setVisibility(View.GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);

        int height = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
