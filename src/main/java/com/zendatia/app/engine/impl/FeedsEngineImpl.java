/*
 * Implements FeedsEngine by turning each call into one HttpRequestCall request: a GET, POST or
 * DELETE builder gets its URL (an AppConfig constant or a literal path), then its parameters, then
 * build().execute. Some URLs are shared and told apart by method. AppConfig.COMMENT is read with
 * GET, written with POST and removed with DELETE. AppConfig.FEEDS serves both detail reads and
 * publishing, and REMAKE_VIDEO_LIST serves both the remix list and remake publishing. Publishing
 * reads fields straight from a FeedBean and serialises the at-list with the shared Gson instance.
 * Most listing calls pass the caller's tag to execute; most write calls do not.
 */
package com.zendatia.app.engine.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.zendatia.app.application.feed.bean.AtNameTag;
import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.config.AppConfig;
import com.zendatia.app.engine.FeedsEngine;
import com.zendatia.app.http.HttpRequestCall;
import com.zendatia.app.http.builder.HttpBuilder;
import com.zendatia.app.http.callback.BaseHttpCallBack;
import com.zendatia.app.http.callback.HttpCommonCallBack;
import com.zendatia.app.update.AppUtils;
import com.zendatia.app.util.GsonHelper;

import java.util.List;

public class FeedsEngineImpl implements FeedsEngine {

    /**
     * Sends the feed id under the short key f, not feed_id, together with special_id; both values
     * go through unchanged.
     */
    @Override
    public void getFeedDetail(Object tag, String feed_id, String special_id, BaseHttpCallBack callBack) {
        HttpRequestCall.get()
                .url(AppConfig.FEEDS)
                .addParam("f", feed_id)
                .addParam("special_id", special_id)
                .build().execute(callBack, tag);
    }

    @Override
    public void getAnthologyList(Object tag, String feed_id, BaseHttpCallBack callBack) {
    }

    @Override
    public void doLikeFeed(String feed_id, String author_id, boolean isLike, BaseHttpCallBack callBack) {
        HttpBuilder builder;
        // One endpoint handles both directions: isLike true sends DELETE and false sends POST,
        // each carrying feed_id and author_id.
        if (isLike) {
            builder = HttpRequestCall.delete();
        } else {
            builder = HttpRequestCall.post();
        }
        builder.url("http://p1.app.example/feeds/like")
                .addParam("feed_id", feed_id)
                .addParam("author_id", author_id)
                .build().execute(callBack);
    }

    @Override
    public void doShareFeed(Activity context, String from, String feedId, String preview, String longPreview, String homeName, String authorName, String flag,
                            String feedUrl) {

    }

    @Override
    public void doCollectFeed(String feed_id, boolean isFava, BaseHttpCallBack callBack) {
        HttpBuilder builder;
        // Same pattern as doLikeFeed: isFava true sends DELETE to the fav endpoint and false sends
        // POST; only feed_id is sent.
        if (isFava) {
            builder = HttpRequestCall.delete();
        } else {
            builder = HttpRequestCall.post();
        }
        builder.url("http://p1.app.example/feeds/fav")
                .addParam("feed_id", feed_id)
                .build().execute(callBack);
    }

    @Override
    public void doReportFeed(String uid) {

    }

    @Override
    public void getFeedComments(Object tag, String feed_id, String timestamp, BaseHttpCallBack callBack) {
        // Reads comments with GET on the comment endpoint; the timestamp argument is sent under
        // the key endtime.
        HttpRequestCall.get()
                .url(AppConfig.COMMENT)
                .addParam("feed_id", feed_id)
                .addParam("endtime", timestamp)
                .build().execute(callBack, tag);
    }

    @Override
    public void sendComment(String comment, String feed_id, String comment_id, List<AtNameTag> atList, BaseHttpCallBack callBack) {
        // comment_id is sent next to feed_id on every call, since the interface groups sending and
        // replying under this one method. The at-tags go as one JSON array string built by Gson.
        HttpRequestCall.post()
                .url(AppConfig.COMMENT)
                .addParam("content", comment)
                .addParam("feed_id", feed_id)
                .addParam("comment_id", comment_id)
                .addParam("at_list", GsonHelper.getGsonInstance().toJson(atList))
                .build().execute(callBack);
    }

    @Override
    public void deleteComment(String comment_id, BaseHttpCallBack callBack) {
        // Deleting needs only the comment id, under the short key c.
        HttpRequestCall.delete()
                .url(AppConfig.COMMENT)
                .addParam("c", comment_id)
                .build().execute(callBack);
    }

    @Override
    public void loadHomeData(BaseHttpCallBack callBack) {
        // The home page request carries no parameters and no tag.
        HttpRequestCall.get()
                .url("http://p1.app.example/home/mainpage")
                .build().execute(callBack);
    }

    @Override
    public void loadHomeCateListData(Object tag, String itemId,int page, BaseHttpCallBack callBack) {
        // page goes out as current_page with page_size fixed at 20, so page 3 asks for
        // current_page=3, page_size=20; "" + page does the int-to-text conversion.
        HttpRequestCall.get()
                .url("http://p1.app.example/home/item")
                .addParam("item_id", itemId)
                .addParam("current_page", "" + page)
                .addParam("page_size", "20")
                .build().execute(callBack,tag);
    }

