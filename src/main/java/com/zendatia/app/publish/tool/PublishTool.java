/*
 * Holds the title, content, remix flag and @-name tags entered before an animation is made, then,
 * when run receives the finished animation's JSON, merges them into the parsed data and hands it
 * to PublishHelper to be saved locally. Callers set the inputs with newVideoWithTitleAndContent
 * before calling run. publish resets the stored fields afterwards, so one set of inputs serves one
 * successful run. All state lives in the single shared instance returned by getInstance.
 */
package com.zendatia.app.publish.tool;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zendatia.app.application.feed.bean.AtNameTag;
import com.zendatia.app.data.bean.PublishAnimationData;
import com.zendatia.app.data.helper.PublishHelper;
import com.zendatia.app.util.GsonHelper;
import com.zendatia.app.view.videoview.dlna.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于备份在动画制作页面，用户填的标题、话题等信息，
 * 在运行完毕后保存这里的备份信息，
 * 等提交返回之后在这里提交补发
 */
public class PublishTool {
    private static PublishTool mInstance;
    private Context mContext;
    private String mTitle, mContent;
    private String isRemix;

    List<AtNameTag> atNameTagList;

    private PublishTool() {
        if (mInstance != null) {

        }
    }

    public static PublishTool getInstance() {
        if (mInstance == null) {
            mInstance = new PublishTool();
        }
        return mInstance;
    }

    /**
     * Restores defaults: no content, empty title, remix flag "1" and an empty tag list; a later
     * run without a new newVideoWithTitleAndContent publishes exactly these values.
     */
    private void reset() {
        mContent = null;
        mTitle = "";
        isRemix = "1";
        atNameTagList = new ArrayList<AtNameTag>();
    }

    public void newVideoWithTitleAndContent(Context context, String title, String content, String is_remix,List<AtNameTag> atNameTagList) {
        reset();
        LogUtil.i("test", "publishTool保存的title：" + title + "--content:" + content + "--isRemix:" + is_remix);
        mContext = context;
        mTitle = title;
        mContent = content;
        isRemix = is_remix;
        // Keeps the caller's list itself rather than a copy, so changes the caller makes before
        // run show up in the published data.
        this.atNameTagList = atNameTagList;
    }

    //将json字符串转换成对象进行判断
    public void run(String json) {
        LogUtil.i("zendatia", "PublishTool run begin");
        LogUtil.i("test", "publish接受到到json：" + json);
        Gson gson = GsonHelper.getGsonInstance();
        PublishAnimationData publishAnimationdata = null;
        try {
            // Malformed JSON throws and is caught here, leaving the value null; Gson also returns
            // null for null or empty input, so both cases reach the early return below.
            publishAnimationdata = gson.fromJson(json, PublishAnimationData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.i("test", "publish返回的数据publishAnimationdata：" + publishAnimationdata);
        //json无法解析时不发表
        if (publishAnimationdata == null) {
            return;
        }
        publish(publishAnimationdata);
    }

    private void doRun() {
    }

    private void publish(PublishAnimationData publishAnimationdata) {
        LogUtil.i("test", "publish方法执行：" + publishAnimationdata);
        Gson gson = GsonHelper.getGsonInstance();

        // PostPublishAnimationData is an inner class, so it has to be created through the parsed
        // instance it belongs to.
        PublishAnimationData.PostPublishAnimationData postData = publishAnimationdata.new PostPublishAnimationData();
        postData.setContent(mContent);
        postData.setRemix(isRemix);
        postData.setSubject(mTitle);
        postData.setAtNameTags(atNameTagList);
        LogUtil.i("test", "publishTool保存的title：" + mTitle + "--content:" + mContent + "--isRemix:" + isRemix);
        // A null or empty original id gives type "1", and any other id gives "4"; for example,
        // original_id "" yields "1".
        if (TextUtils.isEmpty(publishAnimationdata.getOriginal_id())) {
            postData.setType("1");
        } else {
            postData.setType("4");
        }
        publishAnimationdata.setPostPublishAnimationData(postData);
        //保存当前时间戳
        publishAnimationdata.setTimeStamp(System.currentTimeMillis());

        //保存发表视频数据至本地
        PublishHelper.getInstance().publish(publishAnimationdata);

        // Clearing after the hand-off keeps this video's title, content and tags from carrying
        // over into the next publish.
        reset();
    }
}
