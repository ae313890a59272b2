/*
 * Shows the circle feed as a swipe-refreshable list whose items can play video, and serves as the
 * view for a presenter that it starts and then drives through refresh and load-more. The presenter
 * pushes pages into fillData, which copies them into the shared feedList that the adapter and the
 * video controller read. Event bus handlers edit that same list in place for likes, comments,
 * deletes and forwards. The fragment also shows upload progress and failure dialogs for
 * publishing. It tracks the user id the feed was loaded for, so that becoming visible under a
 * different user clears the list and reloads.
 */
package com.zendatia.app.application.circle.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendatia.app.PikApplication;
import com.zendatia.app.R;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.application.circle.activity.SearchFriendActivity;
import com.zendatia.app.application.circle.adapter.FeedListAdapter;
import com.zendatia.app.application.circle.contract.CircleContract;
import com.zendatia.app.application.circle.presenter.CirclePresenter;
import com.zendatia.app.application.feed.activity.FeedListVideoGroupActivity;
import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.base.BaseFragment;
import com.zendatia.app.common.ffmpeg.FFmpegUtil;
import com.zendatia.app.data.eventbus.DeleteFeedNotify;
import com.zendatia.app.data.eventbus.FeedCommentNotify;
import com.zendatia.app.data.eventbus.FeedLikeNotify;
import com.zendatia.app.data.eventbus.ForwardFeedSuccessNotify;
import com.zendatia.app.data.helper.PublishHelper;
import com.zendatia.app.engine.CommonEngine;
import com.zendatia.app.login.bean.LoginDataBean;
import com.zendatia.app.util.BeanFactory;
import com.zendatia.app.util.CommonUtil;
import com.zendatia.app.util.StatisticsHelper;
import com.zendatia.app.util.feed.FeedListVideoController;
import com.zendatia.app.view.NoContentView;
import com.zendatia.app.view.TitleBar;
import com.zendatia.app.view.dialog.NormalDialog;
import com.zendatia.app.view.swipy.SwipyRefreshLayout;
import com.zendatia.app.view.swipy.SwipyRefreshLayoutDirection;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CircleFragment extends BaseFragment implements CircleContract.View {

    /**
     * Root view inflated in initView(inflater, container). The no-argument initView looks up its
     * children here, so inflation must come first.
     */
    private View mCircleView;
    private TitleBar title_bar;
    private SwipyRefreshLayout srl;
    private ListView lv;
    private NoContentView ncv;
    /**
     * Backing list shared with mAdapter. It is cleared and refilled rather than replaced, so the
     * adapter keeps pointing at the same object. It is created in initData, so fillData and the
     * event handlers assume initData has run.
     */
    private List<FeedBean> feedList;
    private FeedListAdapter mAdapter;
    private CircleContract.Presenter mPresenter;
    private LinearLayout ll_all;
    private RelativeLayout progress_layout;
    private TextView tv_upload_name;
    private ProgressBar mProgressBar;
    private TextView progress_text_sum;
    /**
     * Built together with the adapter when data first arrives and replaced in needRefresh. It is
     * null until then, which is why the lifecycle callbacks check it.
     */
    public FeedListVideoController feedListVideoController;
    private AudioManager audioManager;
    /**
     * User id the displayed feed belongs to. needRefresh compares it with the logged-in id to
     * detect an account switch.
     */
    private String currentUid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        LogUtil.i("pik", "重新设置当前页面的uid");
        LoginDataBean.LoginBaseInfoVo baseInfo = UserInfoData.getBaseInfo();
        if (baseInfo != null) {
            currentUid = baseInfo.getGid();
        }
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        // Inflated with a null parent, so the layout_ attributes on the XML root are not resolved
        // against the container.
        mCircleView = inflater.inflate(R.layout.fragment_circle, null);
        return mCircleView;
    }

    @Override
    protected void initFindViewById(View view) {

    }

    @Override
    public void initDataFragment() {
        // The new presenter is not stored here, because mPresenter is only assigned through
        // setPresenter. start() therefore runs on whatever presenter reached that method.
        if (mPresenter == null) new CirclePresenter(this);
        mPresenter.start();
    }

    @Override
    public void setPresenter(CircleContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void initView() {
        ll_all = (LinearLayout) mCircleView.findViewById(R.id.ll_all);
        title_bar = (TitleBar) mCircleView.findViewById(R.id.title_bar);
        srl = (SwipyRefreshLayout) mCircleView.findViewById(R.id.srl);
        lv = (ListView) mCircleView.findViewById(R.id.lv);
        ncv = (NoContentView) mCircleView.findViewById(R.id.ncv);

        mProgressBar = (ProgressBar) mCircleView.findViewById(R.id.progress_bar);
        progress_layout = (RelativeLayout) mCircleView.findViewById(R.id.progress_layout);
        tv_upload_name = (TextView) mCircleView.findViewById(R.id.tv_upload_name);
        progress_text_sum = (TextView) mCircleView.findViewById(R.id.progress_text_sum);
    }

    @Override
    public void initData() {
        title_bar.setTitle(getString(R.string.title_circle));
        title_bar.getLeftLayout().setVisibility(View.GONE);
        title_bar.getRightLayout().setVisibility(View.VISIBLE);
        title_bar.setRightImageResource(R.mipmap.circle_icon_add);
        title_bar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchFriendActivity.class);
                startActivity(intent);
            }
        });
        // BOTH allows a pull from either edge. A pull from the top maps to refresh, and any other
        // direction maps to loadMore.
        srl.setDirection(SwipyRefreshLayoutDirection.BOTH);
        srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    mPresenter.refresh();
                } else {
                    mPresenter.loadMore();
                }
            }
        });
        // feedList only exists after this line, so no feed data may be delivered before initData.
        feedList = new ArrayList<FeedBean>();
    }

    @Override
    public void fillData(List<FeedBean> list) {
        LogUtil.i("pik", "重新设置当前页面的uid");
        // The logged-in id is read again on every fill, so currentUid matches the data now
        // displayed and needRefresh does not reload without need.
        LoginDataBean.LoginBaseInfoVo baseInfo = UserInfoData.getBaseInfo();
        if (baseInfo != null) {
            currentUid = baseInfo.getGid();
        }
        // A null list is ignored entirely, which leaves the old items and the empty-state view as
        // they were.
        if (list != null) {
            feedList.clear();
            feedList.addAll(list);

            LogUtil.i("pik", "圈子页面，填充数据的长度：" + list.size());

            // The adapter, the optional footer and the video controller are built once, on the
            // first non-null delivery. Later fills only notify the adapter about the refilled
            // list.
            if (mAdapter == null) {
                mAdapter = new FeedListAdapter(getActivity(), feedList, 4097, "CIRCLE_DETAIL");
                // For one specific package name, a blank full-width footer is added whose height
                // is the main_activity_bottom_padding dimension. It is added before setAdapter is
                // called.
                if (PikApplication.getInstance().getPackageName().equals("com.zendatia.kids")) {
                    View view = new View(getActivity());
                    view.setLayoutParams(new AbsListView.LayoutParams(-1, getResources().getDimensionPixelSize(R.dimen.main_activity_bottom_padding)));
                    lv.addFooterView(view);
                }
                lv.setAdapter(mAdapter);
                // The cast requires the hosting activity to be a FeedListVideoGroupActivity. Any
                // other host throws ClassCastException here.
                feedListVideoController = new FeedListVideoController(mAdapter, lv, (FeedListVideoGroupActivity) getActivity());
            } else {
                mAdapter.notifyDataSetChanged();
            }

            feedListVideoController.setHasMeasure(false);
            // The empty-state view follows the adapter's item count, so an empty list from the
            // presenter shows it.
            if (mAdapter.isEmpty()) {
                ncv.setVisibility(View.VISIBLE);
            } else {
                ncv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showRefreshing() {
        srl.setRefreshing(true);
    }

    @Override
    public void dismissRefreshing() {
        srl.setRefreshing(false);
    }

    @Override
    public void dismissUploadProgress() {
        progress_layout.setVisibility(View.GONE);
    }

    @Override
    public void setUploadPregress(int progress, String progressName) {
        // The layout is shown on every update and hidden only when progress equals exactly 100.
        // For example, (45, "clip") shows "clip 45%" with the bar at 45, and (100, "clip") hides
        // the whole layout.
        progress_layout.setVisibility(View.VISIBLE);
        tv_upload_name.setText(progressName + " " + progress + "%");
        mProgressBar.setProgress(progress);
        if (progress == 100) {
            progress_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showUploadFailedDialog(PublishHelper.PublishException exception) {
        // getString and getActivity need a host activity, so the dialog is skipped while the
        // fragment is detached.
        if (!isAdded()) {
            return;
        }
        NormalDialog dialog = null;
        // A retryable failure offers reupload or give up. Any other failure first sends a
        // diagnostic report and then offers only a cancel that gives up and hides the progress.
        if (exception.isCanRetry()) {
            String yes = getString(R.string.reupload);
            String no = getString(R.string.quxiao);
            String title = getString(R.string.video_upload_failed);
            dialog = new NormalDialog(getActivity(), title, "", yes, no);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setListener(new NormalDialog.OnNormalDialogClickListener() {
                @Override
                public void onPositive() {
                    StatisticsHelper.statistics("PUBLISH_DETAIL", "点击", "重新上传");
                    PublishHelper.getInstance().reupload();
                }

                @Override
                public void onNegative() {
                    StatisticsHelper.statistics("PUBLISH_DETAIL", "点击", "放弃");
                    dismissUploadProgress();
                    PublishHelper.getInstance().giveup();
                }
            });
        } else {
            String cancelRetry = getString(R.string.cancel_cant_retry_publish);
            String title = getString(R.string.video_upload_failed_cant_retry);
            // The report holds three entries: the reason with the anim id, the last FFmpeg
            // arguments one per line, and the last FFmpeg return value.
            CommonEngine commonEngine = BeanFactory.getFactory().getInstance(CommonEngine.class);
            List<String> reportList = new ArrayList<>();
            reportList.add(exception.getReason() + "---animId:" + exception.getAnimId());
            StringBuilder sb = new StringBuilder();
            for (String str : FFmpegUtil.lastArgs) {
                sb.append(str).append("\n");
            }
            reportList.add(sb.toString());
            reportList.add("ffmpeg的返回值：" + FFmpegUtil.lastResult);
            commonEngine.reportFeedback("system", reportList, "robot", null);
            dialog = new NormalDialog(getActivity(), title, "", null, cancelRetry);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setListener(new NormalDialog.OnNormalDialogClickListener() {
                @Override
                public void onPositive() {
                }

                @Override
                public void onNegative() {
                    PublishHelper.getInstance().giveup();
                    dismissUploadProgress();
                }
            });
        }
        dialog.show();
    }

    @Override
    public void showNeedUpdate() {
        CommonUtil.setNeedUpdateView(getActivity(), ll_all);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding pauses playback. Showing again resumes playback and checks whether the logged-in
        // user changed. Nothing happens before the first fillData has created the controller.
        if (feedListVideoController != null) {
            if (hidden) {
                feedListVideoController.pauseVideo();
            } else {
                feedListVideoController.resume();
                needRefresh();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticsHelper.statisticsNum("CIRCLE_PAGE");
        if (feedListVideoController != null && !isHidden()) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (feedListVideoController != null) {
            feedListVideoController.pauseVideo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (feedListVideoController != null)
            feedListVideoController.destroy();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FeedLikeNotify feedLikeNotify) {
        // Finds the first feed with a matching id, sets is_like, and moves like_count by one. For
        // example, a count of 7 becomes 8 on add and 6 on remove. When no feed matches, the list
        // is unchanged but the adapter is still notified.
        String feedId = feedLikeNotify.getFeedId();
        int i =0;
        for ( ; i < feedList.size(); i++) {
            if(!feedList.get(i).getFeed_id().equals(feedId)){
                continue;
            }
            if (feedLikeNotify.isAdd()) {
                feedList.get(i).setIs_like(true);
                feedList.get(i).setLike_count(feedList.get(i).getLike_count() + 1);
            } else {
                feedList.get(i).setIs_like(false);
                feedList.get(i).setLike_count(feedList.get(i).getLike_count() - 1);
            }
            break;
        }
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeleteFeedNotify deleteFeedNotify) {
        String feedId = deleteFeedNotify.getFeedId();
        // Only the first matching feed is removed. The break right after remove means the shifted
        // indexes are never visited.
        for (int i = 0; i < feedList.size(); i++) {
            if (feedList.get(i).getFeed_id().equals(feedId)) {
                feedList.remove(i);
                break;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FeedCommentNotify feedCommentNotify) {
        LogUtil.i("test", "圈界面收到评论通知！！");
        String feedId = feedCommentNotify.getFeedId();
        for (int i = 0; i < feedList.size(); i++) {
            FeedBean feedBean = feedList.get(i);
            if (feedBean.getFeed_id().equals(feedId)) {
                // Adds the notified count to the first matching feed. For example, 3 comments plus
                // an added number of 2 gives 5.
                feedBean.setComment_count(feedBean.getComment_count() + feedCommentNotify.getAddCommentNum());
                LogUtil.i("test", "对应帖子评论数改变：" + feedBean.getComment_count());
                break;
            }
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * 若当前页面是从登录或是注销进入，需要重新加载数据
     */
    private void needRefresh() {
        LogUtil.i("pik", "当前页面uid：" + currentUid + "---登录用户uid：" + UserInfoData.getCurrentUid());
        // A null currentUid never equals the logged-in id, so a feed loaded without base info
        // reloads the next time it is shown.
        if (!UserInfoData.getCurrentUid().equals(currentUid)) {
            LogUtil.i("pik", "用户切换，圈子需要重新加载数据");
            // On a user switch, the list jumps to the top and the adapter is emptied and
            // reattached. A fresh video controller replaces the old one before new data is
            // requested, so nothing from the previous user stays listed or keeps its player.
            if (mAdapter != null) {
                lv.setSelection(0);

                mAdapter.clear();
                lv.setAdapter(mAdapter);
                if (feedListVideoController != null)
                    feedListVideoController.destroy();
                feedListVideoController = new FeedListVideoController(mAdapter, lv, (FeedListVideoGroupActivity) getActivity());
            }
            srl.setRefreshing(true);
            mPresenter.refresh();
            // currentUid is updated right after the request rather than when the data arrives.
            // fillData sets it again when the page lands.
            LoginDataBean.LoginBaseInfoVo baseInfo = UserInfoData.getBaseInfo();
            if (baseInfo != null) {
                currentUid = baseInfo.getGid();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ForwardFeedSuccessNotify forwardFeedSuccessNotify) {
        FeedBean feedBean = forwardFeedSuccessNotify.getFeedBean();
        // A forwarded feed is inserted at the top of the current list without any reload.
        feedList.add(0, feedBean);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Scrolls to the top and turns the spinner on directly, then asks the presenter to refresh,
     * the same as a pull from the top.
     */
    public void doubleClickRefresh() {
        lv.setSelection(0);
        srl.setRefreshing(true);
        mPresenter.refresh();
    }
}
