/*
 * Wraps one MediaPlayer, created once in the singleton, and forwards each of its events to the
 * current PYKMediaPlayerListener, which a player sets before calling prepare. The listener is held
 * weakly and every forward checks it for null. Events arriving with no listener, or after the
 * listener was collected, are therefore dropped. The surface and the mute setting are kept in
 * fields and applied again on each prepare.
 */
package com.zendatia.app.application.video;

import android.media.MediaPlayer;
import android.view.Surface;

import com.zendatia.app.application.video.listener.PYKMediaPlayerListener;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;

import java.lang.ref.WeakReference;

/**
 * The one MediaPlayer shared by all PYKVideoPlayers. The player that prepares a video becomes the
 * listener and receives the MediaPlayer's events; the static onPause/onResume reach that player.
 */
public class PYKVideoManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnVideoSizeChangedListener {
    private static final String TAG = "PYKVideoManager";
    private static PYKVideoManager videoManager;

    private MediaPlayer mediaPlayer;
    /**
     * Weak, so the manager does not keep a player view alive; listener() then gives null.
     */
    private WeakReference<PYKMediaPlayerListener> listener;
    private Surface surface;
    private boolean needMute;

    /**
     * synchronized so two threads cannot each create an instance.
     */
    public static synchronized PYKVideoManager instance() {
        if (videoManager == null) {
            videoManager = new PYKVideoManager();
        }
        return videoManager;
    }

    private PYKVideoManager() {
        mediaPlayer = new MediaPlayer();
        // The manager itself receives every event, so listeners can be swapped without touching
        // the MediaPlayer.
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public PYKMediaPlayerListener listener() {
        return listener == null ? null : listener.get();
    }

    public void setListener(PYKMediaPlayerListener listener) {
        this.listener = listener == null ? null : new WeakReference<>(listener);
    }

    /**
     * Loads url into the shared player; the listener gets onPrepared, or onError when the source
     * cannot be opened.
     */
    public void prepare(String url) {
        // reset returns the player to the idle state from any state, which setDataSource requires;
        // it also drops the previous video.
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(url);
            // Applied again each time, so the surface and volume last set hold for the new source;
            // the surface may be null.
            mediaPlayer.setSurface(surface);
            setVolume();
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            LogUtil.i(TAG, "cannot open " + url + ": " + e);
            // Any failure while opening the source is reported as MEDIA_ERROR_UNKNOWN through the
            // same onError path as a playback error, so the listener handles both alike.
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * The surface the video is drawn on (null: none).
     */
    public void setDisplay(Surface surface) {
        this.surface = surface;
        // Also stored, so the next prepare keeps the same surface.
        mediaPlayer.setSurface(surface);
    }

    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
        setVolume();
    }

    private void setVolume() {
        float volume = needMute ? 0f : 1f;
        mediaPlayer.setVolume(volume, volume);
    }

    /**
     * Stops and unloads the current video; the player stays ready for the next one.
     */
    public void releaseMediaPlayer() {
        // reset, not release: the singleton keeps this one MediaPlayer for its whole life.
        mediaPlayer.reset();
    }

    /**
     * Reaches only the player holding the shared MediaPlayer; does nothing when there is none.
     */
    public static void onPause() {
        PYKMediaPlayerListener current = instance().listener();
        if (current != null) {
            current.onVideoPause();
        }
    }

    public static void onResume() {
        PYKMediaPlayerListener current = instance().listener();
        if (current != null) {
            current.onVideoResume();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        PYKMediaPlayerListener current = listener();
        if (current != null) {
            current.onPrepared();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        PYKMediaPlayerListener current = listener();
        if (current != null) {
            current.onAutoCompletion();
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        PYKMediaPlayerListener current = listener();
        if (current != null) {
            current.onBufferingUpdate(percent);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        PYKMediaPlayerListener current = listener();
        if (current != null) {
            current.onSeekComplete();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        PYKMediaPlayerListener current = listener();
        if (current != null) {
            current.onError(what, extra);
        }
        // true marks the error handled, so MediaPlayer does not go on to call onCompletion.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        PYKMediaPlayerListener current = listener();
        if (current != null) {
            current.onInfo(what, extra);
        }
        return false;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        PYKMediaPlayerListener current = listener();
        if (current != null) {
            current.onVideoSizeChanged();
        }
    }
}