    @Override
    public void publishFeed(FeedBean feedBean, BaseHttpCallBack callBack) {
        // The at-list is serialised once up front and sent as a single at_list string.
        String atListStr = GsonHelper.getGsonInstance().toJson(feedBean.getAt_list());
        // Numeric FeedBean fields such as remix, video_duration and video_size are concatenated
        // with "" to become text. Other fields are passed as their getters return them.
        HttpBuilder httpBuilder = HttpRequestCall.post()
                .url(AppConfig.FEEDS)
                .addParam("content", feedBean.getContent())
                .addParam("subject", feedBean.getSubject())
                .addParam("remix", feedBean.getRemix() + "")
                .addParam("at_list", atListStr)
                .addParam("content_cover", feedBean.getContent_cover())
                .addParam("anim_id", feedBean.getAnim_id())
                .addParam("activity", feedBean.getActivity())
                .addParam("activity_id", feedBean.getActivity_id())
                .addParam("activity_title", feedBean.getActivity_title())

                .addParam("video_duration", feedBean.getVideo_duration() + "")
                .addParam("video_size", feedBean.getVideo_size() + "")
                .addParam("video_runin_duration", feedBean.getVideo_runin_duration() + "")
                .addParam("video_runout_duration", feedBean.getVideo_runout_duration() + "")
                .addParam("video", feedBean.getVideo())
                .addParam("image_strip", feedBean.getImage_strip());
        // Each image becomes a separate images[] parameter in list order, so two images produce
        // two images[] entries; a null list sends none.
        if (feedBean.getImages() != null) {
            for (int i = 0; i < feedBean.getImages().size(); i++) {
                httpBuilder.addParam("images[]", feedBean.getImages().get(i));
            }
        }
        httpBuilder.build().execute(callBack);
    }

    @Override
    public void publishPicTextFeed(FeedBean feedBean, BaseHttpCallBack callBack) {
        String atListStr = GsonHelper.getGsonInstance().toJson(feedBean.getAt_list());
        // Sends a smaller field set than publishFeed: no video fields, an added intro, and
        // content_type fixed to "2".
        HttpBuilder httpBuilder = HttpRequestCall.post()
                .url(AppConfig.FEEDS)
                .addParam("content", feedBean.getContent())
                .addParam("subject", feedBean.getSubject())
                .addParam("intro", feedBean.getIntro())
                .addParam("content_type", "2")
                .addParam("at_list", atListStr);
        // Unlike publishFeed, the whole image list is serialised by Gson into one images[] value,
        // so ["a","b"] travels as a single string; a null list omits the parameter.
        if (feedBean.getImages() != null)
            httpBuilder.addParam("images[]", GsonHelper.getGsonInstance().toJson(feedBean.getImages()));
        httpBuilder.build().execute(callBack);
    }

    @Override
    public void publishRemakeFeed(FeedBean feedBean, BaseHttpCallBack callBack) {
        String atListStr = GsonHelper.getGsonInstance().toJson(feedBean.getAt_list());
        // Posts to REMAKE_VIDEO_LIST, the same URL getRemixList reads with GET, and adds
        // original_id to the fields publishFeed sends.
        HttpBuilder httpBuilder = HttpRequestCall.post()
                .url(AppConfig.REMAKE_VIDEO_LIST)
                .addParam("original_id", feedBean.getOriginal_id())
                .addParam("content", feedBean.getContent())
                .addParam("subject", feedBean.getSubject())
                .addParam("content_cover", feedBean.getContent_cover())
                .addParam("anim_id", feedBean.getAnim_id())

                .addParam("video_duration", feedBean.getVideo_duration() + "")
                .addParam("video_size", feedBean.getVideo_size() + "")
                .addParam("video_runin_duration", feedBean.getVideo_runin_duration() + "")
                .addParam("video_runout_duration", feedBean.getVideo_runout_duration() + "")
                .addParam("video", feedBean.getVideo())

                .addParam("remix", feedBean.getRemix() + "")
                .addParam("at_list", atListStr)
                .addParam("activity", feedBean.getActivity())
                .addParam("activity_id", feedBean.getActivity_id())
                .addParam("activity_title", feedBean.getActivity_title())
                .addParam("image_strip", feedBean.getImage_strip());
        // Images are added one parameter each, exactly as in publishFeed.
        if (feedBean.getImages() != null) {
            for (int i = 0; i < feedBean.getImages().size(); i++) {
                httpBuilder.addParam("images[]", feedBean.getImages().get(i));
            }
        }
        httpBuilder.build().execute(callBack);
    }

