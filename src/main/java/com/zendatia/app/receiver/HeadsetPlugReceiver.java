package com.zendatia.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.oblenex.venvy.param.JjVideoView;

/**
 * Pauses the video when the headset is pulled out, so the sound doesn't suddenly come from the
 * speaker. Registered for "android.intent.action.HEADSET_PLUG".
 */
public class HeadsetPlugReceiver extends BroadcastReceiver {
    private JjVideoView mVideoView;

    public HeadsetPlugReceiver(JjVideoView videoView) {
        this.mVideoView = videoView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The sticky broadcast delivered on registration only tells the current state.
        if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction()) && !isInitialStickyBroadcast()
                && intent.getIntExtra("state", 0) == 0 && mVideoView != null) {
            mVideoView.pause();
        }
    }
}
