package com.zendatia.app.application.video.listener;

/**
 * Support click event
 */
public interface StandardVideoAllCallBack extends VideoAllCallBack {

    /**
     * Click blank
     */
    void onClickBlank(String url, Object... objects);

    /**
     * Click the blank space in full screen
     */
    void onClickBlankFullscreen(String url, Object... objects);

    /**
     * Click start icon
     */
    void onClickStartThumb(String url, Object... objects);
}