    @Override
    public void forwardFeed(FeedBean feedBean, BaseHttpCallBack callBack) {
        String atList = GsonHelper.getGsonInstance().toJson(feedBean.getAt_list());
        // The bean's own feed id is sent as original_id, so callers pass the bean of the feed
        // being forwarded, not a new one.
        String original_id = feedBean.getFeed_id();
        // app, client_info and client go with every forward; client_info comes from
        // AppUtils.getClientInfo() at call time.
        HttpRequestCall.post()
                .url("http://p1.app.example/" + "feeds/forward")
                .addParam("content", feedBean.getContent())
                .addParam("app", "0")
                .addParam("client_info", AppUtils.getClientInfo())
                .addParam("client", "2")
                .addParam("at_list", atList)
                .addParam("original_id", original_id)
                .build().execute(callBack);

    }

    @Override
    public void loadCircleData(Object tag, String endtime, BaseHttpCallBack callBack) {
        // Pages by endtime over the plain feeds path, which searchAnimationFeeds and deleteFeed
        // also use with other parameters or methods.
        HttpRequestCall.get()
                .url("http://p1.app.example/" + "feeds")
                .addParam("endtime", endtime)
                .build().execute(callBack, tag);
    }

    @Override
    public void loadDiscoverNewFeedsData(Object tag, String endtime, BaseHttpCallBack callBack) {
        // Same endtime paging as loadCircleData, but against AppConfig.NEW_ANIM.
        HttpRequestCall.get()
                .url(AppConfig.NEW_ANIM)
                .addParam("endtime", endtime)
                .build().execute(callBack, tag);
    }

    @Override
    public void addVideoHotValue(String feedId, BaseHttpCallBack callBack) {
        // A GET with only feed_id and no tag; addShareValue below differs only in its path.
        HttpRequestCall.get()
                .url("http://p1.app.example/" + "feeds/incrVisit")
                .addParam("feed_id", feedId)
                .build().execute(callBack);
    }

    @Override
    public void addShareValue(String feedId, BaseHttpCallBack callBack) {
        HttpRequestCall.get()
                .url("http://p1.app.example/" + "feeds/incrShare")
                .addParam("feed_id", feedId)
                .build().execute(callBack);
    }

    @Override
    public void getRemixList(String feed_id, String timestamp, HttpCommonCallBack callBack) {
        // endtime carries the timestamp argument; this GET shares its URL with the POST in
        // publishRemakeFeed.
        HttpRequestCall.get()
                .url(AppConfig.REMAKE_VIDEO_LIST)
                .addParam("feed_id", feed_id)
                .addParam("endtime", timestamp)
                .build().execute(callBack);
    }

    @Override
    public void deleteFeed(String feed_id, BaseHttpCallBack callBack) {
        // DELETE on the feeds path, keyed by feed_id.
        HttpRequestCall.delete()
                .url("http://p1.app.example/" + "feeds")
                .addParam("feed_id", feed_id)
                .build().execute(callBack);
    }

    @Override
    public void isRemix(String feed_id, BaseHttpCallBack callBack) {
        // Like getFeedDetail, this sends the id under the key f.
        HttpRequestCall.get()
                .url("http://p1.app.example/" + "feeds/isRemix")
                .addParam("f", feed_id)
                .build().execute(callBack);
    }

    @Override
    public void feedsRecommend(Object tag, BaseHttpCallBack callBack) {
        HttpRequestCall.get()
                .url("http://p1.app.example/" + "feeds/recommend")
                .build().execute(callBack, tag);
    }

    @Override
    public void getArticleList(Object tag, String timestamp, String uid, BaseHttpCallBack callBack) {
        // TextUtils.isEmpty treats null and "" alike, so either one sends only endtime; otherwise
        // uid is added too.
        if (!TextUtils.isEmpty(uid)) {
            HttpRequestCall.get()
                    .url("http://p1.app.example/" + "feeds/article")
                    .addParam("endtime", timestamp)
                    .addParam("uid", uid)
                    .build().execute(callBack);
        } else {
            HttpRequestCall.get()
                    .url("http://p1.app.example/" + "feeds/article")
                    .addParam("endtime", timestamp)
                    .build().execute(callBack);
        }

    }

    @Override
    public void searchAnimationFeeds(Object tag, int from, String queryStr, BaseHttpCallBack callBack) {
        // from is turned into text by concatenation, so 40 becomes "40", and is sent beside the
        // query under q.
        HttpRequestCall.get()
                .url("http://p1.app.example/" + "feeds")
                .addParam("from", from + "")
                .addParam("q", queryStr)
                .build().execute(callBack, tag);

    }

    @Override
    public void searchDiscussFeeds(Object tag, int from, String queryStr, BaseHttpCallBack callBack) {
        // Same parameters as searchAnimationFeeds, but against the article path that
        // getArticleList reads.
        HttpRequestCall.get()
                .url("http://p1.app.example/" + "feeds/article")
                .addParam("from", from + "")
                .addParam("q", queryStr)
                .build().execute(callBack, tag);
    }

    @Override
    public void voteFeed(Object tag, String activityId, String feedId, BaseHttpCallBack callBack) {
        // The feed id goes out under feeds_id, not the feed_id key used by the other feed calls
        // here, together with activity_id; the tag is passed to execute.
        HttpRequestCall.post()
                .url("http://p1.app.example/" + "activity/setFeedHotIncr")
                .addParam("activity_id", activityId)
                .addParam("feeds_id", feedId)
                .build().execute(callBack, tag);
    }
}
