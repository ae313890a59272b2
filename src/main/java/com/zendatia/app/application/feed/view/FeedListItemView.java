/*
 * Builds one row of a feed list that shows a video post, a forward of a post, or a placeholder for
 * a deleted post, and wires its buttons to likes, sharing, remixing, a bottom menu and navigation.
 * Construction inflates the layout and caches the child views, then showFeedListItemUi binds a
 * FeedBean and chooses visibility by the bean's type (1 and 4 carry their own video, 2 is a
 * forward) and by page-type bit flags. Playback is driven from outside: the play and replay
 * buttons only notify an OnPlayerStateChangeListener, while playVideo and releaseVideo start and
 * stop the player. Per-item playback state (completed, last position, hot value counted) is kept
 * on the bean rather than the view, so it carries over when a bean is bound again. The caller's
 * list is shared: collecting and deleting remove the bean from it and post EventBus notices.
 */
package com.zendatia.app.application.feed.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendatia.app.CodeReturn;
import com.zendatia.app.PikApplication;
import com.zendatia.app.R;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.animation.StartAnimationHelper;
import com.zendatia.app.application.feed.activity.FeedForwardDetailActivity;
import com.zendatia.app.application.feed.activity.FeedPicAndTextActivity;
import com.zendatia.app.application.feed.bean.AtNameTag;
import com.zendatia.app.application.feed.contract.FeedListItemContract;
import com.zendatia.app.application.feed.presenter.FeedListItemPresenter;
import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.application.video.PYKVideoManager;
import com.zendatia.app.application.video.StandardPYKVideoPlayer;
import com.zendatia.app.application.video.listener.SampleListener;
import com.zendatia.app.community.HttpCircleApi.CircleHttpApi;
import com.zendatia.app.community.bean.FeedSetTopResult;
import com.zendatia.app.data.eventbus.DeleteFeedNotify;
import com.zendatia.app.data.eventbus.FeedCollectNotify;
import com.zendatia.app.data.eventbus.FeedLikeNotify;
import com.zendatia.app.engine.FeedsEngine;
import com.zendatia.app.http.HttpRequestCall;
import com.zendatia.app.http.bean.HttpException;
import com.zendatia.app.http.callback.HttpCommonCallBack;
import com.zendatia.app.http.util.HttpTokenHelper;
import com.zendatia.app.information.activity.PersonHomePageActivity;
import com.zendatia.app.login.LoginActivity;
import com.zendatia.app.util.BeanFactory;
import com.zendatia.app.util.CommonUtil;
import com.zendatia.app.util.HttpSuccessResult;
import com.zendatia.app.util.ParseTextSpannableHelper;
import com.zendatia.app.util.StatisticsHelper;
import com.zendatia.app.util.TimeUtils;
import com.zendatia.app.util.UnitFormater;
import com.zendatia.app.util.feed.FeedOperationHelper;
import com.zendatia.app.util.feed.OnFeedOperationCallBack;
import com.zendatia.app.util.image.MyImageLoaderHelper;
import com.zendatia.app.videoplay.VideoPlayActivity;
import com.zendatia.app.view.BottomMenuPopupWindowHelper;
import com.zendatia.app.view.HeaderView;
import com.zendatia.app.view.SpannableTextView;
import com.zendatia.app.view.dialog.NormalDialog;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the contract's View for its presenter and as the single click listener for every
 * clickable child, which onClick tells apart by view id.
 */
