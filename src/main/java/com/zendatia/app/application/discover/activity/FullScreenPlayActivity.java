/*
 * Plays one video full screen in landscape using SuperVideoPlayer. The starter method passes the
 * video address and a start position as extras. onCreate hands them to the player and switches it
 * to the expanded page type, which locks landscape. The player reports events through a callback
 * that tracks a playback status; a page-type switch while expanded closes the player and finishes
 * the activity. The playback position is saved in onPause and handed back to the player in
 * onResume.
 */
package com.zendatia.app.application.discover.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.zendatia.app.R;
import com.zendatia.app.base.StatActivity;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;
import com.zendatia.app.view.videoview.view.MediaController;
import com.zendatia.app.view.videoview.view.SuperVideoPlayer;

/**
 * 功能描述：全屏播放界面<br>
 * 文件名：FullScreenPlayActivity.java
 */
public class FullScreenPlayActivity extends StatActivity {

    SuperVideoPlayer superVideoPlayer;
    // 状态
    private int STATUS_ERROR = -1;
    private int STATUS_IDLE = 0;
    private int STATUS_LOADING = 1;
    private int STATUS_PLAYING = 2;
    /**
     * Set only by the callback: the pause, finish and play events move it between the status
     * constants.
     */
    private int status = STATUS_IDLE;
    private int STATUS_PAUSE = 3;
    private int STATUS_COMPLETED = 4;
    /**
     * Stays 0 until the first onPause stores the player's position.
     */
    private int stopPosition;//暂停时播放进度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉window般的标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_full_screen_play);

        superVideoPlayer = (SuperVideoPlayer) findViewById(R.id.superVideoPlayer);
        //设置控制组件隐藏显示
        superVideoPlayer.setAutoHideController(true);
        //设置播发回调
        superVideoPlayer.setVideoPlayCallback(mVideoPlayCallback);
        //设置当前Acitivity
        superVideoPlayer.mActivity(this);
        //设置切换可显示返回按钮
        superVideoPlayer.setVisibleBackButton(true);
        // getExtras() must not be null, so the activity expects to be started through
        // startFullScreenPlayActivity; a missing POSITION reads as 0.
        String url = getIntent().getExtras().getString("VIDEO");
        int position = getIntent().getExtras().getInt("POSITION");
        //设置视频数据
        superVideoPlayer.loadLocalVideo(url, position);
        //设置横屏播放
        changePageType(MediaController.PageType.EXPAND);
        LogUtil.i("test", "切换到横屏！");

    }

    // 全屏窗口以及全屏动画实现
    private void changePageType(MediaController.PageType pageType) {
        //设置横屏
        if (pageType == MediaController.PageType.EXPAND) {
            //切换为全屏显示
            superVideoPlayer.setPageType(MediaController.PageType.EXPAND);
            //设置横屏显示
            superVideoPlayer.IsAcross(true);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            LogUtil.i("test", "切换到横屏！");
        }//设置竖屏
        else if (pageType == MediaController.PageType.SHRINK) {
            //释放视屏播放资源
            superVideoPlayer.close();
            // Shrinking is handled by leaving: the player's resources are released, and then the
            // activity finishes.
            finish();
            LogUtil.i("test", "切换到竖屏！");
        }
    }


    //获取当前播发状态
    private SuperVideoPlayer.VideoPlayCallbackImpl mVideoPlayCallback = new SuperVideoPlayer.VideoPlayCallbackImpl() {
        @Override
        public void onCloseVideo() {
        }

        @Override
        public void onSwitchPageType() {
            // Toggles from the player's current page type; since onCreate always expands, a switch
            // made on this screen normally ends it through SHRINK.
            if (superVideoPlayer.getPageType() == MediaController.PageType.EXPAND) {
                changePageType(MediaController.PageType.SHRINK);
            } else if (superVideoPlayer.getPageType() == MediaController.PageType.SHRINK) {
                changePageType(MediaController.PageType.EXPAND);
            }
        }

        @Override
        public void onPlayFinish() {
            status = STATUS_COMPLETED;
        }

        //监控播放进度
        @Override
        public void onProgress(int progress) {
        }

        //暂停
        @Override
        public void onPause() {
            status = STATUS_PAUSE;
        }

        //开始播放
        @Override
        public void goOnPlay() {
            // After the video has finished, playing again first seeks to 0, so the video restarts
            // from the beginning instead of from the end.
            if (status == STATUS_COMPLETED) {//重新播放
                superVideoPlayer.getSuperVideoView().seekTo(0);
            }
            status = STATUS_PLAYING;

        }
    };

    public static void startFullScreenPlayActivity(Context context,String videoUrl,int position) {
        Intent intent = getNewIntent(context, FullScreenPlayActivity.class);
        intent.putExtra("VIDEO", videoUrl);
        intent.putExtra("POSITION", position);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already starts finishing the activity; the player is then closed to
        // release it.
        super.onBackPressed();
        superVideoPlayer.close();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();
        //页面暂停时，保存播放进度和状态不释放资源
        stopPosition = superVideoPlayer.saveVideoPlayerStopPosition();
    }

    @Override
    public void onResume() {
        super.onResume();
        //页面回来时，恢复播放进度
        superVideoPlayer.backVideoPlayerPosition(stopPosition);
    }
}
