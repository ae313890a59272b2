package com.zendatia.app.view.videoview.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.zendatia.app.R;

/**
 * Video player with its own MediaPlayer (SuperVideoView), a loading bar, a MediaController bar
 * and a back button. A tap on the video shows or hides the bar. mCurrentStatus is one of the
 * STATUS_ values: -1 error, 0 idle, 1 loading, 2 playing, 3 paused, 4 completed.
 */
public class SuperVideoPlayer extends FrameLayout {
    public static final int STATUS_ERROR = -1;
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_PLAYING = 2;
    public static final int STATUS_PAUSE = 3;
    public static final int STATUS_COMPLETED = 4;
    private static final int UPDATE_INTERVAL = 1000;
    private static final int HIDE_TIMEOUT = 3000;

    /**
     * Player events for the page: the page switch asked for by the bar, the end of the video,
     * pause / resume, and the position (ms) about once a second while playing.
     */
    public interface VideoPlayCallbackImpl {
        void onCloseVideo();

        void onSwitchPageType();

        void onPlayFinish();

        void onPause();

        void goOnPlay();

        void onProgress(int progress);
    }

    /**
     * Set while loading to keep the video paused once it is prepared.
     */
    public boolean pauseTag;

    private SuperVideoView mSuperVideoView;
    private MediaController mMediaController;
    private View mProgressBarView;
    private View mBackButton;
    private Activity mActivity;
    private VideoPlayCallbackImpl mVideoPlayCallback;
    private int mCurrentStatus = STATUS_IDLE;
    private String mUrl;
    private int mSeekOnPrepared;
    private boolean mAutoHideController = true;
    private boolean mVisibleBackButton;
    private boolean mIsAcross;
    private Handler mHandler = new Handler();

    private Runnable mUpdateTask = new Runnable() {
        @Override
        public void run() {
            if (mCurrentStatus == STATUS_PLAYING) {
                updateProgress();
                mHandler.postDelayed(this, UPDATE_INTERVAL);
            }
        }
    };

    private Runnable mHideTask = new Runnable() {
        @Override
        public void run() {
            showController(false);
        }
    };

