/*
 * Drives inline video playback in a feed list by tracking one playing item in playingItem, which
 * every path reads, releases or replaces. A single item can be handed in and played at once, or a
 * ListView and adapter can be wired up instead. On a first pre-draw over Wi-Fi, the first item
 * whose player is in view auto-plays. An idle scroll over Wi-Fi starts the next visible item when
 * none is playing, and scrolling the playing item's midline out of the list releases it.
 * onAutoPlay releases the old item first and, on mobile data, shows a one-time dialog before
 * playing; full-screen hands the video and current position to a separate activity.
 */
package com.zendatia.app.util.feed;

import android.content.res.Configuration;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zendatia.app.PikApplication;
import com.zendatia.app.R;
import com.zendatia.app.application.circle.adapter.FeedListAdapter;
import com.zendatia.app.application.discover.activity.FullScreenPlayActivity;
import com.zendatia.app.application.feed.activity.FeedListVideoGroupActivity;
import com.zendatia.app.application.feed.view.FeedListItemView;
import com.zendatia.app.application.video.PYKVideoManager;
import com.zendatia.app.application.video.StandardPYKVideoPlayer;
import com.zendatia.app.util.preference.AppConfigPreferenceHelper;
import com.zendatia.app.view.dialog.NormalDialog;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;
import com.zendatia.app.view.videoview.dlna.util.NetUtil;
import com.zendatia.app.view.videoview.view.SuperVideoPlayer;

public class FeedListVideoController {
    private static final String TAG = "FeedListVideoController";
    /**
     * Null whenever nothing is playing; scroll, stop, destroy and auto-play code all set it back
     * to null or replace it.
     */
    private FeedListItemView playingItem;//正在播放的item
    private ViewGroup.LayoutParams fullSvpLayoutParams;
    private int currentActivityOrientation;//当前页面方向
    private FeedListItemView.OnPlayerStateChangeListener onPlayerStateChangeListener;
    /**
     * Guards the pre-draw auto-play so it runs once; the listener itself stays registered, so
     * clearing this flag re-arms auto-play on the next draw.
     */
    private boolean hasMeasure = false;
    private FeedListAdapter feedListAdapter;
    private ListView lv;
    private FeedListVideoGroupActivity activity;
    private SuperVideoPlayer fullSvp;
    /**
     * Optional outside listener; the list's own scroll listener is replaced in init, so this field
     * is how other code still receives scroll events.
     */
    private AbsListView.OnScrollListener onScrollListener;//暴露给外界的onScrollListener，用于其他的监听

    /**
     * Single-item mode: with no list or adapter, init only starts this item and attaches the state
     * listener to it.
     */
    public FeedListVideoController(FeedListItemView fliv, FeedListVideoGroupActivity activity) {
        this.playingItem = fliv;
        this.activity = activity;
        this.currentActivityOrientation = Configuration.ORIENTATION_PORTRAIT;
        init();
    }

