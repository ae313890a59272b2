package com.zendatia.app.application.video.listener;

/**
 * Playback events of a PYKVideoPlayer; url is the video played and objects the player's extras
 * (its title and list position).
 */
public interface VideoAllCallBack {

    /**
     * The video is prepared and starts playing.
     */
    void onPrepared(String url, Object... objects);

    /**
     * The video played to its end.
     */
    void onAutoComplete(String url, Object... objects);

    /**
     * The video cannot be played.
     */
    void onPlayError(String url, Object... objects);

    /**
     * Playback was paused.
     */
    void isPauseState();

    /**
     * Progress while playing: position is the current position in ms (reported about once a
     * second).
     */
    void onPlayOverThreeMinutes(int position, Object... objects);
}
