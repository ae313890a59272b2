/*
 * Converts list-typed entity fields to and from JSON text so Room can keep each list in one
 * column, using the shared Gson instance from GsonHelper. Each list type has a pair of methods.
 * The writer turns a null or empty list into "" and any other list into a JSON array. The reader
 * turns null or "" into a new empty ArrayList and parses anything else. So a null list reads back
 * as an empty, mutable list, not as null.
 */
package com.zendatia.app.db.converter;

import android.arch.persistence.room.TypeConverter;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.zendatia.app.application.feed.bean.AtNameTag;
import com.zendatia.app.application.topic.bean.FeedBean;
import com.zendatia.app.util.GsonHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Converter {

    /**
     * Room picks a converter by its parameter and return types, so each list element type needs
     * its own writer and reader pair.
     */
    @TypeConverter
    public static String listStringToString(List<String> strings) {
        String string = "";
        // Null and empty lists skip Gson and are both stored as "", which fromString maps back to
        // an empty list.
        if (strings != null && !strings.isEmpty()) {
            string = GsonHelper.getGsonInstance().toJson(strings);
        }
        return string;
    }

    @TypeConverter
    public static List<String> fromString(String string) {
        List<String> strings = new ArrayList<>();
        if (!TextUtils.isEmpty(string)) {
            // The raw List.class gives Gson no element type, so it builds each element from the
            // JSON value itself, and the JSON strings written by listStringToString come back as
            // String. Text that is not a JSON array makes Gson throw instead of returning an empty
            // list.
            strings = GsonHelper.getGsonInstance().fromJson(string, List.class);
        }
        return strings;
    }


    @TypeConverter
    public static String listAtNameTagToString(List<AtNameTag> strings) {
        String string = "";
        if (strings != null && !strings.isEmpty()) {
            string = GsonHelper.getGsonInstance().toJson(strings);
        }
        return string;
    }

    @TypeConverter
    public static List<AtNameTag> fromAtNameTagString(String string) {
        List<AtNameTag> strings = new ArrayList<>();
        if (!TextUtils.isEmpty(string)) {
            // The anonymous TypeToken subclass keeps the generic element type at run time, so Gson
            // builds AtNameTag objects instead of generic maps.
            Type type = new TypeToken<List<AtNameTag>>() {
            }.getType();
            strings = GsonHelper.getGsonInstance().fromJson(string, type);
        }
        return strings;
    }

    @TypeConverter
    public static String listFeedBeanToString(List<FeedBean> feedBeanList) {
        String string = "";
        if (feedBeanList != null && !feedBeanList.isEmpty()) {
            string = GsonHelper.getGsonInstance().toJson(feedBeanList);
        }
        return string;
    }

    @TypeConverter
    public static List<FeedBean> fromFeedBeanListString(String string) {
        List<FeedBean> feedBeanList = new ArrayList<>();
        if (!TextUtils.isEmpty(string)) {
            Type type = new TypeToken<List<FeedBean>>() {
            }.getType();
            // As in the other readers, an empty column returns a fresh ArrayList, so callers can
            // add to the result without a null check.
            feedBeanList = GsonHelper.getGsonInstance().fromJson(string, type);
        }
        return feedBeanList;
    }

    @TypeConverter
    public static String listAnthologyListBeanToString(List<FeedBean.SpecialBean.AnthologyListBean> anthologyListBeanList) {
        String string = "";
        if (anthologyListBeanList != null && !anthologyListBeanList.isEmpty()) {
            string = GsonHelper.getGsonInstance().toJson(anthologyListBeanList);
        }
        return string;
    }

    @TypeConverter
    public static List<FeedBean.SpecialBean.AnthologyListBean> fromAnthologyListBeanListString(String string) {
        List<FeedBean.SpecialBean.AnthologyListBean> anthologyListBeanList = new ArrayList<>();
        if (!TextUtils.isEmpty(string)) {
            Type type = new TypeToken<List<FeedBean.SpecialBean.AnthologyListBean>>() {
            }.getType();
            // Gson matches JSON keys to the bean's field names or their serialized names. Renaming
            // a field in AnthologyListBean can leave that value unread in rows already stored.
            anthologyListBeanList = GsonHelper.getGsonInstance().fromJson(string, type);
        }
        return anthologyListBeanList;
    }

    @TypeConverter
    public static String listMakeListBeanToString(List<FeedBean.SpecialBean.MakeListBean> makeListBeanList) {
        String string = "";
        if (makeListBeanList != null && !makeListBeanList.isEmpty()) {
            string = GsonHelper.getGsonInstance().toJson(makeListBeanList);
        }
        return string;
    }

    @TypeConverter
    public static List<FeedBean.SpecialBean.MakeListBean> fromMakeListBeanListString(String string) {
        List<FeedBean.SpecialBean.MakeListBean> makeListBeanList = new ArrayList<>();
        if (!TextUtils.isEmpty(string)) {
            Type type = new TypeToken<List<FeedBean.SpecialBean.MakeListBean>>() {
            }.getType();
            makeListBeanList = GsonHelper.getGsonInstance().fromJson(string, type);
        }
        return makeListBeanList;
    }

    @TypeConverter
    public static String listRemixListBeanToString(List<FeedBean.SpecialBean.RemixListBean> remixListBeanList) {
        String string = "";
        if (remixListBeanList != null && !remixListBeanList.isEmpty()) {
            string = GsonHelper.getGsonInstance().toJson(remixListBeanList);
        }
        return string;
    }

    @TypeConverter
    public static List<FeedBean.SpecialBean.RemixListBean> fromRemixListBeanListString(String string) {
        List<FeedBean.SpecialBean.RemixListBean> remixListBeanList = new ArrayList<>();
        if (!TextUtils.isEmpty(string)) {
            Type type = new TypeToken<List<FeedBean.SpecialBean.RemixListBean>>() {
            }.getType();
            remixListBeanList = GsonHelper.getGsonInstance().fromJson(string, type);
        }
        return remixListBeanList;
    }
}
