/*
 * Routes feed and home-page item clicks to the matching screen. startFeedsDetailActivity switches
 * on an integer feed type, and handleTurnEvent on an item_link string with separate ids.
 * handleTurn switches on a link name and reads its arguments from a string map with keys such as
 * "url", "feedid" or "activity". Each branch builds its parameters and hands them to a start
 * method of the target activity or helper, and no state is shared. Link names handleTurn does not
 * recognise fall through to an update-check dialog.
 */
package com.zendatia.app.application.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zendatia.app.MainActivity;
import com.zendatia.app.PikApplication;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.animation.StartAnimationHelper;
import com.zendatia.app.application.common.activity.WebViewActivity;
import com.zendatia.app.application.feed.activity.DiscussListActivity;
import com.zendatia.app.application.feed.activity.FeedForwardDetailActivity;
import com.zendatia.app.application.feed.activity.FeedPicAndTextActivity;
import com.zendatia.app.application.home.activity.FeedsCateListActivity;
import com.zendatia.app.application.topic.activity.TopicInfoPageActivity;
import com.zendatia.app.application.user.activity.ListActivity;
import com.zendatia.app.application.user.activity.QrcodeLoginActivity;
import com.zendatia.app.home.HomeRemakeMoreActivity;
import com.zendatia.app.home.HttpHomeApi.HomeHttpApi;
import com.zendatia.app.information.activity.MyFansAndAttentionActivity;
import com.zendatia.app.information.activity.PersonHomePageActivity;
import com.zendatia.app.update.UpdateChecker;
import com.zendatia.app.util.preference.UserinfoPreferenceHelper;
import com.zendatia.app.videoplay.VideoPlayActivity;
import com.zendatia.app.videoplay.bean.AnimationStartParam;
import com.zendatia.app.view.dialog.NormalDialog;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;

import java.util.Map;

public class ItemClickHelper {
    /**
     * Types 1 and 4 both open the video player with both ids; type 2 opens the forward detail with
     * originalId only; type 3 or any other value does nothing. Every branch starts from the
     * application instance, not an Activity.
     */
    public static void startFeedsDetailActivity(int feedType, String originalId, String scriptId) {
        switch (feedType) {
            case 1:
                VideoPlayActivity.startVideoPlayActivity(PikApplication.getInstance(), originalId, scriptId);
                break;
            case 2:
                FeedForwardDetailActivity.startFeedForwardDetailActivity(PikApplication.getInstance(), originalId);
                break;
            case 3:
                break;
            case 4:
                VideoPlayActivity.startVideoPlayActivity(PikApplication.getInstance(), originalId, scriptId);
                break;
        }
    }

    public static void startFeedsDetailActivity(int feedType, String originalId) {
        // Passes an empty scriptId.
        startFeedsDetailActivity(feedType, originalId, "");
    }


    public static void handleTurnEvent(Context context, String item_link, String feedId, String anim_id, String activity, String title) {
        LogUtil.i("pik", "处理的item_link：" + item_link);
        // Checked in order: "StartFestivalDonghua" bumps the visit count, then opens the animation
        // page with an empty activity id and title; "StartFestival" opens the activity web page;
        // "StartSpecialDetail" opens the topic page for feedId. Anything else, including null or
        // empty, opens the video player with feedId as the "feed_id" extra.
        if (!TextUtils.isEmpty(item_link) && item_link.equals("StartFestivalDonghua")) {

            //点击量+1
            HomeHttpApi.addVisitNum(feedId);

            //跳转动画页
            StartAnimationHelper.startRemakeAnimationActivity(context, activity, "", "", true, feedId, anim_id);

        } else if (!TextUtils.isEmpty(item_link) && item_link.equals("StartFestival")) {
            // The activity value is appended to the id query; example: "42" gives a URL ending
            // "?id=42", and a null value appends "null".
            HomeRemakeMoreActivity.startActivity(context, title, "http://p1.shadowplay.example/public/activity?id=" + activity);

        } else if ("StartSpecialDetail".equals(item_link)) {
            TopicInfoPageActivity.startTopicInfoPageActivity(context, feedId);
        } else {
            Intent intent = new Intent(context, VideoPlayActivity.class);
            intent.putExtra("feed_id", feedId);
            context.startActivity(intent);
        }

    }

