/*
 * Coordinates video playback for the cards of a swipe deck, tracking the one card it started in
 * playingItem. setContent stores the adapter, deck and activity and calls init, which registers a
 * single player-state listener on the adapter. The listener's onPlay passes through a mobile-data
 * check to onAutoPlay, or to showNetPrompt when a card asks for it. onStop, pause and destroy then
 * act on the shared playingItem, and resume re-runs init to restart it. A preference flag, saved
 * when the mobile-data dialog is confirmed, stops the prompt from appearing again.
 */
package com.zendatia.app.util.feed;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.ViewGroup;

import com.zendatia.app.PikApplication;
import com.zendatia.app.R;
import com.zendatia.app.application.discover.activity.FullScreenPlayActivity;
import com.zendatia.app.application.discover.adapter.HotShowListAdapter;
import com.zendatia.app.application.discover.flingswipe.SwipeFlingAdapterView;
import com.zendatia.app.application.discover.view.HotShowCardItemView;
import com.zendatia.app.util.preference.AppConfigPreferenceHelper;
import com.zendatia.app.view.dialog.NormalDialog;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;
import com.zendatia.app.view.videoview.dlna.util.NetUtil;
import com.zendatia.app.view.videoview.view.SuperVideoPlayer;

public class HotShowVideoController {
    private static final String TAG = "HotShowVideoController";
    private HotShowListAdapter hotShowAdapter;
    private Activity activity;
    SwipeFlingAdapterView lv;

    /**
     * The card this controller last started. It is null when none is active, and it is cleared by
     * onStop for that card and by destroy.
     */
    private HotShowCardItemView playingItem;
    private SuperVideoPlayer fullSvp;
    private boolean hasMeasure;
    private ViewGroup.LayoutParams fullSvpLayoutParams;
    private int currentActivityOrientation; //当期的activity的旋转方向

    public HotShowVideoController(HotShowListAdapter hotShowAdapter, SwipeFlingAdapterView lv, Activity activity) {
        setContent(hotShowAdapter,lv,activity);
    }
    public void setContent(HotShowListAdapter hotShowAdapter, SwipeFlingAdapterView lv, Activity activity) {
        this.hotShowAdapter = hotShowAdapter;
        this.lv = lv;
        this.activity = activity;
        // Every setContent resets the tracked orientation to portrait, and onBackPressed compares
        // against this field.
        this.currentActivityOrientation=Configuration.ORIENTATION_PORTRAIT;
        init();
    }
    /**
     * Opens full-screen playback for a card after a 50 delay. The Handler is created with no
     * looper argument, so this must run on a thread that has a looper, such as the UI thread.
     */
    private void changePageType(final HotShowCardItemView hotShowCardItemView) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // The position is captured before seekTo so the full-screen activity continues
                // where the card was. The card itself is rewound to the run-in point and returned
                // to its initial view.
                int currentPosition = hotShowCardItemView.getSuperVideoPlayer().getSuperVideoView().getCurrentPosition();
                LogUtil.i("Lei123", "position-->" + currentPosition);
                int runinDuration = (int) hotShowCardItemView.getFeedBean().getVideo_runin_duration();
                hotShowCardItemView.getSuperVideoPlayer().getSuperVideoView().seekTo(runinDuration);

