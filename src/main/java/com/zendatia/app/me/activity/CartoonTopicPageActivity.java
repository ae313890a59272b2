/*
 * Shows one course. A detail request fills the title, the work count, the cover image and the
 * works list, and it installs the click handlers that need that response. Separate paged requests
 * refresh or extend the list, both from the pull layout and on every resume. A 16:9 video area
 * above the list plays the course video, after a prompt when on a mobile network. The player
 * callback, the back key and the finish button all switch fullscreen through changePageType, with
 * isKeyDow as the state they share. A screen-off broadcast pauses playback; the receiver is
 * registered in onCreate and removed in onDestroy.
 */
package com.zendatia.app.me.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendatia.app.PikApplication;
import com.zendatia.app.R;
import com.zendatia.app.animation.StartAnimationHelper;
import com.zendatia.app.application.video.PYKVideoManager;
import com.zendatia.app.application.video.StandardPYKVideoPlayer;
import com.zendatia.app.application.video.listener.SampleListener;
import com.zendatia.app.base.StatActivity;
import com.zendatia.app.engine.EnterpriseEngine;
import com.zendatia.app.http.callback.HttpCommonCallBack;
import com.zendatia.app.me.adapter.OpusListAdapter;
import com.zendatia.app.me.bean.CourseDetailBean;
import com.zendatia.app.util.BeanFactory;
import com.zendatia.app.util.image.MyImageLoaderHelper;
import com.zendatia.app.util.preference.AppConfigPreferenceHelper;
import com.zendatia.app.view.TitleBar;
import com.zendatia.app.view.dialog.NormalDialog;
import com.zendatia.app.view.swipy.SwipyRefreshLayout;
import com.zendatia.app.view.swipy.SwipyRefreshLayoutDirection;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;
import com.zendatia.app.view.videoview.dlna.util.NetUtil;
import com.zendatia.app.view.videoview.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 动画主题页
 */
public class CartoonTopicPageActivity extends StatActivity {
    private static final String TAG = "CartoonTopicPageActivity";

    /**
     * Intent extra key: startCartoonTopicPageActivity writes it and initData reads it back.
     */
    private static final String KEY_COURSE_ID = "course_id";

    private EnterpriseEngine enterpriseEngine;
    /**
     * 头布局
     */
    private LinearLayout headerView;
    /**
     * 发起动画
     */
    private Button btn_make_anim;
    private TextView tv_feed_num;

    /**
     * Backs the list adapter. It starts empty and is replaced by the detail response's list. After
     * that, loadEnterpriseOpus clears and appends to it in place, so an adapter holding the same
     * reference sees those changes.
     */
    private List<CourseDetailBean.OpusBean> opusBeanList = new ArrayList<>();
    private OpusListAdapter opusListAdapter;
    private ListView listView;
    private SwipyRefreshLayout swipyRefreshLayout;

    /**
     * The Video view.
     */
    private StandardPYKVideoPlayer mSuperVideoPlayer;
    /**
     * The Iv video picture preview.
     */
    private ImageView iv_video_picture_preview, iv_video_play;
    /**
     * The Video area.
     */
    private RelativeLayout video_player;
    /**
     * The Ll other layout.
     */
    private LinearLayout ll_other_layout;
    /**
     * The Title bar.
     */
    TitleBar title_bar;
    /**
     * True only between changePageType(true) and changePageType(false). While it is set, the back
     * key and the finish button leave fullscreen instead of closing the page.
     */
    private boolean isKeyDow = false;
    /**
     * Portrait height of the video area, measured once in the pre-draw listener;
     * changePageType(false) restores this height and videoWidth.
     */
    private int videoPlayer_height;
    private int videoWidth;

    private AudioManager audioManager;
    private int stopPosition;

    /**
     * The App video finish.
     */
    private ImageView app_video_finish;

