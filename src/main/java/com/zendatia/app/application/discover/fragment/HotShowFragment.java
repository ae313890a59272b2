/*
 * Shows a swipeable stack of recommended feed cards with a shaking TV frame, and mirrors the top
 * card in the header, title, view-count, like and follow widgets around it. Feeds come from
 * FeedsEngine.feedsRecommend and go into HotShowListAdapter on a SwipeFlingAdapterView. Each
 * swiped-away card triggers a refresh of the top-card widgets, and when one card is left another
 * page from the same call is appended to the list. A HotShowVideoController is rebuilt on every
 * full load and is paused, resumed or destroyed as the fragment's visibility and lifecycle change.
 * loadFailType records which request failed, so the retry tap repeats that same request.
 */
package com.zendatia.app.application.discover.fragment;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zendatia.app.CodeReturn;
import com.zendatia.app.PikApplication;
import com.zendatia.app.R;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.application.discover.adapter.HotShowListAdapter;
import com.zendatia.app.application.discover.flingswipe.SwipeFlingAdapterView;
import com.zendatia.app.application.discover.view.HotShowCardItemView;
import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.base.BaseFragment;
import com.zendatia.app.community.HttpCircleApi.CircleHttpApi;
import com.zendatia.app.data.eventbus.AttentionPersonsNotify;
import com.zendatia.app.data.eventbus.FeedLikeNotify;
import com.zendatia.app.engine.FeedsEngine;
import com.zendatia.app.http.bean.HttpException;
import com.zendatia.app.http.bean.HttpResponse;
import com.zendatia.app.http.callback.BaseHttpCallBack;
import com.zendatia.app.http.callback.HttpCommonCallBack;
import com.zendatia.app.information.activity.PersonHomePageActivity;
import com.zendatia.app.login.LoginActivity;
import com.zendatia.app.util.BeanFactory;
import com.zendatia.app.util.CommonUtil;
import com.zendatia.app.util.DataCleanManager;
import com.zendatia.app.util.HttpSuccessResult;
import com.zendatia.app.util.StatisticsHelper;
import com.zendatia.app.util.feed.HotShowVideoController;
import com.zendatia.app.videoplay.VideoPlayActivity;
import com.zendatia.app.view.HeaderView;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;
import com.zendatia.app.view.videoview.dlna.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;

/**
 * 看点页面
 */
public class HotShowFragment extends BaseFragment implements View.OnClickListener, SwipeFlingAdapterView.onFlingListener, SwipeFlingAdapterView.OnItemClickListener {
    private static final String TAG = "HotShowFragment";
    private View mHotShowView;
    private SwipeFlingAdapterView swipeView;
    /**
     * Null until the first successful response; the adapter is constructed with this same list
     * reference, and loadNextPageData appends to it in place.
     */
    private List<FeedBean> feedList;
    private HotShowListAdapter adapter;
    ImageView iv_tv_gif;
    HeaderView iv_header_view;
    TextView tv_user_name;
    Button btn_attention;
    TextView tv_feed_title;
    TextView tv_feed_hot;
    ImageView iv_like;
    ImageView iv_play_next;
    private FeedsEngine feedsEngine;
    /**
     * Never reassigned in this class, so onClick always acts on index 0, the same card that
     * showTopFeedUi renders.
     */
    private int feedPosition = 0;
    private int cardHeight;
    AnimationDrawable animationDrawable;
    RelativeLayout rl_video;
    RelativeLayout rl_hot_show;
    LinearLayout ll_header_all;
    LinearLayout ll_feed_title;
    private LinearLayout ll_load_fail_tip;
    // 0: 首次加载失败, 1: 加载下一页失败
    private int loadFailType = 0;
    /**
     * Null until the first successful load, which is why every lifecycle method checks it before
     * use.
     */
    public HotShowVideoController hotShowVideoController;
    private RelativeLayout rl_loading;
    private int view_discover_tv_height;
    private View view_discover_tv;


    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        // Inflated with a null parent, so the layout_ attributes of the XML root are not applied
        // here.
        mHotShowView = inflater.inflate(R.layout.fragment_hot_show, null);
        swipeView = (SwipeFlingAdapterView) mHotShowView.findViewById(R.id.swipe_view);
        iv_tv_gif = (ImageView) mHotShowView.findViewById(R.id.iv_tv_gif);
        iv_header_view= (HeaderView) mHotShowView.findViewById(R.id.iv_header_view);
        tv_user_name = (TextView) mHotShowView.findViewById(R.id.tv_user_name);
        btn_attention = (Button) mHotShowView.findViewById(R.id.btn_attention);
        tv_feed_title = (TextView) mHotShowView.findViewById(R.id.tv_feed_title);
        tv_feed_hot = (TextView) mHotShowView.findViewById(R.id.tv_feed_hot);
        iv_like = (ImageView) mHotShowView.findViewById(R.id.iv_like);
        iv_play_next = (ImageView) mHotShowView.findViewById(R.id.iv_play_next);
        rl_video = (RelativeLayout) mHotShowView.findViewById(R.id.rl_video);
        rl_hot_show = (RelativeLayout) mHotShowView.findViewById(R.id.rl_hot_show);
        ll_header_all = (LinearLayout) mHotShowView.findViewById(R.id.ll_header_all);
        ll_feed_title = (LinearLayout) mHotShowView.findViewById(R.id.ll_feed_title);
        //设置电视机动画
        iv_tv_gif.setBackgroundResource(R.drawable.anim_tv_gif);
        //加载失败和无网络布局
        ll_load_fail_tip = (LinearLayout) mHotShowView.findViewById(R.id.ll_load_fail_tip);
        //正在加载动画
        rl_loading = (RelativeLayout) mHotShowView.findViewById(R.id.rl_loading);
        //tv视图
        view_discover_tv = mHotShowView.findViewById(R.id.view_discover_tv);
        //点击事件
        iv_like.setOnClickListener(this);
        iv_play_next.setOnClickListener(this);
        btn_attention.setOnClickListener(this);
        ll_header_all.setOnClickListener(this);
        ll_feed_title.setOnClickListener(this);

