/*
 * Shows a bottom popup of share targets for a feed and sends each tap either to an in-app action
 * or to a third-party platform share through the UMeng ShareAction. The in-app actions are a local
 * save dialog, a repost popup and a QR code popup. A constructor stores the platform list and
 * flags, then setUpView inflates the layout, wires the grid and the repost button, and builds the
 * PopupWindow. openPopWindow shows it and dismissPopWindow closes it. ItemClickListener reads the
 * tapped entry from the same list the grid adapter was built from, records statistics, asks
 * FeedsEngine to raise the feed's share count, and closes the popup.
 */
package com.zendatia.app.umeng.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zendatia.app.PikApplication;
import com.zendatia.app.R;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.application.feed.view.TranspondView;
import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.engine.FeedsEngine;
import com.zendatia.app.http.bean.HttpResponse;
import com.zendatia.app.http.callback.BaseHttpCallBack;
import com.zendatia.app.login.LoginActivity;
import com.zendatia.app.umeng.adapter.PYKSnsAdapter;
import com.zendatia.app.umeng.bean.PYKSnsPlatform;
import com.zendatia.app.umeng.bean.ShareSnsContent;
import com.zendatia.app.umeng.utils.ShareContentUtil;
import com.zendatia.app.util.BeanFactory;
import com.zendatia.app.util.CommonUtil;
import com.zendatia.app.util.StatisticsHelper;
import com.zendatia.app.util.image.MyImageLoaderHelper;
import com.zendatia.app.videoplay.VideoPlayActivity;
import com.zendatia.app.view.dialog.CommonDialog;
import com.zendatia.app.view.dialog.ShareSaveDialog;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

public class ShareView {

    private Activity mContext;
    private PYKSnsAdapter pykSnsAdapter;
    /**
     * Backs both the grid adapter and ItemClickListener, so a grid position indexes this list
     * directly.
     */
    List<PYKSnsPlatform> mList;
    GridView gridView;
    /**
     * When true the repost button is shown and the feed preview is skipped, even if isShareFeed is
     * set.
     */
    private boolean mShareButtonVisible;
    private View shareView;
    private FeedsEngine feedsEngine;
    private PopupWindow popupWindow;
    private FeedBean mFeedBean;
    private boolean isShareFeed = false;
    private TextView tv_feed_title, tv_feed_publish_success_tip;

    private View view_line;

    /**
     * Leaves isShareFeed false, so setUpView never builds the feed preview for this instance.
     */
    public ShareView(Activity context, List<PYKSnsPlatform> list, boolean shareButtonVisible, FeedBean feedBean) {
        mContext = context;
        mList = list;
        mShareButtonVisible = shareButtonVisible;
        setUpView(context, feedBean);
    }

    public ShareView(Activity context, List<PYKSnsPlatform> list, boolean shareButtonVisible, FeedBean feedBean, boolean isShareFeed) {
        mContext = context;
        mList = list;
        mShareButtonVisible = shareButtonVisible;
        // Must be assigned before setUpView runs, because setUpView reads it to decide whether to
        // show the feed preview.
        this.isShareFeed = isShareFeed;
        setUpView(context, feedBean);
    }

    private ImageView iv_content_cover;
    private LinearLayout ll_feed_video;