    /**
     * Read from the intent, defaulting to 0 when the extra is absent, and sent with both the
     * detail request and the works request.
     */
    private int courseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cartoon_topic_page);

        enterpriseEngine = BeanFactory.getFactory().getInstance(EnterpriseEngine.class);

        // The receiver is built in its field initializer, so it already exists here; the one
        // matching unregister call is in onDestroy.
        registerScreenActionReceiver();
        initView();
        initData();
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.listView);
        title_bar = (TitleBar) findViewById(R.id.title_bar);
        title_bar.setRightLayoutVisibility(View.GONE);
        title_bar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSuperVideoPlayer.release();
                finish();
            }
        });

        mSuperVideoPlayer = (StandardPYKVideoPlayer) findViewById(R.id.superVideoPlayer);
        mSuperVideoPlayer.setIsForList(false);
        // mVideoPlayCallback is also a field initializer, so it is non-null by the time onCreate
        // reaches this call.
        mSuperVideoPlayer.setVideoPlayCallback(mVideoPlayCallback);
        mSuperVideoPlayer.setVisibility(View.VISIBLE);

        swipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.srl);
        // Pulling starts enabled at both ends. loadEnterpriseOpus narrows it to TOP when a page
        // comes back empty and widens it again on a later top refresh once an adapter exists.
        swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        swipyRefreshLayout.setRefreshTriggerDistance(50);

        ll_other_layout = (LinearLayout) findViewById(R.id.ll_other_layout);
        video_player = (RelativeLayout) findViewById(R.id.video_player);
        iv_video_picture_preview = (ImageView) findViewById(R.id.iv_video_picture_preview);
        iv_video_picture_preview.setVisibility(View.VISIBLE);
        iv_video_play = (ImageView) findViewById(R.id.iv_video_play);
        iv_video_play.setVisibility(View.VISIBLE);

        headerView = (LinearLayout) View.inflate(this, R.layout.header_cartoon_topic_page, null);
        // The header takes list position 0, which the item click handler has to skip.
        listView.addHeaderView(headerView);
        btn_make_anim = (Button) headerView.findViewById(R.id.btn_make_anim);
        tv_feed_num = (TextView) headerView.findViewById(R.id.tv_feed_num);

        app_video_finish = (ImageView) findViewById(R.id.app_video_finish);
        app_video_finish.setVisibility(View.GONE);

        // Hides the loading bar once prepared and toasts on a play error. On completion it brings
        // back the play button and preview so playback can be started again.
        mSuperVideoPlayer.setStandardVideoAllCallBack(new SampleListener() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                mSuperVideoPlayer.setLoadingBarVisibility(View.GONE);
            }

            @Override
            public void onPlayError(String url, Object... objects) {
                super.onPlayError(url, objects);
                PikApplication.getInstance().toast("无法播放该视频");
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                iv_video_play.setVisibility(View.VISIBLE);
                iv_video_picture_preview.setVisibility(View.VISIBLE);
            }
        });

    }

    private void initData() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Unmutes the music stream on entry, so the video is audible even if the stream was muted
        // before.
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);

        courseId = getIntent().getIntExtra(KEY_COURSE_ID, 0);
        loadEnterpriseCourseDetail();

        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A top pull reloads the first page with an empty cursor. A bottom pull sends the
                // micro_timestamp of the last loaded work: with three works loaded, the third
                // one's timestamp. With an empty list the cursor stays "", so a bottom pull acts
                // like a top refresh and clears the list.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    loadEnterpriseOpus("");
                } else {
                    String timeStamp = "";
                    if (opusBeanList != null && opusBeanList.size() > 0) {
                        timeStamp = opusBeanList.get(opusBeanList.size() - 1).getMicro_timestamp();
                    }
                    loadEnterpriseOpus(timeStamp);
                }
            }
        });
    }

    private void loadEnterpriseCourseDetail() {
        enterpriseEngine.loadEnterpriseCourseDetail(this, courseId, new HttpCommonCallBack<CourseDetailBean>() {
            @Override
            public void onResponse(CourseDetailBean courseDetailBean) {

                // Every handler below is installed only here. Until this response arrives, and
                // after an error, taps on play, make-animation, finish and list items have no
                // effect.
                title_bar.setTitle(courseDetailBean.getTitle());
                tv_feed_num.setText("作品（" + courseDetailBean.getOpus_count() + "）");
                MyImageLoaderHelper.Builder
                        .create(CartoonTopicPageActivity.this)
                        .load(courseDetailBean.getContent_cover())
                        .placeHolder(R.mipmap.follow_loading_image)
                        .error(R.mipmap.follow_loading_image)
                        .target(iv_video_picture_preview)
                        .execute();

                // Replaces both the list and the adapter. Works that an earlier loadEnterpriseOpus
                // call placed in the old list are no longer shown, and a null list from the server
                // becomes an empty one.
                opusBeanList = courseDetailBean.getOpus() != null
                        ? courseDetailBean.getOpus() : new ArrayList<CourseDetailBean.OpusBean>();
                opusListAdapter = new OpusListAdapter(CartoonTopicPageActivity.this, opusBeanList);
                listView.setAdapter(opusListAdapter);

                String video = courseDetailBean.getVideo();
                if (!TextUtils.isEmpty(video)) {
                    video_player.setVisibility(View.VISIBLE);
                } else {
                    video_player.setVisibility(View.GONE);
                }

                // The width is only known after layout, so the height is set during a pre-draw
                // pass. A width of 1080 gives 1080 / 16 * 9 = 607.5, which is truncated to 607.
                // Returning true lets each draw go ahead.
                video_player.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    private boolean hasMeasure;

                    @Override
                    public boolean onPreDraw() {
                        /**
                         * 这里由于onPreDraw()方法会多次调用，故添加一个标记，保证只执行一次。
                         */
                        if (!hasMeasure) {
                            videoWidth = video_player.getWidth();
                            videoPlayer_height = (int) (videoWidth / 16f * 9f);
                            LogUtil.i("Lei", "videoPlayer_height--->" + videoPlayer_height);
                            video_player.getLayoutParams().height = videoPlayer_height;
                            video_player.setLayoutParams(video_player.getLayoutParams());
                            hasMeasure = true;
                        }
                        return true;
                    }
                });

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // parent.getAdapter() is the ListView's header-aware wrapper. Position 0
                        // returns the header's null data, which the check below turns away.
                        CourseDetailBean.OpusBean opusBean = (CourseDetailBean.OpusBean) parent.getAdapter().getItem(position);
                        if (opusBean == null) {
                            return;
                        }
                        // Needs user_info on every work. The label passed on is the nickname, a
                        // dash, then the course title.
                        StartAnimationHelper.startCourseVideoPlay(CartoonTopicPageActivity.this, opusBean.getAnim_id(),
                                courseDetailBean.getTitle(), String.valueOf(courseDetailBean.getCourse_id()),
                                opusBean.getUser_info().getGid(),
                                opusBean.getUser_info().getNickname() + "-" + courseDetailBean.getTitle());
                    }
                });

                btn_make_anim.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StartAnimationHelper.startCourseMakeAnimation(CartoonTopicPageActivity.this, "", String.valueOf(courseDetailBean.getCourse_id()));
                    }
                });

                iv_video_play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Prompts only on a mobile connection, and only until the user has
                        // confirmed once. showNetPrompt saves that confirmation, so later taps
                        // play straight away.
                        boolean networkType = NetUtil.isMOBILEConnection(PikApplication.getInstance());
                        boolean playVideoNetPrompt = AppConfigPreferenceHelper.getInstance().getPlayVideoNetPrompt();
                        LogUtil.i(TAG, "是否是移动网络：" + networkType + "是否已经提示过 ： " + playVideoNetPrompt);
                        if (networkType && !playVideoNetPrompt) {
                            showNetPrompt(courseDetailBean.getVideo());
                        } else {
                            playVideo(courseDetailBean.getVideo());
                        }
                    }
                });

                app_video_finish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Acts only in fullscreen and runs the same steps as the back key.
                        if (isKeyDow) {
                            app_video_finish.setVisibility(View.GONE);
                            changePageType(false);
                            mSuperVideoPlayer.setFullScreen(false);
                        }
                    }
                });
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }
        });
    }

    private void loadEnterpriseOpus(final String endTime) {
        enterpriseEngine.loadEnterpriseOpus(this, courseId, endTime, new HttpCommonCallBack<CourseDetailBean>() {
            @Override
            public void onResponse(CourseDetailBean courseDetailBean) {
                // 下拉刷新时清空列表
                if (TextUtils.isEmpty(endTime)) {
                    opusBeanList.clear();
                    // If the detail response has not built an adapter yet, this first page builds
                    // one over the same list, and an empty page limits pulling to the top. If an
                    // adapter already exists, both directions are re-enabled.
                    if (null == opusListAdapter) {
                        if (courseDetailBean.getOpus() == null || courseDetailBean.getOpus().isEmpty()) {
                            swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                        }
                        opusListAdapter = new OpusListAdapter(CartoonTopicPageActivity.this, opusBeanList);
                        listView.setAdapter(opusListAdapter);
                    } else {
                        swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
                    }
                    tv_feed_num.setText("作品（" + courseDetailBean.getOpus_count() + "）");
                } else {
                    // 最后一页
                    if (courseDetailBean.getOpus() == null || courseDetailBean.getOpus().isEmpty()) {
                        swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
                    }
                }

                // New works are appended to the cleared or existing list, then the adapter, if
                // there is one, is notified. The refresh spinner stops on both success and error.
                if (courseDetailBean.getOpus() != null) {
                    opusBeanList.addAll(courseDetailBean.getOpus());
                }
                if (null != opusListAdapter) {
                    opusListAdapter.notifyDataSetChanged();
                }
                swipyRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                swipyRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Start cartoon topic page activity.
     *
     * @param context  the context
     * @param courseId the course id
     */
    public static void startCartoonTopicPageActivity(Context context, int courseId) {
        Intent intent = getNewIntent(context, CartoonTopicPageActivity.class);
        intent.putExtra(KEY_COURSE_ID, courseId);
        context.startActivity(intent);
    }

    //播放视频-start------------------------------------------------
    /**
     * Change page type.
     *
     * @param land the land
     */
    private void changePageType(boolean land) {
        // Landscape locks the orientation, sets the fullscreen and no-limits window flags, hides
        // the title bar and the rest of the page, and resizes the video area. Portrait reverses
        // each step and restores the size from the pre-draw measurement, so that measurement must
        // have run first.
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        if (land) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            ll_other_layout.setVisibility(View.GONE);
            title_bar.setVisibility(View.GONE);
            isKeyDow = true;
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            float widthInPx = DensityUtil.getWidthInPx(this);
            float heightInPx = DensityUtil.getHeightInPx(this);
            // DensityUtil's width and height are applied crosswise. For values 1080 and 1920 the
            // area becomes 1920 wide and 1080 tall.
            video_player.getLayoutParams().height = (int) widthInPx;
            video_player.getLayoutParams().width = (int) heightInPx;
            video_player.setLayoutParams(video_player.getLayoutParams());
            iv_video_picture_preview.setVisibility(View.GONE);
            iv_video_play.setVisibility(View.GONE);
            LogUtil.i("test", "切换到横屏！");

        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            ll_other_layout.setVisibility(View.VISIBLE);
            title_bar.setVisibility(View.VISIBLE);
            isKeyDow = false;

            float widthInPx = videoWidth;
            float heightInPx = videoPlayer_height;
            video_player.getLayoutParams().height = (int) heightInPx;
            video_player.getLayoutParams().width = (int) widthInPx;
            video_player.setLayoutParams(video_player.getLayoutParams());
            LogUtil.i("test", "切换到竖屏！");
        }
    }



    private void registerScreenActionReceiver() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(receiver, filter);
    }

    private void unRegisterScreenActionReceiver() {
        unregisterReceiver(receiver);
    }

    /**
     * Only ACTION_SCREEN_OFF leads to an action, which is pausing the player.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context mContext, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                mSuperVideoPlayer.onVideoPause();
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            }
        }
    };


    /**
     * Called from the player's own fullscreen toggle. It shows the finish button only in
     * landscape, then runs the shared layout switch and tells the player which mode it is in.
     */
    private StandardPYKVideoPlayer.VideoPlayCallbackImpl mVideoPlayCallback = new StandardPYKVideoPlayer.VideoPlayCallbackImpl() {
        @Override
        public void onSwitchPageType(boolean land) {
            //返回全屏还是列表的切换
            if (land) {
                app_video_finish.setVisibility(View.VISIBLE);
            } else {
                app_video_finish.setVisibility(View.GONE);
            }
            changePageType(land);
            mSuperVideoPlayer.setFullScreen(land);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In fullscreen, back returns to portrait; otherwise it releases the player and closes the
        // page, and either way the key is consumed. Every other key returns false without calling
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isKeyDow) {
                app_video_finish.setVisibility(View.GONE);
                changePageType(false);
                mSuperVideoPlayer.setFullScreen(false);
            } else {
                mSuperVideoPlayer.release();
                finish();
            }
            return true;
        }
        return false;
    }

    //播放视频-end------------------------------------------------

    @Override
    protected void onDestroy() {
        video_player = null;
        ll_other_layout = null;
        // Releases the player and unregisters the receiver, which pairs with the single register
        // call in onCreate.
        if (mSuperVideoPlayer != null) {
            mSuperVideoPlayer.release();
        }
        setContentView(R.layout.activity_null);

        unRegisterScreenActionReceiver();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the shared player state with the page and resumes it in onResume.
        PYKVideoManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        PYKVideoManager.onResume();
        // Runs on every resume, including the first one after onCreate, so this request runs
        // alongside the detail request and either may finish first.
        loadEnterpriseOpus("");
    }

    /**
     * Play video.
     *
     * @param video the video
     */
    private void playVideo(String video) {
        // The preview and play button are hidden even when the URL is empty; in that case the
        // whole video area is hidden instead of starting playback.
        iv_video_play.setVisibility(View.GONE);
        iv_video_picture_preview.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(video)) {
            mSuperVideoPlayer.setUp(video, false, "");
            mSuperVideoPlayer.startPlayLogic();
            video_player.setVisibility(View.VISIBLE);
        } else {
            video_player.setVisibility(View.GONE);
        }
    }

    private void showNetPrompt(final String video) {
        final NormalDialog normalDialog = new NormalDialog(this,
                PikApplication.getInstance().getString(R.string.dialog_title_play_video_net_prompt),
                "",
                PikApplication.getInstance().getString(R.string.pickerview_submit),
                PikApplication.getInstance().getString(R.string.pickerview_cancel));
        // Confirming plays the video and saves the flag that suppresses future prompts. Cancelling
        // leaves the flag unset, so the prompt shows again on the next tap.
        normalDialog.setListener(new NormalDialog.OnNormalDialogClickListener() {
            @Override
            public void onPositive() {
                playVideo(video);
                AppConfigPreferenceHelper.getInstance().savePlayVideoNetPrompt(true);
            }

            @Override
            public void onNegative() {

            }
        });
        normalDialog.show();
    }
}