        // 加载失败和无网络布局的 点击监听
        ll_load_fail_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadFailType == 0) {
                    loadData();
                } else {
                    loadNextPageData();
                }
                ll_load_fail_tip.setVisibility(View.GONE);
            }
        });

        if (swipeView != null) {
            //设置可以左右滑动
            swipeView.setIsNeedSwipe(true);
            swipeView.setFlingListener(this);
            swipeView.setOnItemClickListener(this);
        }
        return mHotShowView;
    }

    @Override
    protected void initFindViewById(View view) {
    }

    @Override
    public void initDataFragment() {
        //统计看点页面打开次数
        StatisticsHelper.statisticsNum("DISCOVER_HOT_PAGE");

        feedsEngine = BeanFactory.getFactory().getInstance(FeedsEngine.class);

        loadData();
    }

    @Override
    public void onItemClicked(MotionEvent event, View v, Object dataObject) {
    }

    @Override
    public void removeFirstObjectInAdapter() {
        adapter.removeToList(0, true);

    }

    @Override
    public void onLeftCardExit(Object dataObject, HotShowCardItemView autoPlayNextCardView) {
        cardExit();
    }

    @Override
    public void onRightCardExit(Object dataObject, HotShowCardItemView autoPlayNextCardView) {
        cardExit();
    }

    @Override
    public void onAdapterAboutToEmpty(int itemsInAdapter) {
    }

    @Override
    public void onScroll(float progress, float scrollXProgress) {

    }

    @Override
    public void onTouch() {
        shakeAnim();
    }

    /**
     * 卡片滑走时做的处理
     */
    private void cardExit() {
        //1设置可见view
        showTopFeedUi();
        //2加载下一页数据
        if (feedList.size() == 1) {
            loadNextPageData();
        }

    }

    /**
     * 加载数据
     */
    private void loadData() {
        shakeAnim();
        rl_loading.setVisibility(View.VISIBLE);
        //加载推荐数据
        getFeedsRecommend();
    }

    /**
     * 推荐视频
     */
    private void getFeedsRecommend() {
        feedsEngine.feedsRecommend(getActivity(), new HttpCommonCallBack<List<FeedBean>>(new TypeToken<List<FeedBean>>() {
        }) {
            @Override
            public void onResponse(List<FeedBean> feedBeans) {
                showFeedRecommendUi(feedBeans);
            }

            @Override
            public void onError(Exception exc) {
                exc.printStackTrace();
                showErrorTip(0);
            }
        });
    }

    /**
     * 加载数据成功后显示的界面
     */
    private void showFeedRecommendUi(List<FeedBean> httpFeedBeans) {
        swipeView.setVisibility(View.VISIBLE);
        rl_loading.setVisibility(View.GONE);
        feedList = httpFeedBeans;
        adapter = new HotShowListAdapter(getActivity(), feedList);
        swipeView.setAdapter(adapter);
        //数据变化
        adapter.notifyDataSetChanged();
        //显示顶层界面
        showTopFeedUi();
        // The old controller is destroyed before the new one is built on the new adapter, so a
        // retry does not leave two controllers driving playback.
        if (hotShowVideoController != null) {
            hotShowVideoController.destroy();
        }
        hotShowVideoController = new HotShowVideoController(adapter, swipeView, getActivity());
        // For an empty list showTopFeedUi has already done nothing; the error tip then hides the
        // swipe view again and arms a type-0 retry.
        if (httpFeedBeans.size() == 0) {
            showErrorTip(0);
        }
        if (httpFeedBeans.size() == 1) {
            loadNextPageData();
        }
    }

    /**
     * 加载下页数据
     */
    private void loadNextPageData() {
        //加载动画
        rl_loading.setVisibility(View.VISIBLE);
        //访问网络
        feedsEngine.feedsRecommend(getActivity(), new HttpCommonCallBack<List<FeedBean>>(new TypeToken<List<FeedBean>>() {
        }) {
            @Override
            public void onResponse(List<FeedBean> httpFeedBeans) {
                swipeView.setVisibility(View.VISIBLE);
                rl_loading.setVisibility(View.GONE);
                // Appends to the list the adapter was built with, then notifies, so the new cards
                // join the bottom of the existing stack.
                feedList.addAll(httpFeedBeans);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Exception exc) {
                exc.printStackTrace();
                // Type 1 makes the retry tap call loadNextPageData again instead of resetting the
                // stack.
                showErrorTip(1);
            }
        });
    }

    /**
     * 加载错误显示的界面
     */
    private void showErrorTip(int type) {
        // Stores the retry type and hides both the loading view and the card stack, leaving only
        // the tip visible.
        loadFailType = type;
        ll_load_fail_tip.setVisibility(View.VISIBLE);
        rl_loading.setVisibility(View.GONE);
        swipeView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Guards against taps before the first load or after the list empties, because every
        // branch below reads feedList.get(feedPosition).
        if (feedList == null || feedList.size() == 0) {
            return;
        }
        final FeedBean feedBean = feedList.get(feedPosition);
        if (feedBean == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_like:
                //点赞
                if (!UserInfoData.getIsLogin()) {
                    LoginActivity.startLoginActivity(getActivity());
                } else {
                    // Passes the current like flag to the server; the local flag is flipped only
                    // after a successful response.
                    feedsEngine.doLikeFeed(feedBean.getFeed_id(), feedBean.getUid(), feedBean.isIs_like(), new HttpCommonCallBack<String>() {
                        @Override
                        public void onResponse(String httpResponse) {
                            // The new value is computed as the negation before setIs_like runs, so
                            // the posted event and the local flip carry the same state. The icon
                            // is then redrawn from the flipped flag.
                            FeedLikeNotify likeNotify = new FeedLikeNotify(feedBean.getFeed_id(), !feedBean.isIs_like());
                            EventBus.getDefault().post(likeNotify);
                            feedBean.setIs_like(!feedBean.isIs_like());
                            if (feedBean.isIs_like()) {
                                iv_like.setImageResource(R.mipmap.discover_tv_like);
                            } else {
                                iv_like.setImageResource(R.mipmap.discover_tv_like_white);
                            }
                        }

                        @Override
                        public void onError(Exception exc) {
                            // Only HttpException produces feedback: code 230101 stays silent and
                            // any other code shows the failure toast. Exceptions of other types
                            // are ignored.
                            if (exc instanceof HttpException) {
                                HttpException httpExc = (HttpException) exc;
                                switch (httpExc.getHttpCode()) {
                                    case 230101:
                                        //该错误码不提示
                                        break;
                                    default:
                                        PikApplication.getInstance().toast(getResources().getString(R.string.toast_like_feed_failed));
                                        break;
                                }
                            }
                        }
                    });
                }
                break;
            case R.id.iv_play_next:
                //播放下一个
                if (!CommonUtil.fastClick(1500)) {
                    swipeView.swipeLeft();
                    shakeAnim();
                }
                break;
            case R.id.btn_attention:
                //关注
                if (!LoginActivity.hasNeedStartLoginActivity(getActivity())) {
                    String text = btn_attention.getText().toString();
                    // 添加关注   没有添加过的状态下   的监听 Listener
                    if (text.equals(getString(R.string.add_attention))) {

                        //请求关注人
                        if (UserInfoData.getUserToken() == null) {
                            CodeReturn.setReturnCode(220102, getActivity());
                            return;
                        }
                        RequestParams params = CircleHttpApi.RequestParamsPostFollowReqult(UserInfoData.getUserToken(), feedBean.getUid());
                        CircleHttpApi.loadPostFollow(params, new HttpSuccessResult<Boolean>() {
                            @Override
                            public void onSuccessResult(Boolean aBoolean) {
                                // A false result leaves the button and the feed's follow flag
                                // unchanged.
                                if (!aBoolean) {
                                    return;
                                }
                                //关注成功更改状态
                                btn_attention.setText(getString(R.string.cancel_attention));
                                btn_attention.setBackgroundResource(R.drawable.corners_ashy_bg);
                                //通知关注成功
                               feedBean.getUser_info().setIs_follow(true);
                                List<String> list = new ArrayList();
                                list.add(feedBean.getUid());
                                AttentionPersonsNotify notify = new AttentionPersonsNotify(list, true);
                                EventBus.getDefault().post(notify);
                            }

                            @Override
                            public void onReturnCode(int code) {
                                CodeReturn.setReturnCode(code, getActivity());
                            }

                            @Override
                            public void onHttpError(Throwable ex, boolean isOnCallback) {
                                CodeReturn.setOnToastError(getActivity());
                            }
                        });

                    }
                }
                break;
            case R.id.ll_header_all:
                //跳转人的主页
                String gid = feedBean.getUser_info().getGid();
                PersonHomePageActivity.startPersonHomePageActivity(getActivity(), gid);
                break;
            case R.id.ll_feed_title:
                //跳转视频播放页面
                if (feedBean.getType() == 1 || feedBean.getType() == 4) {
                    //点击当前的视频
                    VideoPlayActivity.startVideoPlayActivity(getActivity(), feedBean.getFeed_id());
                }
        }
    }

    /**
     * 显示顶层的界面
     */
    private void showTopFeedUi() {

        if (feedList.size() > 0) {
            FeedBean mFeedBean = feedList.get(0);
            // The avatar load is skipped when there is no avatar, but the VIP level, name, title
            // and count are still set.
            if (mFeedBean.getUser_info().getAvatar()!=null) {
                String middle = mFeedBean.getUser_info().getAvatar().getMiddle();
                iv_header_view.loadHeader(middle);
            }
            iv_header_view.setVipLevel(mFeedBean.getUser_info().getRole_type());
            tv_user_name.setText(mFeedBean.getUser_info().getNickname());
            tv_feed_title.setText(mFeedBean.getSubject());
            // The visit count is concatenated with the suffix, so 120 shows as "120人看过".
            tv_feed_hot.setText(mFeedBean.getVisit_count() + "人看过");
            // When logged out the add button always shows, whatever the follow flag. When logged
            // in it is hidden for an already followed author, and also for the user's own post
            // even when the follow flag is false.
            if (!mFeedBean.getUser_info().isIs_follow()) {
                //帖子没有被关注
                if (!UserInfoData.getIsLogin()) {
                    btn_attention.setVisibility(View.VISIBLE);
                    btn_attention.setText(getString(R.string.add_attention));
                    btn_attention.setBackgroundResource(R.drawable.shape_person_home_page_add_attention);
                } else {
                    // The null check on uid stops equals from throwing for feeds that have no uid.
                    if (mFeedBean.getUid() != null && mFeedBean.getUid().equals(UserInfoData.getCurrentUid())) {
                        btn_attention.setVisibility(View.GONE);
                    } else {
                        btn_attention.setVisibility(View.VISIBLE);
                        btn_attention.setText(getString(R.string.add_attention));
                        btn_attention.setBackgroundResource(R.drawable.shape_person_home_page_add_attention);
                    }
                }
            } else {
                //帖子已经被关注
                if (!UserInfoData.getIsLogin()) {
                    //未登录时显示添加关注
                    btn_attention.setVisibility(View.VISIBLE);
                    btn_attention.setText(getString(R.string.add_attention));
                    btn_attention.setBackgroundResource(R.drawable.shape_person_home_page_add_attention);
                } else {
                    //已关注，隐藏按钮
                    btn_attention.setVisibility(View.GONE);
                }
            }
            //点赞状态
            if (mFeedBean.isIs_like()) {
                iv_like.setImageResource(R.mipmap.discover_tv_like);
            } else {
                iv_like.setImageResource(R.mipmap.discover_tv_like_white);
            }

            //增加视频热度
            feedsEngine.addVideoHotValue(mFeedBean.getFeed_id(), new BaseHttpCallBack() {
                @Override
                public Object parseResponse(HttpResponse response) {
                    return null;
                }

                @Override
                public void onResponse(Object o) {
                }

                @Override
                public void onError(Exception ex) {
                }
            });
        }
    }

    /**
     * 左右抖动的动画
     */
    private ObjectAnimator nope(View view) {
        // The horizontal shake distance is a dimension resource, so it scales with screen density.
        int delta = view.getResources().getDimensionPixelOffset(R.dimen.spacing_medium);
        // Keyframe fractions are shares of the 450 ms duration. For example, 0.10 puts the view at
        // -delta after 45 ms, and the final keyframe returns it to 0 so the view ends where it
        // started.
        PropertyValuesHolder pvhTranslateX = PropertyValuesHolder.ofKeyframe(
                View.TRANSLATION_X,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(.10f, -delta),
                Keyframe.ofFloat(.18f, delta),
                Keyframe.ofFloat(.26f, delta),
                Keyframe.ofFloat(.34f, delta),
                Keyframe.ofFloat(.42f, -delta),
                Keyframe.ofFloat(.50f, -delta),
                Keyframe.ofFloat(.58f, delta),
                Keyframe.ofFloat(.66f, delta),
                Keyframe.ofFloat(.74f, -delta),
                Keyframe.ofFloat(.82f, delta),
                Keyframe.ofFloat(.90f, delta),
                Keyframe.ofFloat(1f, 0f)
        );

        // Returns the animator without starting it; shakeAnim starts it.
        return ObjectAnimator.ofPropertyValuesHolder(view, pvhTranslateX).setDuration(450);
    }

    private void shakeAnim() {
        // A new animator is built on each call, so rapid calls can start overlapping shakes on
        // rl_video.
        ObjectAnimator anim = nope(rl_video);
        anim.start();
        //设置电视机动画
        animationDrawable = (AnimationDrawable) iv_tv_gif.getBackground();
        animationDrawable.start();
        // new Handler() binds to the looper of the calling thread, which is the UI thread for
        // these callers, so stop() runs on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                animationDrawable.stop();
            }
        }, 600);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hotShowVideoController != null) {
            // When hidden, playback is paused and the app's internal cache directory is cleared;
            // when shown again, playback resumes.
            if (hidden) {
                //隐藏时暂停播放并清理缓存
                hotShowVideoController.pause(true);
                DataCleanManager.cleanInternalCache(getActivity());
            } else {
                LogUtil.i("test", "onHiddenChanged中hotShowVideo被执行");
                hotShowVideoController.resume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (hotShowVideoController != null) {
            // Pauses with the same true argument as the hidden case, but without clearing the
            // cache.
            hotShowVideoController.pause(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (hotShowVideoController != null) {
            // Releases the controller; showFeedRecommendUi destroys it the same way before
            // building a new one.
            hotShowVideoController.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback is resumed here only while the fragment is shown, and so is its discover tab
        // (that tab is hidden by the activity, which leaves this fragment's own flag unset).
        if (hotShowVideoController != null) {
            if (!isHidden() && getView() != null && getView().isShown()) {
                LogUtil.i("test", "onresume中hotShowVideo被执行");
                hotShowVideoController.resume();
            }
        }
        // Runs on every resume, even before the first load and without a controller, and only
        // shows a toast; it does not retry any request.
        boolean hasNet = NetUtil.isNetAvailable(getActivity());
        if (!hasNet) {
            PikApplication.getInstance().toast(getString(R.string.network_error));
        }
    }
}