    private void setUpView(Activity context, final FeedBean feedBean) {
        // Config.dialog is a static shared field. It is set only when a platform share starts, and
        // every share callback below sets it back to null.
        mFeedBean = feedBean;
        // The engine is kept in a field because ItemClickListener uses it later to report the
        // share count.
        feedsEngine = BeanFactory.getFactory().getInstance(FeedsEngine.class);
        shareView = LayoutInflater.from(context).inflate(R.layout.layout_share_grideview, null);
        gridView = (GridView) shareView.findViewById(R.id.gv_share);
        tv_feed_title = shareView.findViewById(R.id.tv_feed_title);
        tv_feed_publish_success_tip = shareView.findViewById(R.id.tv_feed_publish_success_tip);
        iv_content_cover = shareView.findViewById(R.id.iv_content_cover);
        ll_feed_video = shareView.findViewById(R.id.ll_feed_video);
        view_line = shareView.findViewById(R.id.view_line);
        Button btn_share_to_zendatia = (Button) shareView.findViewById(R.id.btn_share_to_zendatia);
        if (mShareButtonVisible) {
            btn_share_to_zendatia.setVisibility(View.VISIBLE);
        } else {
            // The preview reads the subject, cover and feed id from feedBean, so a non-null
            // feedBean is required whenever isShareFeed is true and the repost button is hidden.
            if(isShareFeed){
                tv_feed_title.setVisibility(View.VISIBLE);
                tv_feed_title.setText(feedBean.getSubject());
                tv_feed_publish_success_tip.setVisibility(View.VISIBLE);
                ll_feed_video.setVisibility(View.VISIBLE);
                view_line.setVisibility(View.VISIBLE);
                MyImageLoaderHelper.Builder.create(mContext).load(feedBean.getContent_cover()).placeHolder(R.mipmap.loading_image).error(R.mipmap.loading_image).target(iv_content_cover).execute();
                ll_feed_video.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The share popup is closed before the video screen starts, so it is not
                        // left open behind it.
                        dismissPopWindow();
                        VideoPlayActivity.startVideoPlayActivity(mContext,mFeedBean.getFeed_id());
                    }
                });
            }
            btn_share_to_zendatia.setVisibility(View.GONE);
        }
        btn_share_to_zendatia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is not logged in is sent to login and the share popup stays open; the
                // repost popup opens only after login.
                if (!UserInfoData.getIsLogin()) {
                    LoginActivity.startLoginActivity(mContext);
                    return;
                }
                dismissPopWindow();
                TranspondView transpondView = new TranspondView(context, feedBean);
                transpondView.openPopWindow();
                StatisticsHelper.statistics("SHARE_DETAIL","点击","分享到圈儿");
            }
        });
        pykSnsAdapter = new PYKSnsAdapter(context, mList);
        gridView.setAdapter(pykSnsAdapter);
        gridView.setOnItemClickListener(new ItemClickListener());
        // A transparent selector, so tapped grid cells show no highlight.
        gridView.setSelector(new ColorDrawable(0));
        popupWindow = new PopupWindow(shareView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // A transparent background; older platform versions need a background set before outside
        // touches and the back key dismiss a PopupWindow.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.share_popwindow_anim_style);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Outside touches reach this interceptor because setOutsideTouchable is true;
                // returning true consumes the event after closing the popup.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismissPopWindow();
                    return true;
                }
                return false;
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Every dismissal, whatever causes it, sets the activity window's alpha back to
                // 1.0 so the screen is fully opaque again.
                WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
                lp.alpha = 1.0f;
                mContext.getWindow().setAttributes(lp);
            }
        });
    }

    public void openPopWindow() {
        popupWindow.showAtLocation(shareView, Gravity.BOTTOM, 0, 0);
        // Called after showAtLocation, so the popup is already showing when the dimming helper
        // runs.
        CommonUtil.dimBehind(popupWindow);
    }

    public void dismissPopWindow() {
        popupWindow.dismiss();
    }

    public class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // mList and the adapter share the same list, so position 0 is the first platform the
            // grid displays.
            PYKSnsPlatform pykSnsPlatform = mList.get(position);
            ShareSnsContent shareSnsContent = pykSnsPlatform.getmShareSnsContent();
            // Keywords are checked in order: local save, 皮影客 repost, QR code; any other keyword is
            // treated as a third-party platform share.
            if (pykSnsPlatform.getmKeyword().equals("保存到本地")) {
                StatisticsHelper.statistics("SHARE_DETAIL", "分享渠道", "保存到本地");
                ShareSaveDialog saveDialog = new ShareSaveDialog(mContext, shareSnsContent);
                saveDialog.setCancelable(false);
                saveDialog.setCanceledOnTouchOutside(false);
                saveDialog.show();
            } else if (pykSnsPlatform.getmKeyword().equals("皮影客")) {
                StatisticsHelper.statistics("SHARE_DETAIL","点击","分享到圈儿按钮");
                TranspondView transpondView = new TranspondView(mContext, mFeedBean);
                transpondView.openPopWindow();
            } else if (pykSnsPlatform.getmKeyword().equals("分享二维码")) {
                // The popup is closed here and again at the end; the second dismiss finds it no
                // longer showing and does nothing.
                dismissPopWindow();
                QRCodeView qrCodeView = new QRCodeView(mContext, shareSnsContent.getTargetUrl());
                qrCodeView.openPopWindow();
            } else {
                // Only the WeChat check below can clear this flag; every other platform goes
                // straight to the share.
                boolean canShare = true;
                StatisticsHelper.statistics("SHARE_DETAIL","点击","分享到圈儿的LOGO");
                if (pykSnsPlatform.getmPlatform() == SHARE_MEDIA.WEIXIN || pykSnsPlatform.getmPlatform() == SHARE_MEDIA.WEIXIN_CIRCLE) {
                    // For WEIXIN or WEIXIN_CIRCLE without the app installed, a toast is shown and
                    // no ShareAction is built.
                    if (!ShareContentUtil.WeixinAPI.isWXAppInstalled()) {
                        canShare = false;
                        PikApplication.getInstance().toast(mContext.getResources().getString(R.string.wx_not_install));
                    }
                }
                if (canShare) {
                    // A fresh loading dialog is assigned for each share and released again in
                    // whichever callback fires.
                    Config.dialog = new CommonDialog(mContext, R.layout.dialog_share_loading);
                    new ShareAction(mContext)
                            .withTitle(shareSnsContent.getTitle())
                            .withText(shareSnsContent.getContent())
                            .withMedia(shareSnsContent.getUrlImage())
                            .withTargetUrl(shareSnsContent.getTargetUrl() + "&appId=com.zendatia.app")
                            .setPlatform(pykSnsPlatform.getmPlatform())
                            .setCallback(new UMShareListener() {
                                @Override
                                public void onResult(SHARE_MEDIA share_media) {
                                    // The dialog reference is dropped on every outcome; only a new
                                    // share sets it again.
                                    Config.dialog = null;

                                }

                                @Override
                                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                    Config.dialog = null;

                                }

                                @Override
                                public void onCancel(SHARE_MEDIA share_media) {
                                    Config.dialog = null;
                                }
                            }).share();

                }
            }
            // A second, separate statistics pass keyed only by channel; for example "微信朋友圈"
            // records the channel "朋友圈", and keywords not listed here record nothing.
            if (pykSnsPlatform.getmKeyword().equals("微信")) {
                StatisticsHelper.statistics("SHARE_DETAIL", "分享渠道", "微信");
            } else if (pykSnsPlatform.getmKeyword().equals("微信朋友圈")) {
                StatisticsHelper.statistics("SHARE_DETAIL", "分享渠道", "朋友圈");
            } else if (pykSnsPlatform.getmKeyword().equals("微博")) {
                StatisticsHelper.statistics("SHARE_DETAIL", "分享渠道", "新浪微博");
            } else if (pykSnsPlatform.getmKeyword().equals("QQ")) {
                StatisticsHelper.statistics("SHARE_DETAIL", "分享渠道", "QQ");
            } else if (pykSnsPlatform.getmKeyword().equals("QQ空间")) {
                StatisticsHelper.statistics("SHARE_DETAIL", "分享渠道", "QQ空间");
            }
            // With no feed there is nothing to count; otherwise the count request is sent for
            // every keyword except 皮影客, whichever branch ran above.
            if (mFeedBean != null) {
                if (!pykSnsPlatform.getmKeyword().equals("皮影客")) {
                    feedsEngine.addShareValue(mFeedBean.getFeed_id(), new BaseHttpCallBack() {
                        @Override
                        public Object parseResponse(HttpResponse http) {
                            // Returning null means onResponse always receives null; the result is
                            // only logged.
                            return null;
                        }

                        @Override
                        public void onResponse(Object t) {
                            LogUtil.i("ShareLog", "增加分享数成功");
                        }

                        @Override
                        public void onError(Exception e) {
                            LogUtil.i("ShareLog", "增加分享数失败");
                        }
                    });
                }
            }
            // Runs for every keyword, so the share popup closes after any tap, including after the
            // WeChat-not-installed toast.
            dismissPopWindow();
        }
    }

}
