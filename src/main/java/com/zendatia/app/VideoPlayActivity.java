/*
 * A screen that plays one video from the intent's url extra, shown above a comment web view loaded
 * from its commentUrl extra. onCreate reads the stored token, wires the views and player callbacks
 * in initView and loads the comment page in initData. It then registers a headset-plug receiver
 * and a screen on/off receiver, and onDestroy unregisters both. Rotating to landscape hides the
 * comment area and portrait shows it again, while resume and pause report page timing to the
 * analytics agent.
 */
package com.zendatia.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.oblenex.venvy.param.JjVideoView;
import cn.com.oblenex.venvy.param.OnJjBufferCompleteListener;
import cn.com.oblenex.venvy.param.OnJjBufferStartListener;
import cn.com.oblenex.venvy.param.OnJjOpenStartListener;
import cn.com.oblenex.venvy.param.OnJjOpenSuccessListener;
import cn.com.oblenex.venvy.param.OnJjOutsideLinkClickListener;
import cn.com.oblenex.venvy.param.VideoJjMediaContoller;

import com.zendatia.app.base.BaseActivity;
import com.zendatia.app.common.webview.CommentWebView;
import com.zendatia.app.receiver.HeadsetPlugReceiver;
import com.zendatia.app.util.JavascriptUtils;
import com.umeng.analytics.MobclickAgent;

public class VideoPlayActivity extends BaseActivity {
    private CommentWebView mWeb_View;
    private JjVideoView mVideo_View;
    private View mLoadView, mLoadBufferView;
    private TextView mLoadText, mLoadBufferTextView;
    private String mToken = null;
    private RelativeLayout web_layout_relative,video_view_return;
    private String url;
    /**
     * Pauses the video on both screen-off and screen-on broadcasts; it reads mVideo_View, so it is
     * only registered after initView has assigned that field.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                mVideo_View.pause();
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                mVideo_View.pause();
            }
        }
    };
    private HeadsetPlugReceiver headsetPlugReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_play_layout);
        // The token comes from the login preferences and defaults to an empty string when no
        // TokenId is stored.
        SharedPreferences preferences = getSharedPreferences("login",
                Context.MODE_APPEND);
        mToken = preferences.getString("TokenId", "");
        url = getIntent().getStringExtra("url");
        // initView must run first, because initData uses the web view it finds and the headset
        // receiver uses its video view.
        initView();
        initData();
        registerHeadsetPlugReceiver();
        registerScreenActionReceiver();//监听屏幕事件
    }

    @Override
    public void UpdatePage() {

    }

    private void registerHeadsetPlugReceiver() {
        // The receiver is given the video view, which exists only after initView has run.
        headsetPlugReceiver = new HeadsetPlugReceiver(mVideo_View);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.HEADSET_PLUG");
        registerReceiver(headsetPlugReceiver, intentFilter);
    }

    /**
     * Releases both receivers registered in onCreate; unregistering a receiver that was never
     * registered throws, so this relies on onCreate having completed.
     */
    private void unregisterReceiver() {
        unregisterReceiver(headsetPlugReceiver);
        unregisterReceiver(receiver);
    }

    private void initData() {
        mWeb_View.getLoginShow(this);
            // This local url shadows the field and holds the comment page address, not the video
            // address; an empty or missing extra leaves the web view unloaded.
            String url = getIntent().getStringExtra("commentUrl");
            if (!TextUtils.isEmpty(url)) {
                mWeb_View.loadUrl(url);
            }
    }
    private void registerScreenActionReceiver() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(receiver, filter);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end calls are paired across onResume and onPause under the same page
        // name.
        MobclickAgent.onPageStart("VideoPlayActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("VideoPlayActivity");
        MobclickAgent.onPause(this);
    }
    private void initView() {
        mVideo_View = (JjVideoView) findViewById(R.id.video);
        mLoadView = findViewById(R.id.sdk_ijk_progress_bar_layout);
        web_layout_relative = (RelativeLayout) findViewById(R.id.web_layout_relative);
        mLoadText = (TextView) findViewById(R.id.sdk_ijk_progress_bar_text);
        mLoadBufferView = findViewById(R.id.sdk_load_layout);
        video_view_return = (RelativeLayout) findViewById(R.id.video_view_return);
        mLoadBufferTextView = (TextView) findViewById(R.id.sdk_sdk_ijk_load_buffer_text);
        mWeb_View = (CommentWebView) findViewById(R.id.comment_view);
        // The user agent and the JavaScript bridge, exposed to pages as pikWindow, are set up
        // before initData loads any page.
        mWeb_View.setUserAgentStringData("PikMobile/subweb/1.1.1");
        mWeb_View.addJavascriptInterface(new JavascriptUtils(this, mWeb_View),
                "pikWindow");
        mVideo_View.setMediaController(new VideoJjMediaContoller(this, true));
        //返回
        video_view_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mLoadBufferTextView.setTextColor(Color.RED);
        mVideo_View.setOnJjOutsideLinkClick(new OnJjOutsideLinkClickListener() {

            @Override
            public void onJjOutsideLinkClick(String linkUrl) {
                Log.e("Video++", linkUrl);
            }
        });
        // The buffering view is handed to the player, and the buffer start and complete callbacks
        // below do nothing.
        mVideo_View.setMediaBufferingView(mLoadBufferView);
        mVideo_View.setOnJjOpenStart(new OnJjOpenStartListener() {

            @Override
            public void onJjOpenStart(String path) {
                // Shows the opened path in the loading text until opening succeeds, at which point
                // the whole loading layout is hidden.
                mLoadText.setText(path);
            }
        });
        mVideo_View.setOnJjOpenSuccess(new OnJjOpenSuccessListener() {

            @Override
            public void onJjOpenSuccess() {
                mLoadView.setVisibility(View.GONE);
            }
        });
        mVideo_View.setOnJjBufferStart(new OnJjBufferStartListener() {
            @Override
            public void onJjBufferStartListener(int loadBuffer) {

            }
        });
        mVideo_View.setOnJjBufferComplete(new OnJjBufferCompleteListener() {
            @Override
            public void onJjBufferCompleteListener(int loadedOkBuffer) {

            }
        });
        // Key, page name, codec flag and type are all applied before the source URL, which is the
        // last call in initView.
        mVideo_View.setVideoJjAppKey("YOUR_VIDEO_APP_KEY");
        mVideo_View.setVideoJjPageName("com.zendatia.app");
        mVideo_View.setMediaCodecEnabled(true);
        mVideo_View.setVideoJjType(1);
        Log.d("pik", "视频播放器url:" + url);
        mVideo_View.setResourceVideo(url);
    }

    // 监听屏幕是否旋转
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait shows the comment area and landscape hides it, and any other orientation value
        // leaves it as it is.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                web_layout_relative.setVisibility(View.VISIBLE);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                web_layout_relative.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }
    @Override
    public void goBack() {
        // Both this callback and the return button close the activity.
        finish();
    }

    @Override
    public void share(String shareUrl, String shareImg, String content, String titeName) {

    }
}
