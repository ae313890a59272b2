/*
 * Shows a popup below a video player with one of three kinds of content, chosen by showType: a
 * grid of GIF entries, a long comic strip image, or a paged list of remakes loaded from the
 * server. The constructor stores its inputs and calls setUpView. That method inflates the matching
 * layout, wires its close button and starts any image load or first network request. It then
 * creates a PopupWindow whose height is the screen height minus videoHeight. openPopWindow shows
 * it just under the video, and dismissPopWindow hides it and releases the adapters, the remake
 * list and feedBean.
 */
package com.zendatia.app.videoplay.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.google.gson.reflect.TypeToken;
import com.zendatia.app.R;
import com.zendatia.app.application.topic.adapter.RemakePageAdapter;
import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.engine.FeedsEngine;
import com.zendatia.app.http.callback.HttpCommonCallBack;
import com.zendatia.app.pickerview.lib.ScreenInfo;
import com.zendatia.app.umeng.utils.ShareContentUtil;
import com.zendatia.app.util.BeanFactory;
import com.zendatia.app.util.CommonUtil;
import com.zendatia.app.util.StatisticsHelper;
import com.zendatia.app.util.image.ImageTarget;
import com.zendatia.app.util.image.MyImageLoaderHelper;
import com.zendatia.app.videoplay.ImageViewActivity;
import com.zendatia.app.videoplay.VideoPlayActivity;
import com.zendatia.app.videoplay.adapter.GifAdapter;
import com.zendatia.app.videoplay.bean.RemakeVideoBean;
import com.zendatia.app.view.CustomListView;
import com.zendatia.app.view.LargeImgView;
import com.zendatia.app.view.swipy.SwipyRefreshLayout;
import com.zendatia.app.view.swipy.SwipyRefreshLayoutDirection;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;
import com.zendatia.app.view.videoview.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频播放页面下方的动漫、GiF、翻拍弹窗
 */

public class FeedDetailPopupView {
    private Activity mContext;
    private View popUpView;
    private PopupWindow popupWindow;
    private int videoHeight;
    /**
     * These are the three values of showType. setUpView tests them in turn, so any other value
     * inflates no layout and leaves popUpView null.
     */
    public static final int gifType = 0;//Gif展示
    public static final int comicsType = 1;//动漫展示
    public static final int remixType = 2;//翻拍展示

    private int showType;//控制展示的是哪个弹窗,0位gif，1位动漫，2位翻拍的

    private GridView mGifGridView;
    private LinearLayout mGifLayout;
    private RelativeLayout mComicsLayout;
    private RelativeLayout mComicsImageLayout;
    private ImageView mComicsShare;
    private ImageView mComicsImage;
    private String mComicsUrl;
    private Bitmap mComicsBitmap;
    private GifAdapter gifAdapter;
    ScrollView scroll;

    private RelativeLayout rl_gif_cancel;
    private RelativeLayout rl_comics_cancel;
    private RelativeLayout rl_remix_cancel;

    private CustomListView clv_remake;
    private LargeImgView mImageView;

    private FeedBean feedBean;

    private SwipyRefreshLayout srl;
    private RemakePageAdapter remakePageAdapter;
    /**
     * Collects remake items across pages. The first page passes this list to RemakePageAdapter,
     * and each later page is appended to the same list before notifyDataSetChanged. The timestamp
     * of its last element is the cursor for the next page.
     */
    private List<FeedBean.SpecialBean.RemixListBean> remixResultBean = new ArrayList<>();
    /**
     * Taken from BeanFactory at the start of setUpView, and used only by the remake loader.
     */
    private FeedsEngine feedsEngine;

    /**
     * @param showType :0位gif，1位动漫，2位翻拍的
     */
    public FeedDetailPopupView(Activity context, int videoHeight, FeedBean feedBean, int showType) {
        super();
        this.mContext = context;
        this.videoHeight = videoHeight;
        this.feedBean = feedBean;
        this.showType = showType;
        // All views, listeners and the PopupWindow are built here. The GIF grid, the comic image
        // load or the first remake request therefore starts when the object is constructed, before
        // openPopWindow is called.
        setUpView(context);
    }

