/*
 * Plays one video on a TextureView with a fresh MediaPlayer per path, and sizes the view to the
 * video's aspect ratio. setVideoPath releases any old player, builds a new one with this view as
 * every callback, and prepares it asynchronously. The surface comes from the texture's lifecycle
 * and is attached to whichever player exists when either side arrives first. The mPrepared flag
 * gates every control call until onPrepared. Player events are then relayed to the internal
 * OnPlayStateListener first and the page listeners second.
 */
package com.zendatia.app.view.videoview.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.zendatia.app.view.videoview.dlna.util.LogUtil;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * TextureView playing one video through its own MediaPlayer, sized to the video's aspect ratio.
 * The owning SuperVideoPlayer follows its state through OnPlayStateListener; pages may add a
 * prepared and an error listener (their IMediaPlayer argument is null: no ijk player is used).
 */
public class SuperVideoView extends TextureView implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnBufferingUpdateListener {
    private static final String TAG = "SuperVideoView";

    /**
     * Package-private hook for the owning player UI; in onPrepared and onError it is told before
     * the page-level listeners.
     */
    interface OnPlayStateListener {
        void onPrepared();

        void onCompletion();

        void onError(int what, int extra);
    }

    private MediaPlayer mMediaPlayer;
    /**
     * One Surface per SurfaceTexture, kept across setVideoPath calls so each new player can reuse
     * it.
     */
    private Surface mSurface;
    /**
     * Set only in onPrepared and cleared in stopPlayback; while false, mMediaPlayer may be null or
     * still preparing.
     */
    private boolean mPrepared;
    /**
     * Last percent from onBufferingUpdate, reset to 0 whenever the player is dropped.
     */
    private int mBufferPercent;
    /**
     * Zero until the player reports a size; onMeasure then keeps the default size.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    private OnPlayStateListener mPlayStateListener;
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;

    public SuperVideoView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public SuperVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    void setOnPlayStateListener(OnPlayStateListener listener) {
        mPlayStateListener = listener;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    /**
     * Drops the current video and starts preparing path; it does not play until start().
     */
    public void setVideoPath(String path) {
        // Releasing first means the old player's callbacks no longer arrive, and mPrepared and the
        // buffer percent start from their cleared values.
        stopPlayback();
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnVideoSizeChangedListener(this);
        mMediaPlayer.setOnBufferingUpdateListener(this);
        try {
            mMediaPlayer.setDataSource(path);
            // If the texture is not ready yet, onSurfaceTextureAvailable attaches the surface
            // later.
            if (mSurface != null) {
                mMediaPlayer.setSurface(mSurface);
            }
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            LogUtil.i(TAG, "cannot open " + path + ": " + e);
            // Open failures go through the same path as player errors, so listeners see
            // MEDIA_ERROR_UNKNOWN with extra 0.
            onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void start() {
        // Calls made before preparation finishes are dropped, not queued, so callers start from an
        // onPrepared callback.
        if (mPrepared) {
            mMediaPlayer.start();
        }
    }

    public void pause() {
        if (isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    public void seekTo(int msec) {
        if (mPrepared) {
            mMediaPlayer.seekTo(msec);
        }
    }

    public boolean isPlaying() {
        // stopPlayback nulls the player and clears mPrepared together, so the short-circuit keeps
        // a stopped view from touching a null player.
        return mPrepared && mMediaPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        return mPrepared ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return mPrepared ? mMediaPlayer.getDuration() : 0;
    }

    public int getBufferPercentage() {
        return mBufferPercent;
    }

    /**
     * Stops and frees the player.
     */
    public void stopPlayback() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
        mBufferPercent = 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: a 1920x1080 video in an exact 1000x1000 spec is wider than the box, so height
        // becomes 1000*1080/1920 = 562 and width stays 1000.
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            if (mVideoWidth * height > width * mVideoHeight) {
                height = width * mVideoHeight / mVideoWidth;
            } else if (mVideoWidth * height < width * mVideoHeight) {
                width = height * mVideoWidth / mVideoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mPrepared = true;
        mVideoWidth = mp.getVideoWidth();
        mVideoHeight = mp.getVideoHeight();
        // Re-runs onMeasure now that the video size is known.
        requestLayout();
        if (mPlayStateListener != null) {
            mPlayStateListener.onPrepared();
        }
        if (mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared(null);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mPlayStateListener != null) {
            mPlayStateListener.onCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogUtil.i(TAG, "error what:" + what + " extra:" + extra);
        if (mPlayStateListener != null) {
            mPlayStateListener.onError(what, extra);
        }
        if (mOnErrorListener != null) {
            mOnErrorListener.onError(null, what, extra);
        }
        // Returning true marks the error as handled, so MediaPlayer does not follow it with
        // onCompletion.
        return true;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        // A reported 0x0 size leaves onMeasure on the default size.
        requestLayout();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        mBufferPercent = percent;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        if (mMediaPlayer != null) {
            // Covers a player created before the texture existed.
            mMediaPlayer.setSurface(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mMediaPlayer != null) {
            // Detaches the surface from the player before releasing it.
            mMediaPlayer.setSurface(null);
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        // True lets TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
