/*
 * Turns a JPush bundle into one message object. initBundle reads the title and text from the
 * bundle, then parses its extra JSON into the action name, alert flag, user id, type, count and a
 * string map of action parameters built by parseParam. The KEY_ constants are the JSON field names
 * read there. The INFO_TYPE_ and TYPE_TURN_ strings are plain constants that nothing in this class
 * reads. Setters allow a message to be filled without a bundle.
 */
package com.zendatia.app.data.eventbus;

import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.zendatia.app.view.videoview.dlna.util.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifyMessage {

    private String type;//判断那种操作
    private int count;//未读数量
    public static final String INFO_TYPE_COMMENT = "comment";
    public static final String INFO_TYPE_LIKE = "like";
    public static final String INFO_TYPE_AT = "at";
    public static final String INFO_TYPE_FOLLOW = "follow";
    public static final String INFO_TYPE_NOTICE = "notice";

    public static final String KEY_TYPE = "type";
    public static final String KEY_COUNT = "count";
    public static final String KEY_ACTION_NAME = "action_name";
    public static final String KEY_ACTION_PARAM = "action_param";
    public static final String KEY_IS_ALERT = "is_alert";
    public static final String KEY_UID = "uid";


    //来自类型
    public static final String TYPE_TURN_LIKE = "LikeList";
    public static final String TYPE_TURN_COMMENT = "CommentList";
    public static final String TYPE_TURN_AT = "AtList";
    public static final String TYPE_TURN_FOLLOWME = "FolllowMeList";
    public static final String TYPE_TURN_START_ARTICLE = "StartArticle";
    public static final String TYPE_TURN_START_ACTIVITY_ARTICLE = "StartActivity";
    public static final String TYPE_TURN_START_MAKE_ANIM = "StartMakeAnim";//跳转制作动画页
    public static final String TYPE_TURN_FEEDS_ITEM = "FeedsItem"; //跳转到专辑详情
    public static final String TYPE_TURN_SPECIAL_ITEM = "SpecialsItem"; //跳转到动画详情
    public static final String TYPE_TURN_START_SPECIAL = "StartSpecial";//唤起专辑
    public static final String TYPE_TURN_STARTFEEDSDETAIL = "StartFeedsDetail";//动画
    public static final String TYPE_TURN_STARTFESTIVAL = "StartFestival";//节日
    public static final String TYPE_TURN_STARTFESTIVALDONGHUA = "StartFestivalDonghua";//节日-动画
    public static final String TYPE_TURN_DISCOVER_USER_ITEM = "DiscoverUser";//发现用户
    public static final String TYPE_TURN_WEB_VIEW = "WebView";//跳转到webView
    public static final String TYPE_TURN_START_FORWARD = "StartForward";//跳转到动画转发页
    public static final String TYPE_TURN_START_QRCODE_LOGIN = "QrcodeLogin";//跳转到扫码登录页
    public static final String TYPE_TURN_UPGRADE = "Upgrade";//替换升级Activity
    public static final String TYPE_TURN_DEFAULT = "Default";//其他

    private String actionName;//执行action name
    /**
     * Null until set, and getActionParam replaces null with an empty map.
     */
    private Map<String, String> actionParam;//参数
    private boolean is_alert;//是否提示
    private String uid;//用户的ID
    private String title;//推送标题
    private String content;//内容
    private Bundle bundle;//bundle为Jpush原始数据

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public Map<String, String> getActionParam() {
        // Lazily creates an empty map so callers always get a map. The map is stored, so later
        // puts by a caller stay in this object.
        if (actionParam == null) {
            actionParam = new HashMap<>();
        }
        return actionParam;
    }

    public void setActionParam(Map<String, String> actionParam) {
        this.actionParam = actionParam;
    }

    public boolean is_alert() {
        return is_alert;
    }

    public void setIs_alert(boolean is_alert) {
        this.is_alert = is_alert;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * The bundle must not be null, since getString is called on it at once. Title and content are
     * set even when there is no extra JSON, and in that case every other field keeps its previous
     * value.
     */
    public void initBundle(Bundle bundle) {
        this.setBundle(bundle);
        String title = bundle.getString(JPushInterface.EXTRA_TITLE);
        String content = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        this.setTitle(title);
        this.setContent(content);
        //附加字段JSON
        String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
        // TextUtils.isEmpty treats both null and "" as empty, so parsing is skipped when the extra
        // field is absent.
        if (!TextUtils.isEmpty(extra)) {
            try {
                // If extra is not valid JSON, the constructor throws and none of the extra fields
                // are set.
                JSONObject jb = new JSONObject(extra);
                // The opt readers never throw: a missing key gives "" for strings, 0 for count and
                // false for is_alert.
                String action_name = jb.optString(KEY_ACTION_NAME);
                String uid = jb.optString(KEY_UID);
                String type = jb.optString(KEY_TYPE);
                int count = jb.optInt(KEY_COUNT);
                boolean is_alert = jb.optBoolean(KEY_IS_ALERT);
                LogUtil.i("JPush", "action_name:" + action_name);
                this.setActionName(action_name);
                this.setIs_alert(is_alert);
                this.setUid(uid);
                this.setType(type);
                this.setCount(count);
                // Read last, and with getJSONObject, which throws when action_param is missing or
                // is not an object. The fields above are already set by then, so only actionParam
                // keeps its previous value.
                JSONObject jb_param = jb.getJSONObject(KEY_ACTION_PARAM);
                Map<String, String> params = parseParam(jb_param);
                this.setActionParam(params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Copies each top-level key of the object into a new map, reading its value through getString.
     * Keys that are empty, or whose read throws, are skipped, and the rest are still copied. A
     * null object gives an empty map. For example, {"feedId":"abc","":"x"} gives {feedId=abc}.
     */
    public static Map<String, String> parseParam(JSONObject jb) {
        Map<String, String> map = new HashMap<>();
        if (jb != null) {
            Iterator<String> keys = jb.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!TextUtils.isEmpty(key)) {
                    try {
                        map.put(key, jb.getString(key));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return map;
    }


    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "NotifyMessage{" +
                "type='" + type + '\'' +
                ", count='" + count + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", actionName='" + actionName + '\'' +
                ", actionParam=" + actionParam +
                ", is_alert='" + is_alert + '\'' +
                ", bundle=" + bundle +
                '}';
    }
}
