/*
 * Part of the backend stand-in (see Backend): the social data shared by the feed, person, home and
 * discover routes, and the JSON views of it that the app's beans (FeedBean, FeedBean.UserInfoBean)
 * parse. Tables: "feeds" (row: FeedBean's stored fields: feed_id, uid, type, content_type, subject,
 * content, content_cover, video, images, at_list, special_id, original_id, timestamp,
 * micro_timestamp, publish_time, visit_count, share_count, top, is_deleted, ...), "likes" and
 * "favs" (id feed_id + ":" + uid), "follows" (id uid + ":" + target uid), "comments" (row:
 * comment_id, feed_id, uid, content, reply_uid, timestamp), "votes" (id feed_id + ":" + uid).
 * Counts and the viewer's flags are computed from these tables whenever a feed or user is shown.
 * A feed is a remix of its original_id unless it is a forward (type 2). A topic feed's
 * special_id names its row in "specials" (FeedBean.SpecialBean's keys; the app uses the topic
 * feed's feed_id as the special's id), shown as the feed's "special".
 */
package com.zendatia.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Social {
    private static long lastMicros;

    /** The logged-in uid of the request, or null. */
    public static String viewer(Store store, Req req) {
        Map<String, Object> token = store.row("tokens", req.token());
        return token == null ? null : (String) token.get("uid");
    }

    /** A strictly increasing time in microseconds, as the feeds' micro_timestamp. */
    public static synchronized long micros() {
        lastMicros = Math.max(lastMicros + 1, System.currentTimeMillis() * 1000);
        return lastMicros;
    }

    /** Stores a new feed by uid with the given fields (FeedBean keys) and returns its row. */
    public static Map<String, Object> createFeed(Store store, String uid, Map<String, Object> fields) {
        String feedId = store.nextId();
        long micros = micros();
        Map<String, Object> feed = Json.obj("feed_id", feedId, "uid", uid, "type", 1, "content_type", 1,
                "timestamp", String.valueOf(micros / 1000000), "micro_timestamp", String.valueOf(micros),
                "publish_time", String.valueOf(micros / 1000000), "visit_count", 0, "share_count", 0,
                "top", false, "is_deleted", false);
        feed.putAll(fields);
        return store.put("feeds", feedId, feed);
    }

    /** Feeds of the table that are not deleted, newest first. */
    public static List<Map<String, Object>> liveFeeds(Store store) {
        List<Map<String, Object>> feeds = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> feed : store.table("feeds").values()) {
            if (!Boolean.TRUE.equals(feed.get("is_deleted"))) {
                feeds.add(0, feed);
            }
        }
        return feeds;
    }

    /** Whether feed is a topic's, as the home and topic routes store one: content_type 4 and a special_id naming a topic. */
    public static boolean isTopic(Store store, Map<String, Object> feed) {
        return num(feed.get("content_type")) == 4 && store.row("specials", String.valueOf(feed.get("special_id"))) != null;
    }

    /** A stored number (int, double from a seed file, or numeric string) as an int, 0 when absent. */
    public static int num(Object value) {
        try {
            return value == null ? 0 : (int) Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int count(Store store, String table, String field, Object value) {
        return store.where(table, field, value).size();
    }

    /** Adds (on) or removes (off) the row table[a:b] = {field a, field b}; returns whether it exists now. */
    public static boolean toggle(Store store, String table, String fieldA, String a, String fieldB, String b, boolean on) {
        String id = a + ":" + b;
        if (on) {
            store.put(table, id, Json.obj(fieldA, a, fieldB, b, "time", micros()));
        } else {
            store.table(table).remove(id);
        }
        return on;
    }

    /** FeedBean JSON of a feed row as viewer sees it. */
    public static Map<String, Object> feedView(Store store, Map<String, Object> feed, String viewer) {
        Map<String, Object> view = new LinkedHashMap<String, Object>(feed);
        String feedId = (String) feed.get("feed_id");
        view.put("like_count", count(store, "likes", "feed_id", feedId));
        view.put("fav_count", count(store, "favs", "feed_id", feedId));
        view.put("comment_count", count(store, "comments", "feed_id", feedId));
        int forwards = 0;
        for (Map<String, Object> other : store.where("feeds", "original_id", feedId)) {
            forwards += num(other.get("type")) == 2 ? 1 : 0;
        }
        view.put("forward_count", forwards);
        view.put("remix_count", count(store, "feeds", "original_id", feedId) - forwards);
        view.put("has_vote", viewer != null && store.row("votes", feedId + ":" + viewer) != null);
        Object specialId = feed.get("special_id");
        if (specialId != null && store.row("specials", String.valueOf(specialId)) != null) {
            view.put("special", special(store, String.valueOf(specialId), viewer));
        }
        view.put("is_like", viewer != null && store.row("likes", feedId + ":" + viewer) != null);
        view.put("is_fav", viewer != null && store.row("favs", feedId + ":" + viewer) != null);
        view.put("user_info", userInfo(store, (String) feed.get("uid"), viewer));
        Object originalId = feed.get("original_id");
        Map<String, Object> original = originalId == null ? null : store.row("feeds", String.valueOf(originalId));
        if (original != null && !Boolean.TRUE.equals(original.get("is_deleted")) && !originalId.equals(feedId)) {
            view.put("original_feed", feedView(store, store.row("feeds", String.valueOf(originalId)), viewer));
        }
        return view;
    }

    /** FeedBean.SpecialBean JSON of the specials row id, with the viewer's is_fav (a fav of id). */
    public static Map<String, Object> special(Store store, String id, String viewer) {
        Map<String, Object> special = new LinkedHashMap<String, Object>(store.row("specials", id));
        special.put("is_fav", viewer != null && store.row("favs", id + ":" + viewer) != null);
        return special;
    }

    public static List<Map<String, Object>> feedViews(Store store, List<Map<String, Object>> feeds, String viewer) {
        List<Map<String, Object>> views = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> feed : feeds) {
            views.add(feedView(store, feed, viewer));
        }
        return views;
    }

    /** FeedBean.UserInfoBean JSON of user uid as viewer sees it (null for an unknown uid). */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> userInfo(Store store, String uid, String viewer) {
        Map<String, Object> user = uid == null ? null : store.row("users", uid);
        if (user == null) {
            return null;
        }
        Map<String, Object> base = (Map<String, Object>) user.get("baseInfo");
        Map<String, Object> extend = (Map<String, Object>) user.get("extendInfo");
        int feeds = 0;
        for (Map<String, Object> feed : liveFeeds(store)) {
            if (uid.equals(feed.get("uid"))) {
                feeds++;
            }
        }
        return Json.obj("gid", uid, "nickname", base.get("nickname"), "sex", String.valueOf(extend.get("sex")),
                "intro", extend.get("intro"), "cover", user.get("cover"), "role_type", base.get("role_type"),
                "official_intro", user.get("official_intro"),
                "is_follow", viewer != null && store.row("follows", viewer + ":" + uid) != null,
                "avatar", user.get("avatarInfo"),
                "count", Json.obj("following", count(store, "follows", "uid", uid),
                        "fans", count(store, "follows", "target", uid), "feeds", feeds,
                        "fav_feeds", count(store, "favs", "uid", uid)));
    }
}
