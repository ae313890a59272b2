// Stand-in for the social share SDK's ShareAction: collects the share content; share() can reach no
// platform app here, so it reports UMShareListener.onError ("app not installed") on the main thread, as
// the real one does when the platform app is absent. Nothing is posted anywhere.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

    private final Activity mActivity;
    private String mTitle;
    private String mText;
    private UMImage mMedia;
    private String mTargetUrl;
    private SHARE_MEDIA mPlatform;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction withTitle(String title) {
        mTitle = title;
        return this;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        mMedia = media;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        mTargetUrl = targetUrl;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public void share() {
        final UMShareListener listener = mListener;
        final SHARE_MEDIA platform = mPlatform;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(platform, new IllegalStateException(platform + " app is not installed"));
            }
        });
    }
}