    /**
     * Exactly one branch runs and fills popUpView. Fields that belong to the other branches stay
     * null, which dismissPopWindow tolerates because it only nulls them or checks them first.
     */
    private void setUpView(final Activity context) {
        feedsEngine = BeanFactory.getFactory().getInstance(FeedsEngine.class);
        if (showType == gifType) {
            popUpView = LayoutInflater.from(context).inflate(R.layout.video_gif_layout, null);
            mGifLayout = (LinearLayout) popUpView.findViewById(R.id.gif_layout);
            mGifGridView = (GridView) popUpView.findViewById(R.id.gif_grid_view);
            rl_gif_cancel = (RelativeLayout) popUpView.findViewById(R.id.rl_gif_cancel);

            // A null or empty image list hides the GIF section and builds no adapter.
            if (feedBean.getImages() != null && feedBean.getImages().size() > 0) {

                List<String> zipList = new ArrayList<>();
                zipList.addAll(feedBean.getImages());
                if (zipList.size() > 0) {
                    mGifLayout.setVisibility(View.VISIBLE);
                    //末尾追加一项 "whole"
                    zipList.add("whole");
                    // The adapter gets a copy of the image list plus the extra "whole" entry, so 4
                    // images become 5 grid items. It also gets the grid itself and the bean.
                    gifAdapter = new GifAdapter(context, zipList, feedBean);
                    gifAdapter.setGridView(mGifGridView);
                    mGifGridView.setAdapter(gifAdapter);
                } else {
                    mGifLayout.setVisibility(View.GONE);
                }

            } else {
                mGifLayout.setVisibility(View.GONE);
            }
            // Closing goes through dismissPopWindow, so the GIF adapter is destroyed as well as
            // hidden.
            rl_gif_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissPopWindow();
                }
            });

        } else if (showType == comicsType) {
            popUpView = LayoutInflater.from(context).inflate(R.layout.video_comics_layout, null);
            mComicsLayout = (RelativeLayout) popUpView.findViewById(R.id.comics_layout);
            mComicsImageLayout = (RelativeLayout) popUpView.findViewById(R.id.comics_image_layout);
            mComicsImage = (ImageView) popUpView.findViewById(R.id.comics_image);
            mComicsShare = (ImageView) popUpView.findViewById(R.id.iv_comics_share);
            rl_comics_cancel = (RelativeLayout) popUpView.findViewById(R.id.rl_comics_cancel);
            rl_comics_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissPopWindow();
                }
            });
            DensityUtil.getWidthInPx(mContext);
            // The comic section is shown only when image_strip is non-empty. Otherwise it is
            // hidden and no image load starts.
            if (!TextUtils.isEmpty(feedBean.getImage_strip())) {
                final String comicsUrl = feedBean.getImage_strip();
                mComicsUrl = comicsUrl;
                mComicsLayout.setVisibility(View.VISIBLE);
                //加载动漫图片
                scroll = (ScrollView) popUpView.findViewById(R.id.scroll);
                // The finished bitmap is not put into mComicsImage. It is drawn by a new
                // LargeImgView placed inside the ScrollView, and the click and share handlers are
                // attached only at that point.
                MyImageLoaderHelper.Builder.create(mContext).load(mComicsUrl)
                        .placeHolder(R.mipmap.follow_loading_image)
                        .error(R.mipmap.follow_loading_image)
                        .target(new ImageTarget() {
                            @Override
                            public void onResourceReady(Bitmap bitmap) {
                                LogUtil.i("pik", "加载的图片的是否喂空：" + bitmap);
                                // A null or recycled bitmap leaves the layout untouched, so there
                                // is no image, no tap-to-open and no share handler.
                                if (bitmap != null && !bitmap.isRecycled()) {
                                    LogUtil.i("pik", "加载的图片宽高：" + bitmap.getWidth() + "---" + bitmap.getHeight());
                                    mImageView = new LargeImgView(mContext);
                                    ScreenInfo screenInfo = new ScreenInfo(mContext);
                                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                                    mImageView.setLayoutParams(params);
                                    // The display width is the screen width minus 120 dp. For
                                    // example, on a 1080 px screen where dip2px gives 360 px, the
                                    // image is laid out at 720 px.
                                    mImageView.setImageBitmap(bitmap, screenInfo.getWidth() - CommonUtil.dip2px(mContext, 120.0F));
                                    mComicsImage.setVisibility(View.GONE);
                                    scroll.addView(mImageView);
                                    mImageView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            StatisticsHelper.statistics("FEEDSDETAIL_DETAIL", "点击", "条漫");
                                            // Opens the full-screen viewer with the strip URL
                                            // passed under the "image_url" extra.
                                            Intent intent = new Intent(mContext, ImageViewActivity.class);
                                            intent.putExtra("image_url", mComicsUrl);
                                            mContext.startActivity(intent);
                                        }
                                    });
                                    // The share button works only after the image has loaded, and
                                    // it shares the URL rather than the bitmap.
                                    if (mComicsShare != null) {
                                        mComicsShare.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                StatisticsHelper.statistics("FEEDSDETAIL_DETAIL", "点击", "条漫分享");
                                                ShareContentUtil.openUmengShareImage(mContext, comicsUrl);
                                            }
                                        });
                                    }
                                }
                            }

                        })
                        .execute();

            } else {
                mComicsLayout.setVisibility(View.GONE);
            }
        } else if (showType == remixType) {
            popUpView = LayoutInflater.from(context).inflate(R.layout.video_play_remake_list_layout, null);
            srl = (SwipyRefreshLayout) popUpView.findViewById(R.id.srl);
            clv_remake = (CustomListView) popUpView.findViewById(R.id.clv_remake);
            rl_remix_cancel = (RelativeLayout) popUpView.findViewById(R.id.rl_remix_cancel);
            rl_remix_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissPopWindow();
                }
            });
            // Refresh comes only from the bottom edge, so the gesture loads the next page instead
            // of reloading the first.
            srl.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
            srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh(SwipyRefreshLayoutDirection direction) {
                    // With nothing loaded yet the cursor stays empty. loadMoreRemakeVideoList
                    // treats an empty cursor as the first page and creates the adapter.
                    String endTime = "";
                    if (remixResultBean != null && !remixResultBean.isEmpty()) {
                        endTime = remixResultBean.get(remixResultBean.size() - 1).getTimestamp();
                    }
                    loadMoreRemakeVideoList(endTime);
                }
            });

            // Posted to run 100 ms later on the view's queue, so the spinner and the first request
            // start after setUpView has returned.
            srl.postDelayed(new Runnable() {
                @Override
                public void run() {
                    srl.setRefreshing(true);
                    loadRemakeVideoList();
                }
            }, 100L);
        }

        // 获取屏幕信息
        DisplayMetrics metric = new DisplayMetrics();
        // The popup height is the full display height minus videoHeight. For example, 1920 − 608 =
        // 1312 px, which together with the y offset in openPopWindow covers the screen below the
        // video.
        mContext.getWindowManager().getDefaultDisplay().getMetrics(metric);
        int height = metric.heightPixels;   // 屏幕高度（像素）
        popupWindow = new PopupWindow(popUpView, ViewGroup.LayoutParams.MATCH_PARENT, height - videoHeight);
        // White background for the popup. Being focusable lets it take key input, and outside
        // touches are not handled by it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.white)));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.share_popwindow_anim_style);
    }

    // 显示popupWindow
    public void openPopWindow() {
        // Placed at the top of the window with a y offset of videoHeight, so its top edge lines up
        // with the bottom of the video area.
        popupWindow.showAtLocation(popUpView, Gravity.TOP, 0, videoHeight);
    }


    // 销毁popupWindow
    public void dismissPopWindow() {
        // After hiding the window, the method drops the views and bitmap, destroys the GIF
        // adapter, empties the remake list and nulls feedBean. loadMoreRemakeVideoList reads
        // feedBean for its request.
        popupWindow.dismiss();
        mComicsImageLayout = null;
        if (mComicsBitmap != null) {
            mComicsBitmap.recycle();
            mComicsBitmap = null;
        }
        mComicsShare = null;
        mComicsImageLayout = null;
        if (gifAdapter != null) {
            gifAdapter.destroy();
            gifAdapter = null;
        }
        mGifGridView = null;
        mGifLayout = null;

        feedBean = null;

        // Clearing empties the same list object that the remake adapter was built with, before the
        // adapter reference is dropped.
        remixResultBean.clear();
        remakePageAdapter = null;

    }

    //加载翻拍列表
    private void loadRemakeVideoList() {
        // An empty cursor asks for the newest page and tells the callback to create the adapter.
        loadMoreRemakeVideoList("");
    }

    //加载更多翻拍列表
    private void loadMoreRemakeVideoList(final String endTime) {
        // Requests remakes of this feed, paged by endTime. The TypeToken lets the callback parse
        // the body as a list of RemakeVideoBean.ResultBean.
        feedsEngine.getRemixList(feedBean.getFeed_id(), endTime, new HttpCommonCallBack<List<RemakeVideoBean.ResultBean>>(new TypeToken<List<RemakeVideoBean.ResultBean>>() {
        }) {

            @Override
            public void onResponse(List<RemakeVideoBean.ResultBean> list) {
                // Each result becomes a RemixListBean and is appended in server order. Subject
                // maps to title, content to subtitle, content_cover to cover and micro_timestamp
                // to timestamp, which is the paging cursor.
                for (int i = 0; i < list.size(); i++) {
                    RemakeVideoBean.ResultBean resultBean = list.get(i);
                    FeedBean.SpecialBean.RemixListBean remixListBean = new FeedBean.SpecialBean.RemixListBean();
                    remixListBean.setTitle(resultBean.getSubject());
                    remixListBean.setSubtitle(resultBean.getContent());
                    remixListBean.setCover(resultBean.getContent_cover());
                    remixListBean.setFeed_id(resultBean.getFeed_id());
                    remixListBean.setVisit_count(resultBean.getVisit_count());
                    remixListBean.setLike_count(resultBean.getLike_count());
                    remixListBean.setComment_count(resultBean.getComment_count());
                    remixListBean.setTimestamp(resultBean.getMicro_timestamp());
                    remixResultBean.add(remixListBean);
                }
                // Only the first page creates the adapter and the item click listener. If that
                // page is empty, no adapter is made and the notify below is skipped.
                if (endTime.equals("")) {
                    if (remixResultBean != null && remixResultBean.size() > 0) {
                        remakePageAdapter = new RemakePageAdapter(mContext, remixResultBean);
                        clv_remake.setAdapter(remakePageAdapter);
                        clv_remake.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Looks up the tapped item through the adapter by position and
                                // opens its feed in the video player.
                                String feedid = remakePageAdapter.getItemBean(position).getFeed_id();
                                VideoPlayActivity.startVideoPlayActivity(mContext, feedid);
                            }
                        });
                    }
                }
                if (remakePageAdapter != null) {
                    remakePageAdapter.notifyDataSetChanged();
                }
                // The spinner stops after both success and failure, so the user can pull again.
                srl.setRefreshing(false);
            }

            @Override
            public void onError(Exception e) {
                // On failure the loaded items are kept, and the next pull sends the same cursor
                // again.
                e.printStackTrace();
                srl.setRefreshing(false);
            }
        });
    }

}
