package com.zendatia.app.application.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zendatia.app.R;
import com.zendatia.app.application.video.listener.StandardVideoAllCallBack;

/**
 * The app's video player. In a list (setIsForList(true)) a tap on the video is reported through
 * onClickBlank so the page can open the video's detail; elsewhere a tap shows or hides the
 * controls (and is reported through onClickBlankFullscreen in full screen).
 */
public class StandardPYKVideoPlayer extends PYKVideoPlayer {
    private StandardVideoAllCallBack mStandardVideoAllCallBack;
    private boolean mIsForList;

    public StandardPYKVideoPlayer(Context context) {
        super(context);
    }

    public StandardPYKVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.video_layout_standard;
    }

    public void setStandardVideoAllCallBack(StandardVideoAllCallBack standardVideoAllCallBack) {
        mStandardVideoAllCallBack = standardVideoAllCallBack;
        mVideoAllCallBack = standardVideoAllCallBack;
    }

    public void setIsForList(boolean isForList) {
        mIsForList = isForList;
    }

    @Override
    protected void onClickUiToggle() {
        if (mIsForList) {
            if (mStandardVideoAllCallBack != null) {
                mStandardVideoAllCallBack.onClickBlank(mUrl, getCallbackObjects());
            }
            return;
        }
        super.onClickUiToggle();
        if (mIfCurrentIsFullscreen && mStandardVideoAllCallBack != null) {
            mStandardVideoAllCallBack.onClickBlankFullscreen(mUrl, getCallbackObjects());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mStartButton && mCurrentState == CURRENT_STATE_NORMAL && mStandardVideoAllCallBack != null) {
            mStandardVideoAllCallBack.onClickStartThumb(mUrl, getCallbackObjects());
        }
        super.onClick(v);
    }
}
