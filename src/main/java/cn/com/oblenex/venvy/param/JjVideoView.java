/*
 * A video view wrapper in which every override forwards its arguments to the superclass and
 * returns the superclass result unchanged, covering source setup, playback settings, event
 * listeners, playback control and size and position queries. It holds no state of its own, so
 * behaviour, defaults and the handling of null or out-of-range input all come from the superclass.
 * VideoPlayActivity configures it through these setters: it attaches listeners and a controller
 * and sets the app key, page name, type and codec flag, then hands over the source URL last.
 */
package cn.com.oblenex.venvy.param;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

public class JjVideoView extends cn.com.oblenex.venvy.c.f {

    public JjVideoView(Context context) {
        super(context);
    }

    public JjVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Uri overload of the source setter; the String overload further down forwards in the same
     * way.
     */
    @Override
    public void setResourceVideo(Uri uri) {
        super.setResourceVideo(uri);
    }

    @Override
    public void setVideoJjSaveExitTime(boolean saveExitTime) {
        super.setVideoJjSaveExitTime(saveExitTime);
    }

    @Override
    public void setVideoJjTitle(String mVideoJjTitle) {
        super.setVideoJjTitle(mVideoJjTitle);
    }

    @Override
    public void setVideoJjResetState() {
        super.setVideoJjResetState();
    }

    @Override
    public void setVideoJjAppKey(String appKey) {
        super.setVideoJjAppKey(appKey);
    }

    @Override
    public void setVideoJjPageName(String PageName) {
        super.setVideoJjPageName(PageName);
    }

    @Override
    public void setVideoJjType(int mType) {
        super.setVideoJjType(mType);
    }


    @Override
    public void setVideoQualityHighToLow(boolean videoQualityHighToLow) {
        super.setVideoQualityHighToLow(videoQualityHighToLow);
    }

    /**
     * The listener setters that follow each pass one callback object to the superclass; none of
     * them invokes the callback here.
     */
    @Override
    public void setOnJjCompletionListener(OnJjCompletionListener onlistener) {
        super.setOnJjCompletionListener(onlistener);
    }

    @Override
    public void setOnJjOutsideLinkClick(OnJjOutsideLinkClickListener listener) {
        super.setOnJjOutsideLinkClick(listener);
    }

    @Override
    public void setOnJjOpenStart(OnJjOpenStartListener start) {
        super.setOnJjOpenStart(start);
    }

    @Override
    public void setOnJjOpenSuccess(OnJjOpenSuccessListener success) {
        super.setOnJjOpenSuccess(success);
    }

    @Override
    public void setOnJjOpenFailedListener(OnJjOnOpenFailedListener failed) {
        super.setOnJjOpenFailedListener(failed);
    }

    @Override
    public void setOnJjBufferingUpdateListener(OnJjBufferingUpdateListener BufferingUpdate) {
        super.setOnJjBufferingUpdateListener(BufferingUpdate);
    }

    @Override
    public void setOnJjSeekCompleteListener(OnJjSeekCompleteListener seekComplete) {
        super.setOnJjSeekCompleteListener(seekComplete);
    }

    @Override
    public void setOnJjBufferStart(OnJjBufferStartListener start) {
        super.setOnJjBufferStart(start);
    }

    @Override
    public void setOnJjBufferComplete(OnJjBufferCompleteListener complete) {
        super.setOnJjBufferComplete(complete);
    }

    @Override
    public void setMediaCodecEnabled(boolean mediaCodecEnabled) {
        super.setMediaCodecEnabled(mediaCodecEnabled);
    }

    @Override
    public void setMediaBufferingView(View bufferingView) {
        super.setMediaBufferingView(bufferingView);
    }

    /**
     * Accepts the superclass-package controller type, so JjMediaContoller or any other subclass of
     * it can be attached.
     */
    @Override
    public void setMediaController(cn.com.oblenex.venvy.h.a mJJController) {
        super.setMediaController(mJJController);
    }

    /**
     * The vertical size comes first and the horizontal size second, and both values go through
     * unchanged.
     */
    @Override
    public void setMediaControllerSize(int verticalSized, int horizontalSized) {
        super.setMediaControllerSize(verticalSized, horizontalSized);
    }

    @Override
    public void setResourceVideo(String url) {
        super.setResourceVideo(url);
    }

    /**
     * Takes a long seek time, the same type that seekTo and getCurrentPosition use.
     */
    @Override
    public void setVideoJjSeekToTime(long videoJjSeekToTime) {
        super.setVideoJjSeekToTime(videoJjSeekToTime);
    }

    /**
     * Each playback control from here on delegates one-to-one and adds no check for whether a
     * source was set.
     */
    @Override
    public void start() {
        super.start();
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void resume() {
        super.resume();
    }

    @Override
    public void stopPlayback() {
        super.stopPlayback();
    }

    /**
     * Duration and position are long values, while the buffer percentage and video dimensions
     * below are int, all as the superclass reports them.
     */
    @Override
    public long getDuration() {
        return super.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return super.getCurrentPosition();
    }

    @Override
    public void seekTo(long msec) {
        super.seekTo(msec);
    }

    @Override
    public boolean isPlaying() {
        return super.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return super.getBufferPercentage();
    }

    @Override
    public int getVideoWidth() {
        return super.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return super.getVideoHeight();
    }

}