    /**
     * 统一处理跳转首页不同的item点击事件
     *
     * @param link
     * @param targetUrl
     */
    public static void handleTurn(Context context, String link, Map<String, String> targetUrl) {

        // A switch on a String throws NullPointerException for a null link, so callers must pass a
        // name. Map lookups return null for absent keys, and most values are passed on unchecked.
        switch (link) {
            case "WebView":
                WebViewActivity.startWebViewActivity(context, targetUrl.get("url"));
                break;
            case "Upgrade":
                // Opens the "url" entry with ACTION_VIEW, so whichever app handles that URI takes
                // it.
                Uri uri = Uri.parse(targetUrl.get("url"));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
                break;
            //当前页面有多个tab页
            case "Default":
                String packageName = context.getPackageName();
                // Acts only when context is MainActivity: the kids package selects fragment 2 and
                // the main package fragment 1; any other package does nothing.
                if (context instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity) context;
                    if (packageName.equals("com.zendatia.kids")) {
                        mainActivity.switchFragment(2);
                    } else if (packageName.equals("com.zendatia.app")) {
                        mainActivity.switchFragment(1);
                    }
                }
                break;
            //跳转活动页（点评页）
            case "StartFestivalDonghua":

                String feedid = targetUrl.get("feedid");
                String animid = targetUrl.get("animid");
                String activityName = targetUrl.get("activity");
                String activity_id = targetUrl.get("activity_id");
                String activity_title = targetUrl.get("activity_title");

                // Unlike handleTurnEvent, this route passes the activity id and title from the map
                // and does not bump the visit count.
                StartAnimationHelper.startRemakeAnimationActivity(context, activityName, activity_id, activity_title, true, feedid, animid);
                break;

            //跳转活动页
            case "StartFestival":

                LogUtil.i("JPush", "跳转活动页");
                String title = targetUrl.get("title");
                // Same URL form as handleTurnEvent's "StartFestival" branch, with the id taken
                // from the "activity" entry.
                String param = "http://p1.shadowplay.example/public/activity?id=" + targetUrl.get("activity");
                HomeRemakeMoreActivity.startActivity(context, title, param);

                break;
            //去动画点评页
            case "StartFeedsDetail":
                String feedId = targetUrl.get("feedid");
                // Uses the two-argument start, without a script id.
                VideoPlayActivity.startVideoPlayActivity(context, feedId);
                break;
            case "CommentList":
                ListActivity.startListActivity(context, "type_comment");
                break;
            case "LikeList":
                ListActivity.startListActivity(context, "type_like");
                break;
            case "AtList":
                ListActivity.startListActivity(context, "type_at");
                break;
            case "FolllowMeList":
                // Opens the fans list of the current user.
                MyFansAndAttentionActivity.startMyFansAndAttentionActivity(context, "state_fans", UserInfoData.getCurrentUid());
                break;
            //专题详情页
            case "StartSpecial":
                TopicInfoPageActivity.startTopicInfoPageActivity(context, targetUrl.get("feedid"));
                break;
            //跳转制作动画页
            case "StartMakeAnim":
                // Collects activity, feed and theme values from the map; the material id is read
                // from key "matterId".
                String sactivity = targetUrl.get("activity");
                String sactivity_id = targetUrl.get("activity_id");
                String sactivity_title = targetUrl.get("activity_title");

                String sfeedid = targetUrl.get("feedid");
                String sanimid = targetUrl.get("animid");

                String sthemeId = targetUrl.get("themeId");
                String smaterialId = targetUrl.get("matterId");
                String sthemeName = targetUrl.get("themeName");

                String token = UserInfoData.getUserToken();
                String gid = "";
                // The user id stays empty unless base info is present, in which case it is the
                // current uid.
                if (UserInfoData.getBaseInfo() != null) {
                    gid = UserInfoData.getCurrentUid();
                }

                // Activity fields go into the param's extras object, while ids, theme, token and
                // user are set on the param itself.
                AnimationStartParam param_animStart = new AnimationStartParam();
                param_animStart.getExtras().setActivity(sactivity);
                param_animStart.getExtras().setActivity_id(sactivity_id);
                param_animStart.getExtras().setActivity_title(sactivity_title);
                param_animStart.setOriginal_id(sfeedid);
                param_animStart.setScriptId(sanimid);

                param_animStart.setThemeId(sthemeId);
                param_animStart.setMaterialId(smaterialId);
                param_animStart.setThemeName(sthemeName);

                param_animStart.setToken(token);
                param_animStart.setUserId(gid);

                StartAnimationHelper.baseStartAnimation(context, param_animStart);
                break;
            //跳转作品分类页
            case "FeedsItem":
                String title_feedsItem = targetUrl.get("title");
                String param_feedsId = targetUrl.get("item_id");
                FeedsCateListActivity.startCateListActivity(context, param_feedsId, title_feedsItem);
                break;
            //跳转专题分类
            case "SpecialsItem":
                // Title and item_id come straight from the map.
                ListActivity.startSpecialCateListActivity(context, "type_topic_cate_list", targetUrl.get("title"), targetUrl.get("item_id"));
                break;
            //跳转文章
            case "Article":
                // Ignores targetUrl and opens the discussion list with argument 1.
                DiscussListActivity.startDiscussListActivity(context, 1);
                break;
            case "DiscoverUser":
                String userId = targetUrl.get("userId");
                PersonHomePageActivity.startPersonHomePageActivity(context, userId);
                break;
            case "StartForward":
                String feedId__forward = targetUrl.get("feedid");
                FeedForwardDetailActivity.startFeedForwardDetailActivity(context, feedId__forward);
                break;
            // "StartArticle" and "StartActivity" both open the picture-and-text page for the
            // "feedid" entry.
            case "StartArticle":
                String feedId_article = targetUrl.get("feedid");
                FeedPicAndTextActivity.startFeedPicAndTextActivity(context, feedId_article);
                break;
            case "StartActivity":
                String feedid_activity = targetUrl.get("feedid");
                FeedPicAndTextActivity.startFeedPicAndTextActivity(context, feedid_activity);
                break;
            case "QrcodeLogin":

                String qrcode = targetUrl.get("qrcode");
                // qrcode must be present, since equals is called on it. A match with the stored
                // current-account qrcode shows a non-cancelable "already logged in" dialog whose
                // confirm finishes the caller. Otherwise the QR login screen opens and the caller
                // finishes at once. Both paths need context to be an Activity.
                if (qrcode.equals(UserinfoPreferenceHelper.getInstance().getCurrentAccountQrcode())) {


                    final NormalDialog normalDialog = new NormalDialog((Activity) context, "", "此账号已登录", "确定", "");
                    normalDialog.setCancelable(false);
                    normalDialog.setListener(new NormalDialog.OnNormalDialogClickListener() {
                        @Override
                        public void onPositive() {
                            ((Activity) context).finish();
                        }

                        @Override
                        public void onNegative() {

                        }
                    });
                    normalDialog.show();
                } else {
                    QrcodeLoginActivity.startQrcodeLoginActivity(context, qrcode);
                    ((Activity) context).finish();

                }
                break;
            default:

                // Any link name not matched above lands here and triggers the update-check dialog.
                UpdateChecker.checkForDialog(context);
        }

    }
}
