/*
 * Contract for media player events: preparation, completion, buffering percent, seeking, error and
 * info codes, size changes, and fullscreen-back, pause and resume notifications.
 */
package com.zendatia.app.application.video.listener;

public interface PYKMediaPlayerListener {

    void onPrepared();

    void onAutoCompletion();

    void onCompletion();

    void onBufferingUpdate(int percent);

    void onSeekComplete();

    void onError(int what, int extra);

    void onInfo(int what, int extra);

    void onVideoSizeChanged();

    /**
     * fullScreenn back
     */
    void onBackFullscreen();

    /**
     * Video pause
     */
    void onVideoPause();

    /**
     * Video resume
     */
    void onVideoResume();
}
