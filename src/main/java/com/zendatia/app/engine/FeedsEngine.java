/*
 * Declares the feed operations sent to the server: home and category listings, recommendations,
 * detail, comments, likes, favorites, voting, publishing, forwarding, deleting and search. Most
 * methods hand their result to a BaseHttpCallBack, and the list and detail loads also take an
 * Object tag. Lists are paged either by an int page or by an endtime/timestamp string. The three
 * publish methods all take a FeedBean and differ in which of its fields they send.
 */
package com.zendatia.app.engine;

import android.app.Activity;

import com.zendatia.app.application.feed.bean.AtNameTag;
import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.http.callback.BaseHttpCallBack;
import com.zendatia.app.http.callback.HttpCommonCallBack;

import java.util.List;

public interface FeedsEngine {
    /**
     * Feed type codes kept as interface constants, so implementers and callers can use them
     * without an instance.
     */
    int FEED_TYPE_VIDEO = 1;
    int FEED_TYPE_TOPIC = 4;

    void loadHomeData(BaseHttpCallBack callBack);
    /**
     * page is a page number; the implementation sends it with a fixed page size.
     */
    void loadHomeCateListData(Object tag,String cateItemId, int page, BaseHttpCallBack callBack);

    void feedsRecommend(Object tag, BaseHttpCallBack callBack);

    /**
     * A null or empty uid leaves the uid parameter out of the request entirely.
     */
    void getArticleList(Object tag, String endtime, String uid, BaseHttpCallBack callBack);

    /**
     * 点赞或取消点赞
     */
    void doLikeFeed(String feedId, String authorId, boolean isLike, BaseHttpCallBack callBack);

    void doShareFeed(Activity activity, String from, String feedId, String preview, String longPreview, String homeName, String authorName, String flag,
                     String feedUrl);

    /**
     * 收藏或取消收藏
     */
    void doCollectFeed(String feedId, boolean isFava, BaseHttpCallBack callBack);

    /**
     * 举报
     */
    void doReportFeed(String feedId);

    /**
     * 发送动画评论 回复动画评论
     */
    void sendComment(String comment, String feedId, String commentId, List<AtNameTag> atlist, BaseHttpCallBack callBack);

    /**
     * 删除动画评论
     */
    void deleteComment(String commentId, BaseHttpCallBack callBack);

    /**
     * 加载动画评论
     */
    void getFeedComments(Object tag, String feedId, String timestamp, BaseHttpCallBack callBack);

    void loadCircleData(Object tag, String endtime, BaseHttpCallBack callBack);

    void loadDiscoverNewFeedsData(Object tag, String timestamp, BaseHttpCallBack callBack);


    void voteFeed(Object tag, String activityId, String feedId,BaseHttpCallBack callBack);

    /**
     * 获取动画详情
     */
    void getFeedDetail(Object tag, String feedId, String specialId, BaseHttpCallBack callBack);

    void getAnthologyList(Object tag, String feedId,BaseHttpCallBack callBack);

    /**
     * Unlike its neighbours, this takes no tag and reports through an HttpCommonCallBack.
     */
    void getRemixList(String feed_id,String endtime, HttpCommonCallBack callBack);

    /**
     * 发布二次创作
     */
    void publishRemakeFeed(FeedBean feedBean, BaseHttpCallBack callBack);

    /**
     * 发布动画
     */
    void publishFeed(FeedBean feedBean, BaseHttpCallBack callBack);

    /**
     * 发布图文动态
     *
     */
    void publishPicTextFeed(FeedBean feedBean, BaseHttpCallBack callBack);


    void addVideoHotValue(String feedId, BaseHttpCallBack callBack);
    void addShareValue(String feedId, BaseHttpCallBack callBack);

    void forwardFeed(FeedBean feedBean, BaseHttpCallBack callBack);

    void deleteFeed(String feedId, BaseHttpCallBack callBack);

    void isRemix(String feed_id, BaseHttpCallBack callBack);

    void searchAnimationFeeds(Object tag, int fromid, String queryStr, BaseHttpCallBack callBack);

    void searchDiscussFeeds(Object tag, int fromid, String queryStr, BaseHttpCallBack callBack);

}