    public SuperVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public SuperVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.super_video_player_layout, this);
        mSuperVideoView = (SuperVideoView) findViewById(R.id.super_video_view);
        mMediaController = (MediaController) findViewById(R.id.super_video_controller);
        mProgressBarView = findViewById(R.id.super_video_loading);
        mBackButton = findViewById(R.id.super_video_back);

        mSuperVideoView.setOnPlayStateListener(new SuperVideoView.OnPlayStateListener() {
            @Override
            public void onPrepared() {
                onVideoPrepared();
            }

            @Override
            public void onCompletion() {
                setStatus(STATUS_COMPLETED);
                mMediaController.setProgressBar(MediaController.PROGRESS_MAX, MediaController.PROGRESS_MAX);
                showController(true);
                if (mVideoPlayCallback != null) {
                    mVideoPlayCallback.onPlayFinish();
                }
            }

            @Override
            public void onError(int what, int extra) {
                setStatus(STATUS_ERROR);
                mProgressBarView.setVisibility(View.GONE);
            }
        });
        mSuperVideoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showController(mMediaController.getVisibility() != View.VISIBLE);
            }
        });
        mMediaController.setMediaControl(new MediaController.MediaControlImpl() {
            @Override
            public void onPlayTurn() {
                if (mCurrentStatus == STATUS_PLAYING) {
                    pausePlay(true);
                } else {
                    goOnPlay();
                }
            }

            @Override
            public void onPageTurn() {
                if (mVideoPlayCallback != null) {
                    mVideoPlayCallback.onSwitchPageType();
                }
            }

            @Override
            public void onProgressTurn(int progress) {
                mSuperVideoView.seekTo((int) ((long) mSuperVideoView.getDuration() * progress / MediaController.PROGRESS_MAX));
                updateProgress();
                showController(true);
            }
        });
        mBackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity != null) {
                    mActivity.onBackPressed();
                }
            }
        });
        showController(false);
    }

    public SuperVideoView getSuperVideoView() {
        return mSuperVideoView;
    }

    public MediaController getMediaController() {
        return mMediaController;
    }

    public void setVideoPlayCallback(VideoPlayCallbackImpl videoPlayCallback) {
        mVideoPlayCallback = videoPlayCallback;
    }

    /**
     * The activity the back button goes back from.
     */
    public void mActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * When true the bar hides by itself 3 s after it is shown during playback.
     */
    public void setAutoHideController(boolean autoHideController) {
        mAutoHideController = autoHideController;
    }

    /**
     * Whether the back button may show (together with the bar) once the player is across
     * (landscape).
     */
    public void setVisibleBackButton(boolean visibleBackButton) {
        mVisibleBackButton = visibleBackButton;
    }

    public void IsAcross(boolean isAcross) {
        mIsAcross = isAcross;
        showController(mMediaController.getVisibility() == View.VISIBLE);
    }

    public void setPageType(MediaController.PageType pageType) {
        mMediaController.setPageType(pageType);
    }

    public MediaController.PageType getPageType() {
        return mMediaController.getPageType();
    }

    public int getmCurrentStatus() {
        return mCurrentStatus;
    }

    /**
     * True while a video is loaded: loading, playing, paused or completed.
     */
    public boolean hasVideoPlaying() {
        return mCurrentStatus != STATUS_IDLE && mCurrentStatus != STATUS_ERROR;
    }

    /**
     * Loads url and plays it from position (ms).
     */
    public void loadLocalVideo(String url, int position) {
        mUrl = url;
        mSeekOnPrepared = position;
        pauseTag = false;
        setStatus(STATUS_LOADING);
        mProgressBarView.setVisibility(View.VISIBLE);
        mSuperVideoView.setVisibility(View.VISIBLE);
        mMediaController.setProgressBar(0, 0);
        mMediaController.setPlayProgressTxt(0, 0);
        mSuperVideoView.setVideoPath(url);
    }

    /**
     * Plays url again from position: a completed video of the same url restarts in place,
     * anything else is loaded anew.
     */
    public void resumeStart(String url, int position) {
        if (mCurrentStatus == STATUS_COMPLETED && TextUtils.equals(url, mUrl)) {
            mSuperVideoView.seekTo(position);
            goOnPlay();
        } else {
            loadLocalVideo(url, position);
        }
    }

    private void onVideoPrepared() {
        mProgressBarView.setVisibility(View.GONE);
        if (mSeekOnPrepared > 0) {
            mSuperVideoView.seekTo(mSeekOnPrepared);
            mSeekOnPrepared = 0;
        }
        if (pauseTag) {
            pauseTag = false;
            setStatus(STATUS_PAUSE);
            updateProgress();
            showController(true);
            if (mVideoPlayCallback != null) {
                mVideoPlayCallback.onPause();
            }
        } else {
            setStatus(STATUS_PAUSE);
            goOnPlay();
        }
    }

    /**
     * Continues a paused or completed video.
     */
    public void goOnPlay() {
        if (mCurrentStatus != STATUS_PAUSE && mCurrentStatus != STATUS_COMPLETED) {
            return;
        }
        if (mVideoPlayCallback != null) {
            mVideoPlayCallback.goOnPlay();
        }
        mSuperVideoView.start();
        setStatus(STATUS_PLAYING);
        showController(true);
    }

    /**
     * Pauses playback (a video still loading stays paused when ready); isShowController keeps the
     * bar up while paused.
     */
    public void pausePlay(boolean isShowController) {
        if (mCurrentStatus == STATUS_LOADING) {
            pauseTag = true;
            return;
        }
        if (mCurrentStatus == STATUS_PLAYING) {
            mSuperVideoView.pause();
            setStatus(STATUS_PAUSE);
            if (mVideoPlayCallback != null) {
                mVideoPlayCallback.onPause();
            }
        }
        if (isShowController) {
            showController(true);
        }
    }

    /**
     * Stops and frees the video.
     */
    public void close() {
        mSuperVideoView.stopPlayback();
        mSuperVideoView.setVisibility(View.GONE);
        mProgressBarView.setVisibility(View.GONE);
        pauseTag = false;
        setStatus(STATUS_IDLE);
        showController(false);
        if (mVideoPlayCallback != null) {
            mVideoPlayCallback.onCloseVideo();
        }
    }

    /**
     * Pauses and returns the position (ms), e.g. when the page goes to the background.
     */
    public int saveVideoPlayerStopPosition() {
        int position = mSuperVideoView.getCurrentPosition();
        pausePlay(true);
        return position;
    }

    /**
     * Goes on from position after saveVideoPlayerStopPosition; a video still loading simply plays
     * when ready.
     */
    public void backVideoPlayerPosition(int position) {
        if (mCurrentStatus == STATUS_PAUSE) {
            mSuperVideoView.seekTo(position);
            goOnPlay();
        } else if (mCurrentStatus == STATUS_LOADING) {
            pauseTag = false;
        }
    }

    private void setStatus(int status) {
        mCurrentStatus = status;
        mMediaController.setPlayState(status == STATUS_PLAYING);
        mHandler.removeCallbacks(mUpdateTask);
        if (status == STATUS_PLAYING) {
            mHandler.postDelayed(mUpdateTask, UPDATE_INTERVAL);
        }
    }

    private void updateProgress() {
        int position = mSuperVideoView.getCurrentPosition();
        int duration = mSuperVideoView.getDuration();
        int progress = duration > 0 ? (int) ((long) position * MediaController.PROGRESS_MAX / duration) : 0;
        int buffer = mSuperVideoView.getBufferPercentage() * MediaController.PROGRESS_MAX / 100;
        mMediaController.setProgressBar(progress, buffer);
        mMediaController.setPlayProgressTxt(position, duration);
        if (mVideoPlayCallback != null && mCurrentStatus == STATUS_PLAYING) {
            mVideoPlayCallback.onProgress(position);
        }
    }

    /**
     * Shows or hides the bar (and the back button where allowed); while playing with auto-hide on,
     * a shown bar goes again after HIDE_TIMEOUT.
     */
    private void showController(boolean show) {
        mHandler.removeCallbacks(mHideTask);
        mMediaController.setVisibility(show ? View.VISIBLE : View.GONE);
        mBackButton.setVisibility(show && mVisibleBackButton && mIsAcross ? View.VISIBLE : View.GONE);
        if (show && mAutoHideController && mCurrentStatus == STATUS_PLAYING) {
            mHandler.postDelayed(mHideTask, HIDE_TIMEOUT);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A player taken off the screen (e.g. a card swiped away) stops and frees its video.
        if (mCurrentStatus != STATUS_IDLE) {
            close();
        }
    }
}
