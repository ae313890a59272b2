/*
 * Caches fetched data in the private "sp_name_data" preference file through one lazily created
 * instance. The home screen JSON is stored as a raw string, and six feed id lists are each
 * serialized to JSON with the shared Gson instance under their own key. Every save writes with
 * commit, and every read parses the stored JSON back into a list or returns an empty list when
 * nothing is stored. Only the hot list key carries the current user's uid, so hot ids are kept per
 * account while the other lists are shared by all accounts.
 */
package com.zendatia.app.util.preference;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zendatia.app.PikApplication;
import com.zendatia.app.UserInfoData;
import com.zendatia.app.util.GsonHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有请求到的数据都保存到ShareReference
 */
public class DataPreferenceHelper {

    private static DataPreferenceHelper dataPreferenceHelper;

    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    private DataPreferenceHelper() {
        sp = PikApplication.getInstance().getSharedPreferences("sp_name_data", 0);
        editor = sp.edit();
    }

    /**
     * The instance is created on the first call and reused afterwards, so every caller reads and
     * writes through the same editor.
     */
    public static DataPreferenceHelper getInstance() {
        if (dataPreferenceHelper == null) {
            dataPreferenceHelper = new DataPreferenceHelper();
        }
        return dataPreferenceHelper;
    }

    public static final String KEY_HOME_DATA = "key_home_data";

    /**
     * 用于保存主界面数据
     */
    public void saveHomeData(String dataJson) {
        editor.putString(KEY_HOME_DATA, dataJson).commit();
    }

    /**
     * 用于获取主界面数据
     */
    public String getHomeData() {
        // Returns an empty string when no home data has been saved.
        return sp.getString(KEY_HOME_DATA, "");
    }


    public static final String KEY_CIRCLE_IDS = "key_circle_ids";

    /**
     * 保存圈子列表ids数据
     */
    public void saveCircleFeedIds(List<String> ids) {
        // A null or empty list writes nothing, so the ids stored earlier stay in place instead of
        // being cleared; every save method below follows the same rule.
        if (ids != null && !ids.isEmpty()) {
            editor.putString(KEY_CIRCLE_IDS, GsonHelper.getGsonInstance().toJson(ids)).commit();
        }
    }

    /**
     * 获取圈子列表ids数据
     */
    public List<String> getCircleFeedIds() {
        // Starts as an empty list, so callers get an empty list rather than null when the key is
        // missing or holds an empty string.
        List<String> ids = new ArrayList<>();
        String json = sp.getString(KEY_CIRCLE_IDS, "");
        if (!TextUtils.isEmpty(json)) {
            ids = GsonHelper.getGsonInstance().fromJson(json, List.class);
        }
        return ids;
    }

    public static final String KEY_HOT_IDS = "KEY_HOT_IDS";
    /**
     * 保存热门列表ids字符串
     */
    public void saveHotFeedIds(List<String> ids) {
        if (ids != null && !ids.isEmpty()) {
            // The key is the uid followed by the constant; for example, uid "42" stores its list
            // under "42KEY_HOT_IDS", so each account keeps its own hot ids.
            editor.putString(UserInfoData.getCurrentUid() + KEY_HOT_IDS, GsonHelper.getGsonInstance().toJson(ids)).commit();
        }
    }

    /**
     * 获取热门列表ids数据
     */
    public List<String> getHotFeedIds() {
        List<String> ids = new ArrayList<>();
        // Reads under the uid that is current now, so after an account switch the ids saved by the
        // other account are not returned.
        String json = sp.getString(UserInfoData.getCurrentUid() + KEY_HOT_IDS, "");
        if (!TextUtils.isEmpty(json)) {
            ids = GsonHelper.getGsonInstance().fromJson(json, List.class);
        }
        return ids;
    }

    public static final String KEY_NEWS_IDS = "KEY_NEWS_IDS";
    /**
     * 保存各首页最新列表ids字符串
     */
    public void saveNewsFeedIds(List<String> ids) {
        if (ids != null && !ids.isEmpty()) {
            editor.putString(KEY_NEWS_IDS, GsonHelper.getGsonInstance().toJson(ids)).commit();
        }
    }

    /**
     * 获取各首页最新列表ids数据
     */
    public List<String> getNewsFeedIds() {
        List<String> ids = new ArrayList<>();
        String json = sp.getString(KEY_NEWS_IDS, "");
        if (!TextUtils.isEmpty(json)) {
            ids = GsonHelper.getGsonInstance().fromJson(json, List.class);
        }
        return ids;
    }

    public static final String KEY_MINE_PERSON_HOME_IDS = "KEY_MINE_PERSON_HOME_IDS";

    /**
     * 保存"我的"个人主页列表ids字符串
     */
    public void saveMinePersonHomeFeedIds(List<String> ids) {
        if (ids != null && !ids.isEmpty()) {
            editor.putString(KEY_MINE_PERSON_HOME_IDS, GsonHelper.getGsonInstance().toJson(ids)).commit();
        }
    }

    /**
     * 获取"我的"个人主页列表ids数据
     */
    public List<String> getMinePersonHomeFeedIds() {
        List<String> ids = new ArrayList<>();
        String json = sp.getString(KEY_MINE_PERSON_HOME_IDS, "");
        if (!TextUtils.isEmpty(json)) {
            ids = GsonHelper.getGsonInstance().fromJson(json, List.class);
        }
        return ids;
    }

    public static final String KEY_DISCUSS_IDS = "key_discuss_ids";

    /**
     * 保存论坛列表ids字符串
     */
    public void saveDiscussFeedIds(List<String> ids) {
        if (ids != null && !ids.isEmpty()) {
            editor.putString(KEY_DISCUSS_IDS, GsonHelper.getGsonInstance().toJson(ids)).commit();
        }
    }

    /**
     * 获取论坛列表ids数据
     */
    public List<String> getDiscussFeedIds() {
        List<String> ids = new ArrayList<>();
        String json = sp.getString(KEY_DISCUSS_IDS, "");
        if (!TextUtils.isEmpty(json)) {
            ids = GsonHelper.getGsonInstance().fromJson(json, List.class);
        }
        return ids;
    }

    public static final String KEY_MY_DISCUSS_IDS = "key_my_discuss_ids";

    /**
     * 缓存"我的"论坛列表ids数据
     */
    public void saveMyDiscussFeedIds(List<String> datas) {
        if (datas != null && !datas.isEmpty()) {
            editor.putString(KEY_MY_DISCUSS_IDS, GsonHelper.getGsonInstance().toJson(datas)).commit();
        }
    }

    /**
     * 获取"我的"论坛列表ids数据
     */
    public List<String> getMyDiscussFeedIds() {
        // Parses the JSON array written by saveMyDiscussFeedIds, with the same empty-list fallback
        // as the other readers.
        List<String> ids = new ArrayList<>();
        String json = sp.getString(KEY_MY_DISCUSS_IDS, "");
        if (!TextUtils.isEmpty(json)) {
            ids = GsonHelper.getGsonInstance().fromJson(json, List.class);
        }
        return ids;
    }


}
