/*
 * A player is a state machine over mCurrentState: NORMAL, PREPARING, PLAYING, PAUSE, AUTO_COMPLETE
 * and ERROR. Every change goes through setStateAndUi, which resets the progress timer and redraws
 * the controls. A player owns the shared MediaPlayer only while PYKVideoManager's listener is this
 * player. prepareVideo takes it over, first calling onCompletion on the previous owner, and most
 * calls that touch the MediaPlayer check isCurrentMediaListener. The manager's events come back
 * through the PYKMediaPlayerListener methods, while two Handler tasks refresh progress every
 * second and hide the controls after three seconds.
 */
package com.zendatia.app.application.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zendatia.app.R;
import com.zendatia.app.application.video.listener.PYKMediaPlayerListener;
import com.zendatia.app.application.video.listener.VideoAllCallBack;

import java.util.Locale;

/**
 * Video player view over the shared MediaPlayer of {@link PYKVideoManager}: a TextureView, a
 * start/pause button, a loading bar and a bottom bar with times, seek bar and full-screen switch.
 * Only one player plays at a time; starting one stops the other.
 */
public abstract class PYKVideoPlayer extends FrameLayout implements PYKMediaPlayerListener,
        View.OnClickListener, SeekBar.OnSeekBarChangeListener, TextureView.SurfaceTextureListener {
    protected static final int CURRENT_STATE_NORMAL = 0;
    protected static final int CURRENT_STATE_PREPARING = 1;
    protected static final int CURRENT_STATE_PLAYING = 2;
    protected static final int CURRENT_STATE_PAUSE = 3;
    protected static final int CURRENT_STATE_AUTO_COMPLETE = 4;
    protected static final int CURRENT_STATE_ERROR = 5;
    private static final int PROGRESS_INTERVAL = 1000;
    private static final int CONTROLS_TIMEOUT = 3000;

    /**
     * State the start button stands for: PLAY while playing (it shows pause), PAUSE otherwise.
     */
    public enum PlayState {
        PLAY, PAUSE
    }

    /**
     * Called when the full-screen switch is pressed, with the full-screen state asked for. The
     * page changes its layout and then calls setFullScreen.
     */
    public interface VideoPlayCallbackImpl {
        void onSwitchPageType(boolean isFullScreen);
    }

    /**
     * Assigned only in setStateAndUi, so the timers and controls always follow it.
     */
    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected String mUrl;
    protected String mTitle;
    /**
     * -1 until setPlayPosition is called.
     */
    protected int mPlayPosition = -1;
    /**
     * Consumed by onPrepared: used once, then set back to 0.
     */
    protected long mSeekOnStart;
    protected boolean mIfCurrentIsFullscreen;
    /**
     * Whether the controls are meant to be up; updateControls turns it into visibility.
     */
    protected boolean mShowControls;
    protected VideoAllCallBack mVideoAllCallBack;
    protected VideoPlayCallbackImpl mVideoPlayCallback;

    protected View mSurfaceContainer;
    protected TextureView mTextureView;
    protected ImageView mStartButton;
    protected View mLoadingBar;
    protected View mBottomContainer;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;
    protected SeekBar mProgressBar;
    protected TextView mFullscreenButton;
    /**
     * Surface over the TextureView's SurfaceTexture. It is null until the texture is available and
     * again after the texture is destroyed.
     */
    private Surface mSurface;
    /**
     * Bound to the looper of the thread that builds the view; both tasks run there.
     */
    private Handler mHandler = new Handler();

    private Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            // Stops rescheduling itself once the state leaves PLAYING or another player takes the
            // MediaPlayer, so the timer never reads another player's position.
            if (mCurrentState == CURRENT_STATE_PLAYING && isCurrentMediaListener()) {
                updateProgress();
                mHandler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    private Runnable mHideControlsTask = new Runnable() {
        @Override
        public void run() {
            mShowControls = false;
            updateControls();
        }
    };

    public PYKVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public PYKVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Called from the constructor through init, before subclass field initializers run, so it must
     * not read instance fields.
     */
    protected abstract int getLayoutId();

    private void init(Context context) {
        // The layout must contain every pyk_ id looked up below; findViewById gives null for a
        // missing one, which fails here or on first use.
        inflate(context, getLayoutId(), this);
        mSurfaceContainer = findViewById(R.id.pyk_surface_container);
        mTextureView = (TextureView) findViewById(R.id.pyk_texture);
        mStartButton = (ImageView) findViewById(R.id.pyk_start);
        mLoadingBar = findViewById(R.id.pyk_loading);
        mBottomContainer = findViewById(R.id.pyk_layout_bottom);
        mCurrentTimeTextView = (TextView) findViewById(R.id.pyk_current);
        mTotalTimeTextView = (TextView) findViewById(R.id.pyk_total);
        mProgressBar = (SeekBar) findViewById(R.id.pyk_progress);
        mFullscreenButton = (TextView) findViewById(R.id.pyk_fullscreen);

        mTextureView.setSurfaceTextureListener(this);
        mSurfaceContainer.setOnClickListener(this);
        mStartButton.setOnClickListener(this);
        mFullscreenButton.setOnClickListener(this);
        mProgressBar.setOnSeekBarChangeListener(this);
        // Puts the views into the NORMAL look: controls hidden, times 00:00 and the play icon.
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    /**
     * Sets the video to play next. cacheWithPlay is not supported: the video always streams.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        // Stops the old video first if this player holds the MediaPlayer, so the url is never
        // swapped under a running video.
        release();
        mUrl = url;
        mTitle = title;
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    /**
     * Continues a paused video, otherwise loads and plays the set-up one from the seek-on-start
     * position.
     */
    public void startPlayLogic() {
        if (mCurrentState == CURRENT_STATE_PAUSE && isCurrentMediaListener()) {
            onVideoResume();
            return;
        }
        prepareVideo();
    }

    protected void prepareVideo() {
        // Another player holding the MediaPlayer is told it lost it. Its onCompletion resets its
        // UI and clears the manager's listener before this player takes over.
        PYKMediaPlayerListener current = PYKVideoManager.instance().listener();
        if (current != null && current != this) {
            current.onCompletion();
        }
        // Listener and surface are set before prepare so that onPrepared and onError come to this
        // player. If mSurface is still null, onSurfaceTextureAvailable attaches it later.
        PYKVideoManager.instance().setListener(this);
        PYKVideoManager.instance().setDisplay(mSurface);
        // PREPARING is set before prepare because prepare can report a failure at once through
        // onError. Set afterwards, it would overwrite ERROR, and onPrepared ignores any state but
        // PREPARING.
        setStateAndUi(CURRENT_STATE_PREPARING);
        PYKVideoManager.instance().prepare(mUrl);
    }

    /**
     * Position (ms) the next prepared video starts at.
     */
    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    /**
     * Position of this player in its list, passed on to the callbacks.
     */
    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    public void setVideoPlayCallback(VideoPlayCallbackImpl videoPlayCallback) {
        mVideoPlayCallback = videoPlayCallback;
    }

    public void setFullScreen(boolean fullScreen) {
        mIfCurrentIsFullscreen = fullScreen;
        mFullscreenButton.setText(fullScreen ? "退出全屏" : "全屏");
        fitVideo();
    }

    public void setPlayState(PlayState playState) {
        mStartButton.setImageResource(playState == PlayState.PLAY
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    public void setLoadingBarVisibility(int visibility) {
        mLoadingBar.setVisibility(visibility);
    }

    public int getCurrentPositionWhenPlaying() {
        // 0 unless a video is loaded in this player, so NORMAL, PREPARING, ERROR and AUTO_COMPLETE
        // all give 0.
        if ((mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) && isCurrentMediaListener()) {
            return PYKVideoManager.instance().getMediaPlayer().getCurrentPosition();
        }
        return 0;
    }

    /**
     * Stops this player's video and frees the shared player, if this one holds it.
     */
    public void release() {
        if (isCurrentMediaListener()) {
            releaseAllVideos();
        }
    }

    public static void releaseAllVideos() {
        // Tells the holding player first so its UI resets, then resets the MediaPlayer; a
        // PYKVideoPlayer holder clears the manager's listener in its onCompletion.
        PYKMediaPlayerListener current = PYKVideoManager.instance().listener();
        if (current != null) {
            current.onCompletion();
        }
        PYKVideoManager.instance().releaseMediaPlayer();
    }

    protected boolean isCurrentMediaListener() {
        return PYKVideoManager.instance().listener() == this;
    }

    /**
     * Title and list position, the extra arguments of every VideoAllCallBack call made here.
     */
    protected Object[] getCallbackObjects() {
        return new Object[]{mTitle, mPlayPosition};
    }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        // Removed on every state change, so at most one progress task is pending; only PLAYING
        // posts it again.
        mHandler.removeCallbacks(mProgressTask);
        switch (state) {
            case CURRENT_STATE_NORMAL:
            case CURRENT_STATE_ERROR:
                // NORMAL and ERROR share one look: controls hidden, bars and times zeroed, loading
                // bar off and the play icon.
                mShowControls = false;
                mProgressBar.setProgress(0);
                mProgressBar.setSecondaryProgress(0);
                mCurrentTimeTextView.setText(formatTime(0));
                mTotalTimeTextView.setText(formatTime(0));
                mLoadingBar.setVisibility(View.GONE);
                setPlayState(PlayState.PAUSE);
                break;
            // PREPARING only shows the loading bar; the rest stays as it was.
            case CURRENT_STATE_PREPARING:
                mLoadingBar.setVisibility(View.VISIBLE);
                break;
            case CURRENT_STATE_PLAYING:
                mShowControls = true;
                mLoadingBar.setVisibility(View.GONE);
                setPlayState(PlayState.PLAY);
                updateProgress();
                mHandler.postDelayed(mProgressTask, PROGRESS_INTERVAL);
                break;
            case CURRENT_STATE_PAUSE:
                setPlayState(PlayState.PAUSE);
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                mShowControls = false;
                mLoadingBar.setVisibility(View.GONE);
                // Fills the bar to its max, since the last progress tick may have stopped short of
                // the end.
                mProgressBar.setProgress(mProgressBar.getMax());
                setPlayState(PlayState.PAUSE);
                break;
        }
        updateControls();
    }

    /**
     * The bottom bar shows while playing or paused if the controls are up (when playing starts,
     * or after a tap); while playing they go again after CONTROLS_TIMEOUT. The start button shows
     * unless loading, or playing with the controls hidden.
     */
    protected void updateControls() {
        boolean started = mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE;
        mBottomContainer.setVisibility(started && mShowControls ? View.VISIBLE : View.GONE);
        boolean hideStart = mCurrentState == CURRENT_STATE_PREPARING
                || (mCurrentState == CURRENT_STATE_PLAYING && !mShowControls);
        mStartButton.setVisibility(hideStart ? View.GONE : View.VISIBLE);
        // The hide timer restarts from full on each call, so every tap or drag end gives the
        // controls another CONTROLS_TIMEOUT.
        mHandler.removeCallbacks(mHideControlsTask);
        if (mCurrentState == CURRENT_STATE_PLAYING && mShowControls) {
            mHandler.postDelayed(mHideControlsTask, CONTROLS_TIMEOUT);
        }
    }

    private void updateProgress() {
        MediaPlayer mediaPlayer = PYKVideoManager.instance().getMediaPlayer();
        int position = mediaPlayer.getCurrentPosition();
        int duration = mediaPlayer.getDuration();
        if (duration > 0) {
            // Progress is a percent, and 100L widens the product to long so long videos don't
            // overflow int: 45,000 of 180,000 ms gives 25. A duration of 0 or less leaves the bar
            // as it is.
            mProgressBar.setProgress((int) (position * 100L / duration));
        }
        mCurrentTimeTextView.setText(formatTime(position));
        mTotalTimeTextView.setText(formatTime(duration));
        if (mVideoAllCallBack != null) {
            // Sent on every progress tick, about once a second, with the position in ms.
            mVideoAllCallBack.onPlayOverThreeMinutes(position, getCallbackObjects());
        }
    }

    private static String formatTime(int timeMs) {
        // Negative times show as 00:00, and minutes are not capped at 59: 125,000 ms gives 02:05
        // and 3,725,000 ms gives 62:05. Locale.US keeps the digits ASCII.
        int totalSeconds = Math.max(0, timeMs) / 1000;
        return String.format(Locale.US, "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    /**
     * Sizes the video surface to the video's aspect ratio inside this view.
     */
    private void fitVideo() {
        // Only a player that holds the MediaPlayer with a loaded video has a size to fit, which is
        // why onPrepared calls this after entering PLAYING.
        if ((mCurrentState != CURRENT_STATE_PLAYING && mCurrentState != CURRENT_STATE_PAUSE) || !isCurrentMediaListener()) {
            return;
        }
        MediaPlayer mediaPlayer = PYKVideoManager.instance().getMediaPlayer();
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();
        // Zero sizes mean the video size or the view's layout is not known yet; onVideoSizeChanged
        // and onSizeChanged call this again later.
        if (videoWidth == 0 || videoHeight == 0 || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Fits inside while keeping the aspect ratio. A 1080x600 view and a 1920x1080 video give
        // scale min(0.5625, 0.556) = 0.556 and a centred 1066x600 surface.
        float scale = Math.min(getWidth() / (float) videoWidth, getHeight() / (float) videoHeight);
        // The cast needs the TextureView's parent to use FrameLayout.LayoutParams.
        LayoutParams params = (LayoutParams) mTextureView.getLayoutParams();
        params.width = (int) (videoWidth * scale);
        params.height = (int) (videoHeight * scale);
        params.gravity = Gravity.CENTER;
        mTextureView.setLayoutParams(params);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitVideo();
    }

    /**
     * A tap on the video shows or hides the controls.
     */
    protected void onClickUiToggle() {
        mShowControls = !mShowControls;
        updateControls();
    }

    @Override
    public void onClick(View v) {
        if (v == mSurfaceContainer) {
            onClickUiToggle();
        } else if (v == mStartButton) {
            // The start button toggles between pause and play. In NORMAL, ERROR or AUTO_COMPLETE
            // it loads the video again from mSeekOnStart. While PREPARING, taps are ignored so the
            // load is not restarted.
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                onVideoPause();
            } else if (mCurrentState == CURRENT_STATE_PAUSE) {
                onVideoResume();
            } else if (mCurrentState != CURRENT_STATE_PREPARING) {
                prepareVideo();
            }
        } else if (v == mFullscreenButton) {
            if (mVideoPlayCallback != null) {
                // Only asks the page; mIfCurrentIsFullscreen changes when the page calls
                // setFullScreen.
                mVideoPlayCallback.onSwitchPageType(!mIfCurrentIsFullscreen);
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user move the time label; the bar's own updates are skipped. Progress
        // 50 on a 200,000 ms video shows 01:40.
        if (fromUser && isCurrentMediaListener()) {
            int duration = PYKVideoManager.instance().getMediaPlayer().getDuration();
            mCurrentTimeTextView.setText(formatTime((int) (duration * (long) progress / 100)));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // While dragging, no tick moves the bar under the finger and the controls stay up.
        mHandler.removeCallbacks(mProgressTask);
        mHandler.removeCallbacks(mHideControlsTask);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if ((mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) && isCurrentMediaListener()) {
            MediaPlayer mediaPlayer = PYKVideoManager.instance().getMediaPlayer();
            // Seeks to the same percent of the duration; a paused video stays paused, and
            // onSeekComplete refreshes the label and bar.
            mediaPlayer.seekTo((int) (mediaPlayer.getDuration() * (long) seekBar.getProgress() / 100));
        }
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            mHandler.postDelayed(mProgressTask, PROGRESS_INTERVAL);
        }
        // Restarts the hide timer that onStartTrackingTouch removed.
        updateControls();
    }

    @Override
    public void onPrepared() {
        // A late onPrepared that arrives after setUp, release or an error finds another state and
        // is dropped.
        if (mCurrentState != CURRENT_STATE_PREPARING) {
            return;
        }
        MediaPlayer mediaPlayer = PYKVideoManager.instance().getMediaPlayer();
        // start comes before the seek. The seek-on-start position is used once and cleared, so a
        // later reload begins at 0 unless it is set again.
        mediaPlayer.start();
        if (mSeekOnStart > 0) {
            mediaPlayer.seekTo((int) mSeekOnStart);
            mSeekOnStart = 0;
        }
        // PLAYING is set before fitVideo, which only acts in PLAYING or PAUSE.
        setStateAndUi(CURRENT_STATE_PLAYING);
        fitVideo();
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPrepared(mUrl, getCallbackObjects());
        }
    }

    @Override
    public void onAutoCompletion() {
        // The listener stays this player, so a start tap reloads through prepareVideo without
        // stopping any other player.
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onAutoComplete(mUrl, getCallbackObjects());
        }
    }

    /**
     * This player lost the shared MediaPlayer (another one started, or all were released).
     */
    @Override
    public void onCompletion() {
        setStateAndUi(CURRENT_STATE_NORMAL);
        // Cleared only when this player still holds it, so the call cannot drop another player's
        // listener.
        if (isCurrentMediaListener()) {
            PYKVideoManager.instance().setListener(null);
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
        // The manager's buffering percent goes straight in, on the same percent scale as the
        // progress.
        mProgressBar.setSecondaryProgress(percent);
    }

    @Override
    public void onSeekComplete() {
        // The label and bar are refreshed only while a video is loaded, since a seek can finish
        // after a state change.
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
            updateProgress();
        }
    }

    @Override
    public void onError(int what, int extra) {
        // The listener is kept, so the manager's later events still come here; a start tap reloads
        // the video.
        setStateAndUi(CURRENT_STATE_ERROR);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPlayError(mUrl, getCallbackObjects());
        }
    }

    @Override
    public void onInfo(int what, int extra) {
        // Shows the loading bar while the MediaPlayer rebuffers during playback and hides it when
        // buffering ends.
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            mLoadingBar.setVisibility(View.VISIBLE);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            mLoadingBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onVideoSizeChanged() {
        fitVideo();
    }

    @Override
    public void onBackFullscreen() {
        // Only in full screen; otherwise nothing is asked of the page.
        if (mIfCurrentIsFullscreen && mVideoPlayCallback != null) {
            mVideoPlayCallback.onSwitchPageType(false);
        }
    }

    @Override
    public void onVideoPause() {
        // The guards make a second pause, or a pause on a player without the MediaPlayer, do
        // nothing.
        if (mCurrentState == CURRENT_STATE_PLAYING && isCurrentMediaListener()) {
            PYKVideoManager.instance().getMediaPlayer().pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.isPauseState();
            }
        }
    }

    @Override
    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE && isCurrentMediaListener()) {
            PYKVideoManager.instance().getMediaPlayer().start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // A new Surface for each texture. It is handed to the manager only if this player holds
        // the MediaPlayer; otherwise prepareVideo passes it on later.
        mSurface = new Surface(surfaceTexture);
        if (isCurrentMediaListener()) {
            PYKVideoManager.instance().setDisplay(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Detached from the MediaPlayer before the surface is released, so the player never draws
        // into a released surface.
        if (isCurrentMediaListener()) {
            PYKVideoManager.instance().setDisplay(null);
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        // true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