public class FeedListItemView extends RelativeLayout implements FeedListItemContract.View,
		View.OnClickListener {

	/**
	 * 是能点击头部
	 */
	public static final int TYPE_HEAD_CLICKABLE = 1;
	/**
	 * 是否有“更多”按钮
	 */
	public static final int TYPE_HAS_MORE_BUTTON = 16;
	/**
	 * 是否含有播放语音
	 */
	public static final int TYPE_HAS_VOICE = 1 << 8;
	/**
	 * 是否有评论按钮
	 */
	public static final int TYPE_HAS_COMMENT_BUTTON = 1 << 12;
	/**
	 * 是否是详情界面
	 */
	public static final int TYPE_IS_DETAIL_PAGE = 1 << 16;
	/**
	 * Flags are ORed into mPageType and each is tested as (mPageType & flag) == flag; this bit
	 * removes the collect and cancel-collect entries from the more menu.
	 */
	public static final int TYPE_COLLECTION_DISABLE = 1 << 24;
	/**
	 * Adds the delete entry to the more menu, but only when the logged-in user is also the feed's
	 * author.
	 */
	public static final int TYPE_HAS_DELETE_BUTTON = 1 << 20;
	/**
	 * These labels are both the menu text and the switch keys in onBottomMenuClickListener, so the
	 * text shown and the case matched are always the same string.
	 */
	private static final String MENU_SET_TOP = "置顶";
	private static final String MENU_CANCEL_SET_TOP = "取消置顶";
	private static final String MENU_DELETE = "删除";
	private static final String MENU_REPORT = "举报";
	private static final String MENU_COLLECT = "收藏";
	private static final String MENU_CANCEL_COLLECT = "取消收藏";
	/**
	 * Bitmask of the TYPE_ flags, e.g. TYPE_HEAD_CLICKABLE | TYPE_HAS_MORE_BUTTON = 1 + 16 = 17.
	 */
	private int mPageType;
	/**
	 * First argument to StatisticsHelper calls; stays null when the three-argument constructor is
	 * used.
	 */
	private String currentStatistics;
    /**
     * When set, the more menu offers pin or unpin, and this listener is told after the server call
     * succeeds.
     */
    private OnSettopListener onSettopListener;
    OnPlayerStateChangeListener onPlayerStateChangeListener;
	/**
	 * Height of the video frame, set from its width in the pre-draw listener.
	 */
	private int videoPlayer_height;
	/**
	 * 动态列表
	 */
	protected List<FeedBean> mList;
	/**
	 * Bound row index; the callbacks use the position parameter captured at bind time instead.
	 */
	private int mPosition;
	HeaderView hv_header;
	TextView text_name;
	TextView tv_visit_count;
	TextView tv_video_title;
	TextView tv_video_time;
	TextView text_time;
	ImageView iv_circle_image_like, iv_feed_item_share_sign;
	/**
	 * 原作者
	 */
	HeaderView iv_original_author;
	TextView tv_circle_text_like;
	TextView tv_circle_text_comment;
	TextView tv_feed_share_count;
	RelativeLayout rl_video_empty_tip;
	SpannableTextView tv_feed_text_content;
	StandardPYKVideoPlayer video_player_item;
	ImageView iv_video_play;
	ImageView iv_video_picture_preview;
	TextView tv_original_author;
	RelativeLayout relative_head;
	private RelativeLayout rl_feed_video_cover;
	FrameLayout framelayout_video;
	LinearLayout ll_circle_layout_comment;
	RelativeLayout rl_feed_delete;
	LinearLayout ll_circle_layout_remake;
	LinearLayout ll_circle_layout_share;
	LinearLayout ll_original_feed_video;
	LinearLayout ll_feed_list_item_view;
	LinearLayout ll_original_author;
	LinearLayout ll_original_author_item;
	LinearLayout ll_circle_boottom_state_layout;
	LinearLayout ll_circle_layout_like;
	LinearLayout ll_feed_delete_my_collection;
	LinearLayout ll_circle_layout_function;
	LinearLayout ll_top_state;
	RelativeLayout rl_circle_head_layout;
    LinearLayout ll_video_load_again, ll_video_share;
	Button btn_cancel_collect;
	TextView tv_original_video_title;
	TextView tv_feed_activity_title;
	RelativeLayout rl_video_complete;
    ImageView iv_video_load_again, iv_video_share;
    View ll_video_complete_bg;
    /**
     * Player states for this row; playVideo resumes with startPlayLogic when the state is
     * COMPLETED or PAUSE and calls setUp with the URL otherwise.
     */
    private int STATUS_ERROR = -1;
    private int STATUS_IDLE = 0;
    private int STATUS_PLAYING = 2;
    int STATUS_PAUSE = 3;
    private int STATUS_COMPLETED = 4;
    /**
     * Starts at IDLE so the first playVideo always sets the URL up.
     */
    private int status = STATUS_IDLE;
	private Context mContext;
	private Activity activity;
	private FeedBean mFeedBean;
	private FeedListItemContract.Presenter mPresenter;
	private FeedsEngine feedsEngine;
	/**
	 * 为原创和转发提供显示布局
	 *
	 * @param context
	 */
	public FeedListItemView(Context context, List<FeedBean> list, int pageType,
                            String currentStatistics) {
		super(context);
		// The list is held, not copied, so removals made here are seen by the caller.
		mList = list;
		mPageType = pageType;
		this.currentStatistics = currentStatistics;

		// Flags and list are stored before init so they are in place before any bind.
		init(context);

	}

	/**
	 * Same as the full constructor with no statistics label.
	 */
	public FeedListItemView(Context context, List<FeedBean> list, int pageType) {
		this(context, list, pageType, null);
	}

	/**
	 * Layout-inflated path: mList stays null and mPageType stays 0, so every flag reads as unset
	 * until setPageType is called.
	 */
	public FeedListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * The context is cast to Activity, so the view must be built with an Activity context or a
	 * ClassCastException is thrown.
	 */
	private void init(Context context) {
		mContext = context;
		activity = (Activity) context;
		// The result is not kept; mPresenter is set only when the presenter calls setPresenter
		// back, which has to happen inside its constructor because start() runs on the next lines.
		new FeedListItemPresenter(this);
		feedsEngine = BeanFactory.getFactory().getInstance(FeedsEngine.class);
		// Runs before showFeedItemNormalUi, so every child view field is still null while start()
		// executes.
		mPresenter.start();
		showFeedItemNormalUi();
	}

	@Override
	public void setPresenter(FeedListItemContract.Presenter presenter) {
		this.mPresenter = presenter;
	}


	@Override
	public void initView() {
	}

	@Override
	public void initData() {
	}

	/**
	 * Handles the bottom menu by label; each action works on mFeedBean as it was bound when the
	 * menu opened.
	 */
	private BottomMenuPopupWindowHelper.OnBottomMenuClickListener onBottomMenuClickListener = new BottomMenuPopupWindowHelper.OnBottomMenuClickListener() {
		@Override
		public void onClick(int position, String menu) {
			switch (menu) {
				case MENU_SET_TOP:
					// On success the settop listener is told before the toast; server return codes
					// and network errors are handed to CodeReturn.
					CircleHttpApi.setTopFeed(mFeedBean.getFeed_id(), new HttpSuccessResult<FeedSetTopResult>() {
						@Override
						public void onSuccessResult(FeedSetTopResult feedSetTopResult) {
							if (onSettopListener != null) {
								onSettopListener.onSettop();
							}
							PikApplication.getInstance().toast(mContext.getString(R.string.toast_settop_success));
						}

						@Override
						public void onReturnCode(int code) {
							CodeReturn.setReturnCode(code);
						}

						@Override
						public void onHttpError(Throwable ex, boolean onNetWorkException) {
							CodeReturn.setOnToastError();
						}
					});
					break;
				case MENU_CANCEL_SET_TOP:
					// Unpinning is sent as an HTTP DELETE with the token added to the URL and the
					// feed id as a parameter; every error gives the same failure toast.
					HttpRequestCall.delete().url(HttpTokenHelper.addTokenParam("http://api.example/feeds/top"))
							.addParam("feedId", mFeedBean.getFeed_id()).build().execute(new HttpCommonCallBack<FeedSetTopResult>() {
						@Override
						public void onResponse(FeedSetTopResult response) {
							if (onSettopListener != null) {
								onSettopListener.onCancelSettop();
							}
							PikApplication.getInstance().toast(mContext.getString(R.string.toast_cancel_settop_success));
						}

						@Override
						public void onError(Exception e) {
							PikApplication.getInstance().toast(mContext.getString(R.string.toast_cancel_settop_failed));

						}
					});
					break;

				case MENU_COLLECT:
				case MENU_CANCEL_COLLECT:
					// A guest is sent to login and nothing is requested.
					if (!UserInfoData.getIsLogin()) {
						LoginActivity.startLoginActivity(mContext);
						return;
					}
					// The current is_fav is passed so the helper knows which way to toggle; on
					// success the flag is flipped (e.g. false to true), the bean is dropped from
					// mList, and the new value is posted.
					FeedOperationHelper.collectFeed(mFeedBean.getFeed_id(), mFeedBean.isIs_fav(), new OnFeedOperationCallBack() {
						@Override
						public void onSuccess() {
							boolean isCollect = !mFeedBean.isIs_fav();
							mFeedBean.setIs_fav(isCollect);
							mList.remove(mFeedBean);
							FeedCollectNotify notify = new FeedCollectNotify(mFeedBean.getFeed_id(), isCollect);
							EventBus.getDefault().post(notify);
						}

						@Override
						public void onFail() {

						}
					});
					break;
				case MENU_DELETE:
					// Nothing is deleted unless the dialog's positive button is pressed.
					NormalDialog dialog = new NormalDialog(activity, "", "确定要删除这个作品吗？", PikApplication.getInstance().getString(R.string.pickerview_submit), PikApplication.getInstance().getString(R.string.pickerview_cancel));
					dialog.setListener(new NormalDialog.OnNormalDialogClickListener() {
						@Override
						public void onPositive() {
							feedsEngine.deleteFeed(mFeedBean.getFeed_id(), new HttpCommonCallBack<String>() {

								@Override
								public void onResponse(String s) {

									PikApplication.getInstance().toast(PikApplication.getInstance().getString(R.string.toast_delete_feed_success));
									// The bean is removed from the shared list before the notice
									// is posted, so list owners reacting to the event see the list
									// already shortened.
									mList.remove(mFeedBean);
									DeleteFeedNotify notify = new DeleteFeedNotify(mFeedBean.getFeed_id(), true);
									EventBus.getDefault().post(notify);
								}

								@Override
								public void onError(Exception e) {
									// Failures only print a stack trace; no toast and the list is
									// unchanged.
									e.printStackTrace();
								}
							});
						}

						@Override
						public void onNegative() {

						}
					});
					dialog.show();
					break;
				case MENU_REPORT:
					// Report needs only the feed id; no login check is made here.
					FeedOperationHelper.reportFeed(mFeedBean.getFeed_id());
					break;
			}
		}
	};

	/**
	 * 转发的原作品存在时的显示
	 */
	private void forwardFeedHasFeedId(FeedBean feedBean) {

		// Shows the original author block, the original's title and its visit count, and hides the
		// deleted-original tip.
		rl_feed_delete.setVisibility(View.GONE);
		ll_original_author.setVisibility(View.VISIBLE);
		tv_video_title.setText(feedBean.getOriginal_feed().getSubject());
		if (mFeedBean.getOriginal_feed().getUser_info() != null) {
			// Avatar, role badge and nickname are set only when the original has user info;
			// otherwise whatever an earlier binding left is shown.
			iv_original_author.loadHeader(mFeedBean.getOriginal_feed().getUser_info().getAvatar().getMiddle());
			iv_original_author.setVipLevel(mFeedBean.getOriginal_feed().getUser_info().getRole_type());
			tv_original_author.setText(mFeedBean.getOriginal_feed().getUser_info().getNickname());
		}
		tv_visit_count.setText(feedBean.getOriginal_feed().getVisit_count() + "人看过");
//		判断是否显示重制按钮
		forwardFeedIsShowRemixButton(feedBean);
		iv_feed_item_share_sign.setVisibility(View.GONE);
		//判断点击作品跳转做那个界面后，返回后是否显示播放按钮
		showVideoPlayButton();
		// The video frame is shown here; whether the player itself appears is decided afterwards
		// by forwardFeedHasVideo or forwardFeedNotHasVideo.
		framelayout_video.setVisibility(View.VISIBLE);

	}

	/**
	 * 转发的原作品不存在时的显示
	 */
	private void forwardFeedNotHasFeedId() {
		// The original is gone: the deleted tip and share sign are shown and the video frame and
		// remix button are hidden, while share stays available.
		rl_feed_delete.setVisibility(View.VISIBLE);
		ll_original_author.setVisibility(View.GONE);
		iv_feed_item_share_sign.setVisibility(View.VISIBLE);
		iv_video_play.setVisibility(View.GONE);
		framelayout_video.setVisibility(View.GONE);
		ll_circle_layout_remake.setVisibility(View.GONE);
		ll_circle_layout_share.setVisibility(View.VISIBLE);
	}

	/**
	 * With isNeedNotifyVideo false the play button is hidden even when the video is not completed.
	 */
	private void forwardFeedHasVideo(boolean isNeedNotifyVideo) {
		rl_video_empty_tip.setVisibility(View.GONE);
		if (isNeedNotifyVideo) {
			showVideoPlayButton();
		} else {
			iv_video_play.setVisibility(View.GONE);
		}
		ll_circle_layout_share.setVisibility(View.VISIBLE);
		video_player_item.setVisibility(View.VISIBLE);
		rl_feed_video_cover.setVisibility(View.VISIBLE);
		iv_video_picture_preview.setVisibility(View.VISIBLE);
	}

	private void forwardFeedNotHasVideo() {
			/*原作品视频数据都有 但是此动态 video列表中视频为空*/
		rl_video_empty_tip.setVisibility(View.VISIBLE);
		iv_video_play.setVisibility(View.GONE);
		iv_video_picture_preview.setVisibility(View.VISIBLE);
		ll_circle_layout_remake.setVisibility(View.GONE);
		ll_circle_layout_share.setVisibility(View.GONE);
		video_player_item.setVisibility(View.INVISIBLE);
		iv_video_play.setVisibility(View.GONE);
		rl_feed_video_cover.setVisibility(View.GONE);
		iv_video_picture_preview.setVisibility(View.GONE);
	}


	/**
	 * 类型为原创或再制作时 改变界面
	 */
	private void showOriginalOrRemixFeed(FeedBean feedBean, boolean isNeedNotifyVideo) {

		// Original or remixed post: the original-author block is hidden and the feed's own subject
		// is used as the title, hidden when empty.
		ll_original_author.setVisibility(View.GONE);
		tv_original_video_title.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(feedBean.getSubject())) {
			tv_original_video_title.setText(feedBean.getSubject());
		} else {
			tv_original_video_title.setVisibility(View.GONE);
		}
		isShowRemixButton(feedBean);

		// With no video URL the row shows the empty tip and no play, preview, share or remix
		// controls.
		if (TextUtils.isEmpty(mFeedBean.getVideo())) {
			/*原作品视频数据都有 但是此动态 video列表中视频为空*/
			rl_video_empty_tip.setVisibility(View.VISIBLE);
			iv_video_play.setVisibility(View.GONE);
			iv_video_picture_preview.setVisibility(View.GONE);
			ll_circle_layout_remake.setVisibility(View.GONE);
			ll_circle_layout_share.setVisibility(View.GONE);
			video_player_item.setVisibility(View.INVISIBLE);
			rl_feed_video_cover.setVisibility(View.GONE);

			iv_video_picture_preview.setVisibility(View.GONE);

		} else {
			rl_video_empty_tip.setVisibility(View.GONE);
			if (isNeedNotifyVideo) {
				showVideoPlayButton();
			} else {
				iv_video_play.setVisibility(View.GONE);
			}
			iv_video_picture_preview.setVisibility(View.VISIBLE);
			ll_circle_layout_share.setVisibility(View.VISIBLE);
			// The visit count is written only when there is a video; otherwise the text from an
			// earlier binding stays.
			tv_visit_count.setText(feedBean.getVisit_count() + "人看过");
			video_player_item.setVisibility(View.VISIBLE);
			rl_feed_video_cover.setVisibility(View.VISIBLE);
		}
		iv_feed_item_share_sign.setVisibility(View.GONE);
		framelayout_video.setVisibility(View.VISIBLE);
		// Clears any deleted or placeholder state left over from a previous binding.
		rl_feed_delete.setVisibility(View.GONE);
		ll_feed_delete_my_collection.setVisibility(View.GONE);
		rl_circle_head_layout.setVisibility(View.VISIBLE);
		ll_circle_boottom_state_layout.setVisibility(View.VISIBLE);
	}


	/**
	 * The remix button needs both a non-empty anim_id and remix == 1 on the original, e.g. remix 0
	 * or an empty anim_id hides it.
	 */
	private void forwardFeedIsShowRemixButton(FeedBean data) {
		int remix = data.getOriginal_feed().getRemix();
		if (!TextUtils.isEmpty(data.getOriginal_feed().getAnim_id()) && remix == 1) {
			ll_circle_layout_remake.setVisibility(View.VISIBLE);
		} else {
			ll_circle_layout_remake.setVisibility(View.GONE);
		}
	}
	/**
	 * Same rule as for forwards, applied to the feed's own anim_id and remix.
	 */
	private void isShowRemixButton(FeedBean data) {
		int remix = data.getRemix();
		if (!TextUtils.isEmpty(data.getAnim_id()) && remix == 1) {
			ll_circle_layout_remake.setVisibility(View.VISIBLE);
		} else {
			ll_circle_layout_remake.setVisibility(View.GONE);
		}
	}
	/**
	 * 资料中收藏的作品已被删除
	 */
	private void showFeedItemDeleteInFeedsCollection() {
		// A collected feed that was deleted: only the placeholder with its cancel-collect button
		// stays; header, body, video and bottom bar are hidden.
		ll_feed_delete_my_collection.setVisibility(View.VISIBLE);
		ll_original_author.setVisibility(View.GONE);
		iv_video_play.setVisibility(View.GONE);
		framelayout_video.setVisibility(View.GONE);
		ll_circle_layout_remake.setVisibility(View.GONE);
		ll_circle_layout_share.setVisibility(View.GONE);
		tv_feed_text_content.setVisibility(View.GONE);
		tv_original_video_title.setVisibility(View.GONE);
		rl_circle_head_layout.setVisibility(View.GONE);
		ll_circle_boottom_state_layout.setVisibility(View.GONE);
	}
	@Override
	public void showFeedListItemUi(FeedBean feedBean, int position, boolean isNeedNotifyVideo) {
		mPosition = position;
		mFeedBean = feedBean;
		// Only when this flag is true are the player callbacks, play position and list mode set;
		// otherwise the listener from an earlier bind stays on the player.
		if (isNeedNotifyVideo) {
		initVideoView();
		video_player_item.setVideoPlayCallback(mVideoPlayCallback);
		video_player_item.setPlayPosition(position);
		video_player_item.setIsForList(true);
		// The callbacks capture this call's feedBean and position, and also read mFeedBean, which
		// a later bind may replace.
		video_player_item.setStandardVideoAllCallBack(new SampleListener() {
			@Override
			public void onPrepared(String url, Object... objects) {
				super.onPrepared(url, objects);
				// Once prepared the loading bar that onPreDraw turned on is hidden.
				video_player_item.setLoadingBarVisibility(View.GONE);
				status = STATUS_PLAYING;

				// Sound plays only on pages with TYPE_HAS_VOICE; every other page mutes the shared
				// player manager.
				if ((mPageType & TYPE_HAS_VOICE) == TYPE_HAS_VOICE) {
					PYKVideoManager.instance().setNeedMute(false);
				} else {
					PYKVideoManager.instance().setNeedMute(true);
				}
				video_player_item.setPlayState(StandardPYKVideoPlayer.PlayState.PLAY);
			}

			@Override
			public void onPlayError(String url, Object... objects) {
				super.onPlayError(url, objects);
				// Marks the error state; the next playVideo then calls setUp again instead of
				// resuming.
				status = STATUS_ERROR;
				PikApplication.getInstance().toast("无法播放该视频");
			}

			@Override
			public void onAutoComplete(String url, Object... objects) {
				super.onAutoComplete(url, objects);
				// Completion marks the bean, releases the shared media player and shows the replay
				// and share overlay without the play button.
				status = STATUS_COMPLETED;
				initVideoView();
				PYKVideoManager.instance().releaseMediaPlayer();
				mFeedBean.setVideoCompleted(true);
				rl_video_complete.setVisibility(View.VISIBLE);
				ll_video_complete_bg.setVisibility(View.VISIBLE);
				iv_video_play.setVisibility(View.GONE);
				// Reset so a replay can add to the visit count again.
				mFeedBean.setAddedHotValue(false);
			}

			@Override
			public void onClickBlank(String url, Object... objects) {
				super.onClickBlank(url, objects);
				// The current position is read before release so the full-screen page can continue
				// from it.
				int currentPosition = video_player_item.getCurrentPositionWhenPlaying();
				if (mFeedBean != null) {
					initVideoView();
					mFeedBean.setLastPlayIndex(currentPosition);
					video_player_item.release();
					if (mFeedBean.getType() == 1) {
						VideoPlayActivity.startVideoPlayActivity(activity, mFeedBean.getFeed_id(), "", mList, position);
					} else if (mFeedBean.getType() == 4) {
						VideoPlayActivity.startVideoPlayActivity(activity, mFeedBean.getFeed_id(), "", mList, position);
					} else if (mFeedBean.getType() == 2) {
						// Forwards open the player on original_id; types 1 and 4 use their own
						// feed id and any other type opens nothing.
						VideoPlayActivity.startVideoPlayActivity(activity, mFeedBean.getOriginal_id(), "", mList, position);
					}
				}
			}

			@Override
			public void isPauseState() {
				super.isPauseState();
				status = STATUS_PAUSE;
			}

			@Override
			public void onPlayOverThreeMinutes(int json, Object... objects) {

				int time = 0;
				if (mFeedBean.getType() == 1 || mFeedBean.getType() == 4) {
					if (!TextUtils.isEmpty(mFeedBean.getVideo())) {
						time = (int) mFeedBean.getVideo_runin_duration();
					}
				} else if (mFeedBean.getType() == 2) {
					if (mFeedBean.getOriginal_feed() != null && !TextUtils.isEmpty(mFeedBean.getOriginal_feed().getVideo())) {
						time = (int) mFeedBean.getOriginal_feed().getVideo_runin_duration();
					}
				}
				if (time != 0) {
					// Example: type 1, run-in 5000, json 8500, not counted yet and not a detail
					// page: the visit count goes from 12 to 13 on screen and in the bean,
					// addVideoHotValue is sent, and addedHotValue blocks repeats.
					if (json > (8000) && !mFeedBean.isAddedHotValue()) {
						// On the detail page nothing is counted or sent.
						if ((mPageType & TYPE_IS_DETAIL_PAGE) != TYPE_IS_DETAIL_PAGE) {
							if (feedBean.getType() == 2) {
								tv_visit_count.setText(String.valueOf(mFeedBean.getOriginal_feed().getVisit_count() + 1) + "人看过");
								mFeedBean.getOriginal_feed().setVisit_count(mFeedBean.getOriginal_feed().getVisit_count() + 1);
							} else if (mFeedBean.getType() == 1 || mFeedBean.getType() == 4) {
								tv_visit_count.setText(String.valueOf(mFeedBean.getVisit_count() + 1) + "人看过");
								mFeedBean.setVisit_count(mFeedBean.getVisit_count() + 1);
							}
							mPresenter.addVideoHotValue(mFeedBean.getFeed_id());
							mFeedBean.setAddedHotValue(true);
						}
					}
				} else {
					if (json > (3000) && !mFeedBean.isAddedHotValue()) {
						if ((mPageType & TYPE_IS_DETAIL_PAGE) != TYPE_IS_DETAIL_PAGE) {
							if (feedBean.getType() == 2) {
								tv_visit_count.setText(String.valueOf(feedBean.getOriginal_feed().getVisit_count() + 1) + "人看过");
								mFeedBean.getOriginal_feed().setVisit_count(mFeedBean.getOriginal_feed().getVisit_count() + 1);
							} else if (feedBean.getType() == 1 || feedBean.getType() == 4) {
								tv_visit_count.setText(String.valueOf(feedBean.getVisit_count() + 1) + "人看过");
								mFeedBean.setVisit_count(mFeedBean.getVisit_count() + 1);
							}
							mPresenter.addVideoHotValue(mFeedBean.getFeed_id());
							mFeedBean.setAddedHotValue(true);
						}
					}
                }
            }
        });
		}

		// Restores the replay overlay from the bean so a rebound row shows the finished state.
		if (mFeedBean.isVideoCompleted()) {
			ll_video_complete_bg.setVisibility(VISIBLE);
			rl_video_complete.setVisibility(VISIBLE);
		} else {
            ll_video_complete_bg.setVisibility(GONE);
            rl_video_complete.setVisibility(GONE);
        }

		text_name.setText(mFeedBean.getUser_info().getNickname());
		text_time.setText(mFeedBean.getPublish_time());

		// A missing avatar loads an empty URL so the header does not keep an earlier user's
		// picture.
		if (mFeedBean.getUser_info().getAvatar() != null) {
			String url_middle = mFeedBean.getUser_info().getAvatar().getMiddle();
			hv_header.loadHeader(url_middle);
		} else {
			hv_header.loadHeader("");
		}
		hv_header.setVipLevel(mFeedBean.getUser_info().getRole_type());
		MyImageLoaderHelper.Builder.create(mContext)
				.load(mFeedBean.getContent_cover())
				.placeHolder(R.mipmap.follow_loading_image)// 占位图
				.error(R.mipmap.follow_loading_image)
				.target(iv_video_picture_preview)
				.execute();

		// A duration of zero is still shown; only negative values hide the time label.
		if (feedBean.getVideo_duration() >= 0) {
			tv_video_time.setVisibility(View.VISIBLE);
			tv_video_time.setText(TimeUtils.getTimeShort(feedBean.getVideo_duration()));
		} else {
			tv_video_time.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(feedBean.getActivity_title())) {
			// The activity title is shown between hash marks, e.g. "# Spring #".
			tv_feed_activity_title.setText("# " + feedBean.getActivity_title() + " #");
			tv_feed_activity_title.setVisibility(View.VISIBLE);
		} else {
			tv_feed_activity_title.setVisibility(View.GONE);
		}
		// Trimmed before the check, so content made only of spaces hides the body.
		if (!TextUtils.isEmpty(feedBean.getContent().trim())) {
			// Cleared before setAtNameText so spans from an earlier binding are not kept.
			tv_feed_text_content.setText("");
			tv_feed_text_content.setVisibility(View.VISIBLE);
			tv_feed_text_content.setAtNameText(feedBean.getContent(), feedBean.getAt_list(), new ParseTextSpannableHelper.OnNameClickListener() {
				@Override
				public void onNameClick(AtNameTag uNickNameTag) {
					// Tapping an @name opens that user's profile by uid.
					PersonHomePageActivity.startPersonHomePageActivity(mContext, uNickNameTag.getUid());
					StatisticsHelper.statistics(currentStatistics, "点击", "@用户");
				}
			});
		} else {
			tv_feed_text_content.setText("");
			tv_feed_text_content.setVisibility(View.GONE);
		}
		// Types other than 1, 2 and 4 skip both branches and keep the layout from an earlier
		// binding.
		if (feedBean.getType() == 2) {
			if (feedBean.is_deleted()) {
				showFeedItemDeleteInFeedsCollection();
			} else {
				// A forward whose original is null or has an empty feed_id is shown with the
				// deleted-original tip.
				if (feedBean.getOriginal_feed() == null || TextUtils.isEmpty(feedBean.getOriginal_feed().getFeed_id())) {
					forwardFeedNotHasFeedId();
				} else {
					forwardFeedHasFeedId(mFeedBean);
					// With the original present, a video URL chooses between player and empty tip;
					// forwardFeedHasFeedId has already shown the frame.
					if (TextUtils.isEmpty(mFeedBean.getOriginal_feed().getVideo())) {
						forwardFeedNotHasVideo();
					} else {
						forwardFeedHasVideo(isNeedNotifyVideo);
					}
				}
				// Forwards never show the original-post title line; their title sits in the
				// original block.
				tv_original_video_title.setVisibility(View.GONE);
				ll_feed_delete_my_collection.setVisibility(View.GONE);
				rl_circle_head_layout.setVisibility(View.VISIBLE);
				ll_circle_boottom_state_layout.setVisibility(View.VISIBLE);
			}
		} else if (feedBean.getType() == 1 || feedBean.getType() == 4) {
			if (feedBean.is_deleted()) {
				showFeedItemDeleteInFeedsCollection();
			} else {
				showOriginalOrRemixFeed(mFeedBean, isNeedNotifyVideo);
			}
		}

		if (feedBean.isIs_like()) {
			iv_circle_image_like.setImageResource(R.mipmap.follow_like_down);
		} else {
			iv_circle_image_like.setImageResource(R.mipmap.follow_like);
		}
		// Zero counts show a word label instead of a number.
		if (feedBean.getLike_count() == 0) {
			tv_circle_text_like.setText("赞");
		} else {
			tv_circle_text_like.setText(UnitFormater.likeNumFormat(feedBean.getLike_count()));
		}
		if (feedBean.getComment_count() == 0) {
			tv_circle_text_comment.setText("评论");
		} else {
			tv_circle_text_comment.setText(UnitFormater.commonNumFormat(feedBean.getComment_count()));
		}
		// The share label sums forwards and shares, e.g. 3 forwards + 2 shares shows 5; the word
		// label appears only when both are 0.
		if (feedBean.getForward_count() == 0 && feedBean.getShare_count() == 0) {
			tv_feed_share_count.setText("分享");
		} else {
			tv_feed_share_count.setText(UnitFormater.commonNumFormat(feedBean.getForward_count() + feedBean.getShare_count()));
		}
        if (mFeedBean.isTop()) {
            ll_top_state.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the pin badge's space so the header does not shift.
            ll_top_state.setVisibility(View.INVISIBLE);
        }

		if ((mPageType & TYPE_HAS_MORE_BUTTON) == TYPE_HAS_MORE_BUTTON) {
			ll_circle_layout_function.setVisibility(View.VISIBLE);
		} else {
			ll_circle_layout_function.setVisibility(View.GONE);
		}
		// Without the comment flag both the comment and more buttons are hidden, even if
		// TYPE_HAS_MORE_BUTTON is set.
		if ((mPageType & TYPE_HAS_COMMENT_BUTTON) != TYPE_HAS_COMMENT_BUTTON) {
			hideCommentButtonLayout();
			ll_circle_layout_function.setVisibility(View.GONE);
		}

		// Detail pages paint the item, header and bottom bar white.
		if ((mPageType & TYPE_IS_DETAIL_PAGE) == TYPE_IS_DETAIL_PAGE) {
			ll_feed_list_item_view.setBackgroundColor(getResources().getColor(R.color.white));
			ll_circle_boottom_state_layout.setBackgroundColor(getResources().getColor(R.color.white));
			rl_circle_head_layout.setBackgroundColor(getResources().getColor(R.color.white));
		}
		// A new listener is added on each bind; each measures only once, through its own
		// hasMeasure, and returns true so the draw continues.
		framelayout_video.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			private boolean hasMeasure;

			@Override
			public boolean onPreDraw() {
				if (!hasMeasure) {
					// 按16:9设置视频区域高度
					int height = framelayout_video.getWidth();
					// Example: width 1080 gives 1080 / 16 × 9 + 1 = 608.5, cast to 608.
					videoPlayer_height = (int) (height / 16f * 9 + 1);

					framelayout_video.getLayoutParams().height = videoPlayer_height;
					framelayout_video.setLayoutParams(framelayout_video.getLayoutParams());
					hasMeasure = true;
					// The loading bar shown here stays until onPrepared hides it.
					video_player_item.setLoadingBarVisibility(View.VISIBLE);
				}
				return true;
			}
		});
		// Listeners are reset on each bind; they all route to onClick, which reads mFeedBean at
		// click time.
		ll_circle_layout_share.setOnClickListener(this);
		ll_circle_layout_like.setOnClickListener(this);
		ll_circle_layout_remake.setOnClickListener(this);
		iv_video_play.setOnClickListener(this);
		relative_head.setOnClickListener(this);
		ll_circle_layout_function.setOnClickListener(this);
		ll_original_author_item.setOnClickListener(this);
		tv_feed_text_content.setOnClickListener(this);
		ll_circle_layout_comment.setOnClickListener(this);
		ll_feed_list_item_view.setOnClickListener(this);
		ll_original_feed_video.setOnClickListener(this);
		tv_original_video_title.setOnClickListener(this);
		btn_cancel_collect.setOnClickListener(this);
		tv_feed_activity_title.setOnClickListener(this);
		ll_video_load_again.setOnClickListener(this);
		ll_video_share.setOnClickListener(this);

	}
	@Override
	public void showAddLikeUi() {
		// On the detail page the new state (the inverse of the current flag) is posted so other
		// screens can update.
		if ((mPageType & TYPE_IS_DETAIL_PAGE) == TYPE_IS_DETAIL_PAGE) {
			FeedLikeNotify notify = new FeedLikeNotify(mFeedBean.getFeed_id(), !mFeedBean.isIs_like());
			EventBus.getDefault().post(notify);
		}

		mFeedBean.setIs_like(!mFeedBean.isIs_like());
		if (mFeedBean.isIs_like()) {
			tv_circle_text_like.setText(UnitFormater.likeNumFormat(mFeedBean.getLike_count() + 1));
			mFeedBean.setLike_count(mFeedBean.getLike_count() + 1);
			iv_circle_image_like.setImageResource(R.mipmap.follow_like_down);
		} else {
			// Example: unliking a feed with 1 like gives 0, so the label falls back to the word
			// and the count is stored as 0.
			if ((mFeedBean.getLike_count() - 1) != 0) {
				tv_circle_text_like.setText(UnitFormater.likeNumFormat(mFeedBean.getLike_count() - 1));
			} else {
				tv_circle_text_like.setText("赞");
			}
			mFeedBean.setLike_count(mFeedBean.getLike_count() - 1);
			iv_circle_image_like.setImageResource(R.mipmap.follow_like);
		}
	}

	@Override
	public void AddLikeError(Exception e) {
		if (e instanceof HttpException) {
			HttpException httpException = (HttpException) e;
			if (httpException.getHttpCode() != 230101) {
				PikApplication.getInstance().toast(getResources().getString(R.string.toast_like_feed_failed));
			}
		}
	}

	/**
	 * Listens for screen on and off through the view's context; each register must be paired with
	 * unregisterScreenActionReceiver, since unregistering a receiver that is not registered throws
	 * IllegalArgumentException.
	 */
	private void registerScreenActionReceiver() {
		/*注册屏幕接收器监听屏幕状态*/
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		mContext.registerReceiver(receiver, filter);
	}

	private void unRegisterScreenActionReceiver() {
		/*注销屏幕接收器*/
		mContext.unregisterReceiver(receiver);
	}

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Screen off pauses the player; screen on does nothing.
			if (action.equals(Intent.ACTION_SCREEN_OFF)) {
				video_player_item.onVideoPause();
			} else if (action.equals(Intent.ACTION_SCREEN_ON)) {
			}
		}
	};


	/**
	 * 点击之后进入个人中心界面 点击作品进入视频界面 点击分享界面
	 */
	@Override
	public void onClick(View v) {
		// Clicks before the first bind are ignored.
		if (mFeedBean == null) {
			return;
		}
		switch (v.getId()) {
			case R.id.circle_layout_share:
				CommonUtil.shareFeedVideo(mFeedBean, mContext);
				break;
			case R.id.circle_layout_like:
				// Liking needs login; the presenter does the request and answers through
				// showAddLikeUi or AddLikeError.
				if (!UserInfoData.getIsLogin()) {
					LoginActivity.startLoginActivity(mContext);
				} else {
					mPresenter.addLike(mFeedBean);
				}
				break;
			case R.id.circle_layout_remake:

                // Asks the server with the original's id for forwards and the feed's own id
                // otherwise, and starts the remake flow only when that call succeeds.
                feedsEngine.isRemix(mFeedBean.getType() == 2 ? mFeedBean.getOriginal_feed().getFeed_id() : mFeedBean
                                .getFeed_id(),
                        new HttpCommonCallBack<String>() {
                            @Override
                            public void onResponse(String response) {
                                if (mFeedBean.getType() == 2) {
                                    FeedBean originFeed = mFeedBean.getOriginal_feed();
                                    String anim = originFeed.getAnim_id();
                                    // Without an activity the plain remake flow starts; with one
                                    // the activity-specific flow gets the activity id and title.
                                    if (TextUtils.isEmpty(originFeed.getActivity())) {
                                        StartAnimationHelper.startRemakeAnimation(mContext, true, originFeed
                                                .getFeed_id(), anim, originFeed.getActivity());
                                    } else {
                                        StartAnimationHelper.startRemakeAnimationActivity(mContext, originFeed
                                                .getActivity(), originFeed.getActivity_id(), originFeed
                                                .getActivity_title(), true, originFeed.getFeed_id(), anim);
                                    }
                                } else if (mFeedBean.getType() == 1 || mFeedBean.getType() == 4) {
                                    String anim = mFeedBean.getAnim_id();
                                    if (TextUtils.isEmpty(mFeedBean.getActivity())) {
                                        StartAnimationHelper.startRemakeAnimation(mContext, true, mFeedBean
                                                .getFeed_id(), anim, mFeedBean.getActivity());
                                    } else {
                                        StartAnimationHelper.startRemakeAnimationActivity(mContext, mFeedBean
                                                .getActivity(), mFeedBean.getActivity_id(), mFeedBean.getActivity_title
                                                (), true, mFeedBean.getFeed_id(), anim);
                                    }
                                }
                            }

                            @Override
                            public void onError(Exception e) {

                                if (e instanceof HttpException) {
                                    HttpException httpException = (HttpException) e;
                                    if (httpException.getHttpCode() == 230102) {
                                    }
                                }
                            }
                        });
    break;
    case R.id.iv_video_play:
    // Quick repeat taps are ignored; play does not start here, the listener decides.
    if (CommonUtil.fastClick()) {
        break;
        }
        if (onPlayerStateChangeListener != null) {
        onPlayerStateChangeListener.onPlay(this);
        }
        break;
    case R.id.relative_head:
        // Without TYPE_HEAD_CLICKABLE a tap on the header does nothing.
        if ((mPageType & TYPE_HEAD_CLICKABLE) != TYPE_HEAD_CLICKABLE) {
        break;
        }
        String list_gid = mFeedBean.getUser_info().getGid();
        PersonHomePageActivity.startPersonHomePageActivity(mContext, list_gid);
        break;
        case R.id.circle_layout_function:
        // Built in a fixed order: pin or unpin, collect or cancel, report, delete. Example: the
        // user's own type 1 post, not collected, with a settop listener and TYPE_HAS_DELETE_BUTTON
        // gives [置顶, 收藏, 删除].
        List<String> menus = new ArrayList<>();
        if (onSettopListener != null) {
            if (mFeedBean.isTop()) {
                menus.add(MENU_CANCEL_SET_TOP);
            } else {
                menus.add(MENU_SET_TOP);
            }
        }
        if ((mPageType & TYPE_COLLECTION_DISABLE) != TYPE_COLLECTION_DISABLE) {
            // Collect options are offered only for types 1 and 4, never for forwards.
            if (mFeedBean.getType() == 1 || mFeedBean.getType() == 4) {
                if (mFeedBean.isIs_fav()) {
                    menus.add(MENU_CANCEL_COLLECT);
                } else {
                    menus.add(MENU_COLLECT);
                }
            }
        }
        if (UserInfoData.getBaseInfo() != null) {
            // Report appears only for other users' posts, and only when base info is loaded.
            if (!mFeedBean.getUser_info().getGid().equals(UserInfoData.getCurrentUid())) {
                menus.add(MENU_REPORT);
            }
        }
        if ((mPageType & TYPE_HAS_DELETE_BUTTON) == TYPE_HAS_DELETE_BUTTON) {
            if (UserInfoData.getBaseInfo() != null) {
                if (mFeedBean.getUser_info().getGid().equals(UserInfoData.getCurrentUid())) {
                    menus.add(MENU_DELETE);
                }
            }
        }
        BottomMenuPopupWindowHelper.showPopMenu(mContext, menus, onBottomMenuClickListener);
        break;

        case R.id.ll_original_feed_video:
        case R.id.tv_original_video_title:
        if (mFeedBean != null) {
            //释放播放器
            int currentPosition = video_player_item.getCurrentPositionWhenPlaying();
            initVideoView();
            mFeedBean.setLastPlayIndex(currentPosition);
            video_player_item.release();
        }
        if (mFeedBean.getType() == 1) {
        VideoPlayActivity.startVideoPlayActivity(mContext, mFeedBean.getFeed_id());
        } else if (mFeedBean.getType() == 4) {
        VideoPlayActivity.startVideoPlayActivity(mContext, mFeedBean.getFeed_id());
        } else if (mFeedBean.getType() == 2) {
        VideoPlayActivity.startVideoPlayActivity(mContext, mFeedBean.getOriginal_id());
        }
        // The statistics event is sent even when the type matches no branch.
        StatisticsHelper.statistics(currentStatistics, "事件", "动画标题");
        break;
        case R.id.ll_original_author_item:
        PersonHomePageActivity.startPersonHomePageActivity(mContext, mFeedBean.getOriginal_feed().getUid());
        StatisticsHelper.statistics(currentStatistics, "点击", "原作者");
        break;
        case R.id.tv_feed_text_content:
        case R.id.ll_feed_list_item_view:
        // On the detail page body taps do nothing so the page does not open itself again.
        if ((mPageType & TYPE_IS_DETAIL_PAGE) == TYPE_IS_DETAIL_PAGE) {
        break;
        }
        if (mFeedBean.getType() == 2) {
        FeedForwardDetailActivity.startFeedForwardDetailActivity(mContext, mFeedBean.getFeed_id());
        } else if (mFeedBean.getType() == 1 || mFeedBean.getType() == 4) {
        VideoPlayActivity.startVideoPlayActivity(mContext, mFeedBean.getFeed_id());
        }
        break;
        case R.id.circle_layout_comment:
        // Comments open the same page as a body tap, but this happens on detail pages too.
        if (mFeedBean.getType() == 2) {
        FeedForwardDetailActivity.startFeedForwardDetailActivity(mContext, mFeedBean.getFeed_id());
        } else if (mFeedBean.getType() == 1 || mFeedBean.getType() == 4) {
        VideoPlayActivity.startVideoPlayActivity(mContext, mFeedBean.getFeed_id());
        }
        break;
        case R.id.btn_cancel_collect:
        // The cancel button in the deleted placeholder removes the bean from mList and posts the
        // toggled favourite value.
        FeedOperationHelper.collectFeed(mFeedBean.getFeed_id(), mFeedBean.isIs_fav(), new OnFeedOperationCallBack() {
        @Override
        public void onSuccess() {
            boolean isCollect = !mFeedBean.isIs_fav();
            mList.remove(mFeedBean);
            FeedCollectNotify notify = new FeedCollectNotify(mFeedBean.getFeed_id(), isCollect);
            EventBus.getDefault().post(notify);
        }

        @Override
        public void onFail() {

        }
    });


    break;
    case R.id.ll_video_load_again:
        // Replay hides the completed overlay and asks the listener to play, again skipping quick
        // repeat taps.
        if (!CommonUtil.fastClick()) {
            rl_video_complete.setVisibility(GONE);
            ll_video_complete_bg.setVisibility(View.GONE);
            if (onPlayerStateChangeListener != null) {
                onPlayerStateChangeListener.onPlay(this);
            }
        }

        break;
    case R.id.ll_video_share:
        CommonUtil.shareFeedVideo(mFeedBean, mContext);
        break;
    case R.id.tv_feed_activity_title:
        // Opens the activity page by the feed's activity_id.
        FeedPicAndTextActivity.startFeedPicAndTextActivity(mContext, mFeedBean.getActivity_id());
        break;

        default:
        break;
        }
        }


    /**
     * Forwards the player's full-screen switch to the listener with this row; the isFullScreen
     * value is not passed on.
     */
    private StandardPYKVideoPlayer.VideoPlayCallbackImpl mVideoPlayCallback = new StandardPYKVideoPlayer.VideoPlayCallbackImpl() {

        @Override
        public void onSwitchPageType(boolean isFullScreen) {
            if (onPlayerStateChangeListener != null) {
                onPlayerStateChangeListener.onScreenFull(FeedListItemView.this);
            }
        }

    };


    /**
	 * 初始化播放器控件
	 */
	public void initVideoView() {


		// Shows cover, preview and play button again only when the feed (or, for forwards, its
		// original) has a video URL; rows without one are left as they are.
		if (mFeedBean.getType() == 2) {
			if (mFeedBean.getOriginal_feed() != null) {
				if (!TextUtils.isEmpty(mFeedBean.getOriginal_feed().getVideo())) {
					rl_feed_video_cover.setVisibility(View.VISIBLE);
					showVideoPlayButton();
					iv_video_picture_preview.setVisibility(View.VISIBLE);
				}
			}
		} else if (mFeedBean.getType() == 1 || mFeedBean.getType() == 4) {
			if (!TextUtils.isEmpty(mFeedBean.getVideo())) {
				rl_feed_video_cover.setVisibility(View.VISIBLE);
				showVideoPlayButton();
				iv_video_picture_preview.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * 视频未播放完时显示播放按钮
	 */
	private void showVideoPlayButton() {
		// The play button is hidden after playback completed so the replay overlay is the only
		// control.
		boolean isVideoCompleted = mFeedBean.isVideoCompleted();
		if (isVideoCompleted) {
			iv_video_play.setVisibility(View.GONE);
		} else {
			iv_video_play.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hides cover, preview and play button so the player surface shows through.
	 */
	public void hideInitVideoView() {
		rl_feed_video_cover.setVisibility(View.GONE);
		iv_video_play.setVisibility(View.GONE);
		iv_video_picture_preview.setVisibility(View.GONE);
	}

	/**
	 * 获取视频播放器
	 */

	public StandardPYKVideoPlayer getSuperVideoPlayer() {
		return video_player_item;
	}

	/**
	 * 获取点赞按钮
	 */
	public ImageView getLikeButton() {
		return iv_circle_image_like;
	}

	/**
	 * Takes effect on the next showFeedListItemUi; flags already applied stay.
	 */
	public void setPageType(int pageType) {
		mPageType = pageType;
	}


	// 播放视频，先隐藏预览图

	public void playVideo() {
		// The URL and run-in length come from the feed for types 1 and 4 and from the original for
		// forwards; the cover is hidden only when a URL exists.
		rl_video_complete.setVisibility(View.GONE);
		String url = "";
		int time = 0;
		if (mFeedBean.getType() == 1 || mFeedBean.getType() == 4) {
			if (!TextUtils.isEmpty(mFeedBean.getVideo())) {
				hideInitVideoView();
				time = (int) mFeedBean.getVideo_runin_duration();
				url = mFeedBean.getVideo();
			}
		} else if (mFeedBean.getType() == 2) {
			if (mFeedBean.getOriginal_feed() != null) {
				if (!TextUtils.isEmpty(mFeedBean.getOriginal_feed().getVideo())) {
					url = mFeedBean.getOriginal_feed().getVideo();
					time = (int) mFeedBean.getOriginal_feed().getVideo_runin_duration();
					hideInitVideoView();
				}
			}
		}
		// Cleared even when no URL is found, so showVideoPlayButton will show the button again.
		mFeedBean.setVideoCompleted(false);
		LogUtil.i("TestLei", "片头长度--->" + time + "---Position--->" + mPosition);
		if (!TextUtils.isEmpty(url)) {

			// Seeks to the larger of the saved position and the run-in, e.g. saved 12000 with
			// run-in 3000 starts at 12000, saved 0 starts at 3000.
			if (mFeedBean.getLastPlayIndex() > time) {
				video_player_item.setSeekOnStart(mFeedBean.getLastPlayIndex());
			} else {
				video_player_item.setSeekOnStart(time);
			}

			// After completion or pause the URL is not set again; startPlayLogic resumes the
			// existing setup.
			if (status == STATUS_COMPLETED) {
				video_player_item.setLoadingBarVisibility(View.VISIBLE);
				resumePlay();
			} else if (status == STATUS_PAUSE) {
				video_player_item.setLoadingBarVisibility(View.VISIBLE);
				resumePlay();
			} else {
				video_player_item.setUp(url, false, "");
				video_player_item.startPlayLogic();
			}
			// Set as soon as playback is requested; onPrepared, onPlayError and the pause callback
			// may change it later.
			status = STATUS_PLAYING;
		}

	}

	/**
	 * Starts playback before hiding the cover, so the preview stays until the player is asked to
	 * start.
	 */
	private void resumePlay() {
		video_player_item.startPlayLogic();
		hideInitVideoView();

	}

	public void releaseVideo() {
		// Saves the position to the bean, pauses and releases the player, and returns to IDLE so
		// the next playVideo sets the URL up again; with no bean bound nothing happens.
		if (mFeedBean != null) {
			initVideoView();
			mFeedBean.setLastPlayIndex(video_player_item.getCurrentPositionWhenPlaying());
			video_player_item.onVideoPause();
			video_player_item.release();
			status = STATUS_IDLE;
		}

	}

	public void hideCommentButtonLayout() {
		ll_circle_layout_comment.setVisibility(View.GONE);
	}

	public FeedBean getFeedBean() {
		return mFeedBean;
	}

	public void setOnPlayerStateChangeListener(OnPlayerStateChangeListener listener) {
		onPlayerStateChangeListener = listener;
	}


	/**
	 * onPlay comes from the play and replay buttons and onScreenFull from the player's full-screen
	 * switch.
	 */
	public interface OnPlayerStateChangeListener {

		void onPlay(FeedListItemView v);

		void goOnPlay(FeedListItemView v);

		void onStop(FeedListItemView v);

		void onPause(FeedListItemView v);

		void onScreenFull(FeedListItemView v);
	}

    public interface OnSettopListener {
        void onSettop();

        void onCancelSettop();
    }

	/**
	 * Registering a listener turns on the pin and unpin entries in the more menu.
	 */
	public void OnSettopListener(OnSettopListener listener) {
		onSettopListener = listener;
	}

	public void setCurrentStatistics(String currentStatistics) {
		this.currentStatistics = currentStatistics;
	}


	private void showFeedItemNormalUi() {
		// Inflates the layout with this view as parent and caches the children; it has to run
		// before any bind, since every method reads these fields.
		inflate(mContext, R.layout.item_feed_list_view, this);
		tv_feed_text_content = (SpannableTextView) findViewById(R.id.tv_feed_text_content);
		video_player_item = (StandardPYKVideoPlayer) findViewById(R.id.superVideoPlayer);
		// A transparent player background lets the cover image show beneath it.
		video_player_item.setBackgroundColor(getResources().getColor(R.color.transparent));
		ll_original_author = (LinearLayout) findViewById(R.id.ll_original_author);
		ll_original_author_item = (LinearLayout) findViewById(R.id.ll_original_author_item);
		ll_original_feed_video = (LinearLayout) findViewById(R.id.ll_original_feed_video);
		tv_video_title = (TextView) findViewById(R.id.tv_video_title);
		tv_original_video_title = (TextView) findViewById(R.id.tv_original_video_title);
		iv_original_author = (HeaderView) findViewById(R.id.iv_original_author);
		tv_original_author = (TextView) findViewById(R.id.tv_original_author);

		iv_circle_image_like = (ImageView) findViewById(R.id.circle_image_like);
		tv_circle_text_like = (TextView) findViewById(R.id.circle_text_like);
		tv_circle_text_comment = (TextView) findViewById(R.id.circle_text_comment);
		tv_feed_share_count = (TextView) findViewById(R.id.tv_feed_share_count);
		ll_circle_layout_comment = (LinearLayout) findViewById(R.id.circle_layout_comment);
		ll_circle_layout_share = (LinearLayout) findViewById(R.id.circle_layout_share);
		ll_circle_layout_remake = (LinearLayout) findViewById(R.id.circle_layout_remake);
		ll_circle_layout_function = (LinearLayout) findViewById(R.id.circle_layout_function);
		ll_circle_layout_like = (LinearLayout) findViewById(R.id.circle_layout_like);
		rl_feed_delete = (RelativeLayout) findViewById(R.id.rl_feed_delete);
		rl_video_empty_tip = (RelativeLayout) findViewById(R.id.rl_video_empty_tip);
		iv_feed_item_share_sign = (ImageView) findViewById(R.id.iv_feed_item_share_sign);
		hv_header = (HeaderView) findViewById(R.id.hv_header);
		text_name = (TextView) findViewById(R.id.circle_text_username);
		text_time = (TextView) findViewById(R.id.circle_text_time);
		ll_top_state = (LinearLayout) findViewById(R.id.ll_top_state);

		iv_video_picture_preview = (ImageView) findViewById(R.id.iv_video_picture_preview);
		iv_video_play = (ImageView) findViewById(R.id.iv_video_play);
		relative_head = (RelativeLayout) findViewById(R.id.relative_head);
		tv_visit_count = (TextView) findViewById(R.id.tv_visit_count);
		tv_video_time = (TextView) findViewById(R.id.tv_video_time);
		rl_feed_video_cover = (RelativeLayout) findViewById(R.id.rl_feed_video_cover);
		framelayout_video = (FrameLayout) findViewById(R.id.framelayout_video);
		ll_feed_list_item_view = (LinearLayout) findViewById(R.id.ll_feed_list_item_view);
		ll_circle_boottom_state_layout = (LinearLayout) findViewById(R.id.ll_circle_boottom_state_layout);
		rl_circle_head_layout = (RelativeLayout) findViewById(R.id.rl_circle_head_layout);
		ll_feed_delete_my_collection = (LinearLayout) findViewById(R.id.ll_feed_delete_my_collection);
		btn_cancel_collect = (Button) findViewById(R.id.btn_cancel_collect);
		rl_video_complete = (RelativeLayout) findViewById(R.id.rl_video_complete);
		tv_feed_activity_title = (TextView) findViewById(R.id.tv_feed_activity_title);
		iv_video_load_again = (ImageView) findViewById(R.id.iv_video_load_again);
		iv_video_share = (ImageView) findViewById(R.id.iv_video_share);
		ll_video_complete_bg = findViewById(R.id.ll_video_complete_bg);
		ll_video_load_again = (LinearLayout) findViewById(R.id.ll_video_load_again);
		ll_video_share = (LinearLayout) findViewById(R.id.ll_video_share);


	}
}
