/*
 * Lets a caller of setStandardVideoAllCallBack override only the events it needs, since every
 * callback here has an empty body.
 */
package com.zendatia.app.application.video.listener;

/**
 * StandardVideoAllCallBack whose methods all do nothing; override the events of interest.
 */
public class SampleListener implements StandardVideoAllCallBack {

    @Override
    public void onPrepared(String url, Object... objects) {
    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
    }

    @Override
    public void onPlayError(String url, Object... objects) {
    }

    @Override
    public void isPauseState() {
    }

    @Override
    public void onPlayOverThreeMinutes(int position, Object... objects) {
    }

    /**
     * The player sends this for a tap while it is set for a list and then skips its own control
     * toggle, so left empty such taps do nothing.
     */
    @Override
    public void onClickBlank(String url, Object... objects) {
    }

    @Override
    public void onClickBlankFullscreen(String url, Object... objects) {
    }

    @Override
    public void onClickStartThumb(String url, Object... objects) {
    }
}