    /**
     * The pre-draw listener is added before setContent stores lv in the field, which works because
     * onPreDraw only fires on a later draw, by which time checkPlayerOutside can read the field.
     */
    public FeedListVideoController(final FeedListAdapter feedListAdapter, final ListView lv, FeedListVideoGroupActivity activity) {
        //为listview添加PreDraw  的监听，用于判断listview内容是否已经显示出来，只会首次调用
        lv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Over Wi-Fi the loop plays only the first child whose player exists and whose
                // midline lies inside the list, then stops; off Wi-Fi nothing starts.
                if (hasMeasure == false) {//只有在第一次添加该listener并且在Wi-Fi环境才会自动播放
                    if (NetUtil.isWIFIConnection(PikApplication.getInstance())) {
                        LogUtil.i(TAG, "第一次关联的时候列表的子view个数：" + lv.getChildCount());
                        for (int i = 0; i < lv.getChildCount(); i++) {
                            View childAt = lv.getChildAt(i);
                            if (childAt instanceof FeedListItemView) {
                                //判断是否出界，界内启动，界外不启动
                                if (((FeedListItemView) childAt).getSuperVideoPlayer() != null && !checkPlayerOutside(((FeedListItemView) childAt).getSuperVideoPlayer())) {
                                    onAutoPlay(((FeedListItemView) childAt));
                                    break;
                                }
                            }
                        }
                    }
                    // Set even when nothing was played, so a later draw never retries the
                    // auto-play after the network comes up.
                    hasMeasure = true;
                }
                // Returning true lets the current frame draw normally.
                return true;
            }
        });
        setContent(feedListAdapter, lv, activity);

    }

    /**
     * Resets the orientation to portrait and runs init again, so calling it re-registers the
     * scroll and state listeners on the new list and adapter.
     */
    public void setContent(FeedListAdapter feedListAdapter, ListView lv, FeedListVideoGroupActivity activity) {
        this.feedListAdapter = feedListAdapter;
        this.lv = lv;
        this.activity = activity;
        this.currentActivityOrientation = Configuration.ORIENTATION_PORTRAIT;
        init();

    }

    /**
     * The state listener is created afresh on each call and given to both the playing item and the
     * adapter, so resume and setContent both rebind it.
     */
    private void init() {
        FeedListItemView.OnPlayerStateChangeListener onPlayerStateChangeListener = new FeedListItemView.OnPlayerStateChangeListener() {
            @Override
            public void onPlay(FeedListItemView feedItemView) {
                LogUtil.i(TAG, "onPlay接口被回调了");
                onAutoPlay(feedItemView);
            }


            @Override
            public void goOnPlay(FeedListItemView feedItemView) {

            }

            @Override
            public void onStop(FeedListItemView feedItemView) {
                // Assumes an item is playing when a stop arrives, and drops the reference so the
                // next idle scroll can pick a new item.
                playingItem.releaseVideo();
                playingItem = null;
            }

            @Override
            public void onPause(FeedListItemView feedItemView) {

            }

            // Full-screen goes through changePageType, which releases this item rather than
            // keeping it playing in the list.
            @Override
            public void onScreenFull(FeedListItemView feedItemView) {
                LogUtil.i(TAG, "全屏按钮点击~~~~~~~~~");
                if (feedItemView != null) {//全屏
                    changePageType(feedItemView);
                }
            }
        };

        // In single-item mode, and whenever resume calls init with a kept item, that item starts
        // playing again here.
        if (playingItem != null) {
            playingItem.playVideo();
            playingItem.setOnPlayerStateChangeListener(onPlayerStateChangeListener);
        }

        if (lv != null) {
            lv.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    LogUtil.i(TAG, "scrollState :" + scrollState);
                    if (onScrollListener != null) {
                        onScrollListener.onScrollStateChanged(view, scrollState);
                    }
                    switch (scrollState) {
                        // 当不滚动时
                        case SCROLL_STATE_IDLE:// 滚动停止
                            //若非移动网络，且是WI-FI环境
                            if (!NetUtil.isMOBILEConnection(PikApplication.getInstance()) && NetUtil.isWIFIConnection(PikApplication.getInstance())) {
                                if (playingItem == null) {//播放的view为null
                                    // Picks the first child, in list order, whose player midline
                                    // is inside the list; null when none qualifies, in which case
                                    // nothing plays.
                                    playingItem = getNextPlayItem();
                                    if (playingItem != null) {
                                        //直接播放
                                        playingItem.playVideo();
                                    }
                                    break;
                                }
                            }
                        default:
                            break;
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    //传递事件
                    if (onScrollListener != null) {
                        onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                    }
                    // 判断是否已经滚动范围内
                    if (playingItem != null && checkPlayerOutside(playingItem.getSuperVideoPlayer())) {
                        LogUtil.i(TAG, "正在播放的item滚出去了，释放资源并置空");
                        playingItem.releaseVideo();
                        playingItem = null;
                    }
                }
            });
        }

        // Items created by the adapter report play, stop and full-screen taps through the same
        // listener, which routes plays into onAutoPlay.
        if (feedListAdapter != null) {
            feedListAdapter.setOnPlayerStateChangeListener(onPlayerStateChangeListener);
        }
    }

    /**
     * 设置 暴露的onScrollListener事件
     *
     * @param onScrollListener
     */
    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        // Takes effect without calling init again, because the scroll listener installed there
        // reads this field on each event.
        this.onScrollListener = onScrollListener;
    }

    /**
     * 检测是否滚动到了ListView的外面
     *
     * @param player
     * @return
     */
    private boolean checkPlayerOutside(StandardPYKVideoPlayer player) {
        // A null player counts as not outside, so callers test for null themselves before treating
        // false as visible.
        if (player != null) {
            boolean outside = true;
            int[] location = new int[2];
            lv.getLocationOnScreen(location);

            int position[] = new int[2];
            player.getLocationOnScreen(position);

            // Uses the player's vertical midline in screen coordinates, so half the video may be
            // clipped before it counts as outside.
            int videoMy = position[1] + player.getHeight() / 2;

            // Example: list top 200 and height 1000 give bounds 200 to 1200; a player at top 1150
            // with height 200 has midline 1250, which is past 1200, so it is outside.
            if (videoMy < location[1] || videoMy > location[1] + lv.getHeight()) {
                outside = true;
            } else {
                outside = false;
            }

            //判断视频中线y，是否在ListVIew的上限和下限中间
            return outside;
        }
        return false;
    }

    /**
     * Walks only the children currently attached to the ListView, so off-screen rows the list has
     * recycled are never considered.
     */
    private FeedListItemView getNextPlayItem() {
        boolean outside;
        for (int i = 0; i < lv.getChildCount(); i++) {
            View childAt = lv.getChildAt(i);
            if (childAt instanceof FeedListItemView) {
                FeedListItemView childAtIv = (FeedListItemView) childAt;
                StandardPYKVideoPlayer superVideoPlayer = childAtIv.getSuperVideoPlayer();
                outside = checkPlayerOutside(superVideoPlayer);
                LogUtil.i(TAG, "循环找的superVideoPlayer的高度：" + (superVideoPlayer != null ? superVideoPlayer.getHeight() : 0) + "---outside：" + outside);
                if (superVideoPlayer != null && !outside) {
                    return childAtIv;
                }
            }
        }
        return null;
    }

    /**
     * The confirm and cancel labels come from string resources; only confirming starts playback.
     */
    private void showNetPrompt(final FeedListItemView itemView) {
        final NormalDialog normalDialog = new NormalDialog(activity, PikApplication.getInstance().getString(R.string.dialog_title_play_video_net_prompt), "", PikApplication.getInstance().getString(R.string.pickerview_submit), PikApplication.getInstance().getString(R.string.pickerview_cancel));
        normalDialog.setListener(new NormalDialog.OnNormalDialogClickListener() {
            @Override
            public void onPositive() {
                // Confirming makes this item the playing one and saves the prompt flag, so later
                // plays on mobile data in onAutoPlay skip the dialog.
                playingItem = itemView;
                //点击确定之后播放
                itemView.playVideo();
                //保存移动网络已经提示过了的状态
                AppConfigPreferenceHelper.getInstance().savePlayVideoNetPrompt(true);
            }

            @Override
            public void onNegative() {

            }
        });
        normalDialog.show();
    }

    /**
     * Releases and forgets the playing item; the list and adapter listeners stay in place.
     */
    public void destroy() {
        if (playingItem != null) {
            playingItem.releaseVideo();
            playingItem = null;
        }
    }


    public FeedListItemView getPlayingItem() {
        return playingItem;
    }


    /**
     * Because init replays any item still held in playingItem, pairing this with pauseVideo
     * restarts the paused item.
     */
    public void resume() {
        init();
    }

    public void circleFragmentrResume() {
    }

    /**
     * Pauses and releases the video but keeps playingItem, unlike destroy, so a later resume can
     * replay the same item.
     */
    public void pauseVideo() {
        if (playingItem != null) {
            playingItem.getSuperVideoPlayer().onVideoPause();
            playingItem.releaseVideo();
        }
    }

    private ViewGroup getActivityBaseViewGroup() {
        return (ViewGroup) activity.findViewById(android.R.id.content);
    }

    /**
     * 按返回键的时候调用
     *
     * @return
     */
    public boolean onBackPressed() {
        LogUtil.i(TAG, "返回键被点击了~~");
        // Only consumes the back press in landscape, where it goes through changePageType with the
        // current item; otherwise it returns false so the activity handles back itself.
        if (currentActivityOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            LogUtil.i(TAG, "返回键被点击了~~当前是横屏");
            changePageType(playingItem);
            return true;
        }
        return false;
    }

    /**
     * 释放当前item的视频，并从当前进度开始全屏播放
     *
     * @param feedListItemView
     */
    private void changePageType(final FeedListItemView feedListItemView) {
        // The Handler binds to the calling thread's looper, and the work runs after a 50 ms delay
        // instead of inside the tap callback.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The position is read before releaseVideo, since releasing would drop the player
                // state it comes from.
                int position = feedListItemView.getSuperVideoPlayer().getCurrentPositionWhenPlaying();
                String footage;
                // Feeds of type 2 play the video of their original_feed; every other type plays
                // its own video.
                if (feedListItemView.getFeedBean().getType() != 2) {
                    footage = feedListItemView.getFeedBean().getVideo();
                } else {
                    footage = feedListItemView.getFeedBean().getOriginal_feed().getVideo();
                }

                LogUtil.i("VideoPos", "position-->" + position);
                // Releases the inline player before starting the full-screen activity, so two
                // players do not run one video at the same time.
                feedListItemView.releaseVideo();
                FullScreenPlayActivity.startFullScreenPlayActivity(activity, footage, position);
            }
        }, 50);
    }


    /**
     * Entry point for every user or list-triggered play.
     */
    private void onAutoPlay(FeedListItemView feedItemView) {

        //再次保证已经释放掉了其他视频加载的资源
        if (playingItem != null) {
            // Resets the current item's view; its video is released only if the shared media
            // player reports playing, so a paused one is left loaded.
            playingItem.initVideoView();
            if (PYKVideoManager.instance().getMediaPlayer().isPlaying()) {
                playingItem.releaseVideo();
            }
        }


        boolean mobileConnection = NetUtil.isMOBILEConnection(PikApplication.getInstance());
        boolean playVideoNetPrompt = AppConfigPreferenceHelper.getInstance().getPlayVideoNetPrompt();
        LogUtil.i(TAG, "是否是移动网络：" + mobileConnection + "是否已经提示过 ： " + playVideoNetPrompt);
        // The dialog shows only on mobile data before the user has once confirmed; in every other
        // case playingItem switches to the new item and plays at once.
        if (mobileConnection && !playVideoNetPrompt) {
            showNetPrompt(feedItemView);
        } else {
            playingItem = feedItemView;
            //直接播放
            playingItem.playVideo();
        }
    }

    public boolean isHasMeasure() {
        return hasMeasure;
    }

    /**
     * Setting this to false lets the still-registered pre-draw listener auto-play again on the
     * next draw.
     */
    public void setHasMeasure(boolean hasMeasure) {
        this.hasMeasure = hasMeasure;
    }
}