                hotShowCardItemView.showInitVideoView();
                FullScreenPlayActivity.startFullScreenPlayActivity(activity, hotShowCardItemView.getFeedBean().getVideo(), currentPosition);
            }
        },50);
    }

    private ViewGroup getActivityBaseViewGroup() {
        return (ViewGroup) this.activity.findViewById(android.R.id.content);
    }

    /**
     * Builds a fresh listener on each call and attaches it to the adapter. If a card is still set
     * as playing, it restarts that card and attaches the listener to it as well, which is what
     * resume relies on.
     */
    private void init() {
        HotShowCardItemView.OnPlayerStateChangeListener onPlayerStateChangeListener = new HotShowCardItemView.OnPlayerStateChangeListener() {

            @Override
            public void onPlay(HotShowCardItemView hotShowCardItemView) {
                LogUtil.i(TAG,"onPlay接口被回调了");
                playingItem = hotShowCardItemView;
                boolean isMobile = NetUtil.isMOBILEConnection(PikApplication.getInstance());
                boolean hasPrompt = AppConfigPreferenceHelper.getInstance().getPlayVideoNetPrompt();
                LogUtil.i(TAG,"是否是移动网络："+isMobile+"是否已经提示过 ： "+hasPrompt);
                // On mobile data before the prompt has been accepted, the card only shows its
                // initial view and no dialog opens here. The dialog comes only through
                // showNetPromptTip.
                if (isMobile && !hasPrompt){
                    playingItem.showInitVideoView();
                }else {
                    onAutoPlay(hotShowCardItemView);
                }
            }

            @Override
            public void goOnPlay(HotShowCardItemView hotShowCardItemView) {
            }

            @Override
            public void onStop(HotShowCardItemView hotShowCardItemView) {
                // Only the current card is released; a stop event from any other card is ignored.
                if(hotShowCardItemView == playingItem){
                    playingItem.releaseVideo();
                    playingItem = null;
                }
            }

            @Override
            public void onPause(HotShowCardItemView hotShowCardItemView) {

            }

            @Override
            public void onScreenFull(HotShowCardItemView hotShowCardItemView) {
                LogUtil.i(TAG,"全屏按钮点击~~~~~~~~~");
                changePageType(hotShowCardItemView);
            }

            @Override
            public void showNetPromptTip(HotShowCardItemView hotShowCardItemView) {
                showNetPrompt(hotShowCardItemView);
            }
        };
        if (playingItem != null){
            playingItem.playVideo();
            playingItem.setOnPlayerStateChangeListener(onPlayerStateChangeListener);
        }
        if (hotShowAdapter != null){
            hotShowAdapter.setOnPlayerStateChangeListener(onPlayerStateChangeListener);
        }
    }

    /**
     * 开始播放指定的条目，移动网络下未提示过时先弹出提示
     *
     * @param hotShowCardItemView
     */
    private void onAutoPlay(HotShowCardItemView hotShowCardItemView) {

        // A different card that is still playing is released before the new one takes over.
        if (playingItem != null && playingItem.getSuperVideoPlayer().hasVideoPlaying()){
            if(hotShowCardItemView != playingItem){
                playingItem.releaseVideo();
            }
        }
        boolean isMobile = NetUtil.isMOBILEConnection(PikApplication.getInstance());
        boolean hasPrompt = AppConfigPreferenceHelper.getInstance().getPlayVideoNetPrompt();
        LogUtil.i(TAG,"是否是移动网络："+isMobile+"是否已经提示过 ： "+hasPrompt);
        if (isMobile && !hasPrompt){
            showNetPrompt(hotShowCardItemView);
        }else {
            playingItem = hotShowCardItemView;
            int status = playingItem.getSuperVideoPlayer().getmCurrentStatus();
            LogUtil.i("test","当前的播放状态："+playingItem.getSuperVideoPlayer().getmCurrentStatus());
            // 3：已暂停，继续播放；1：仅清除暂停标记；其余状态重新加载视频
            if (status == 3){
                playingItem.getSuperVideoPlayer().goOnPlay();
            }else if (status == 1){
                playingItem.getSuperVideoPlayer().pauseTag = false;
            }else {
                // Reloading starts from the feed's run-in duration and hides the card's initial
                // view so the player is visible.
                int position = (int) playingItem.getFeedBean().getVideo_runin_duration();
                playingItem.getSuperVideoPlayer().loadLocalVideo(playingItem.getFeedBean().getVideo(), position);
                playingItem.hideInitVideoView();
            }
        }
    }

    /**
     * 显示网络 不是 wifi 的提示
     */
    private void showNetPrompt(final HotShowCardItemView itemView) {
        // Confirm starts playback. Cancel does nothing, leaving the card unplayed and the
        // preference unset, so the prompt appears again next time.
        NormalDialog normalDialog = new NormalDialog(this.activity, PikApplication.getInstance().getString(R.string.dialog_title_play_video_net_prompt), "", PikApplication.getInstance().getString(R.string.pickerview_submit), PikApplication.getInstance().getString(R.string.pickerview_cancel));
        normalDialog.setListener(new NormalDialog.OnNormalDialogClickListener() {
            @Override
            public void onPositive() {
                playingItem = itemView;
                int position = (int) playingItem.getFeedBean().getVideo_runin_duration();
                // Playback starts up to 500 before the run-in point. For example, a run-in of 1200
                // loads at 700, while 500 or less, such as 300, loads at the run-in value
                // unchanged.
                if (position > 500){
                    position -= 500;
                }
                playingItem.getSuperVideoPlayer().loadLocalVideo(playingItem.getFeedBean().getVideo(), position);
                playingItem.hideInitVideoView();
                //已经提示了，以后播放不提示
                AppConfigPreferenceHelper.getInstance().savePlayVideoNetPrompt(true);
            }

            @Override
            public void onNegative() {

            }
        });
        normalDialog.show();
    }

    /**
     * 处理 返回键
     *
     * @return 当前为横屏时返回 true
     */
    public boolean onBackPressed() {
        LogUtil.i(TAG,"返回键被点击了~~");
            // Returns true only for landscape, letting the caller treat the back press as handled.
            if (currentActivityOrientation == Configuration.ORIENTATION_LANDSCAPE){
                LogUtil.i(TAG,"返回键被点击了~~当前是横屏");
                return true;
            }
            return false;
    }

    /**
     * @param releaseVideo 为 true 时暂停正在播放的视频
     */
    public void pause(boolean releaseVideo) {
        LogUtil.i("test","HotShowVideoController的pause被执行releaseVideo："+releaseVideo);
        // Nothing happens when releaseVideo is false or no card is playing. playingItem is kept,
        // so resume can restart it through init.
        if (releaseVideo && this.playingItem != null) {
            this.playingItem.getSuperVideoPlayer().pausePlay(true);
        }
    }

    public void resume() {
        // Re-registers the listener and restarts playingItem if one is still set.
        this.init();
    }

    public void destroy() {
        // Releasing and clearing the field means a later resume will not restart this card.
        if (playingItem != null) {
            playingItem.releaseVideo();
            playingItem = null;
        }

    }
}
