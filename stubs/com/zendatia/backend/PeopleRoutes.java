/*
 * Part of the backend stand-in (see Backend): people - profiles, follows and fans, the cover,
 * what other users did to one's feeds (comments, likes, @), the notification switches, the
 * favourites lists and the material store's theme lists. Built on Social's tables; its own
 * tables: "settings" (uid -> like_switch, at_switch, follow_switch, comment_switch), "seen" (uid ->
 * the totals of comments / likes / @ / fans last listed, for the unread counts), "themes" (row:
 * theme_id, uid, theme_title, thumb, categories [{name, type, maxNum}]), "materials" (row: id,
 * theme_id, type, title, thumb, copyright) and "theme_favs" (id theme_id + ":" + uid).
 */
package com.zendatia.backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class PeopleRoutes implements Backend.Routes {
    static final int CODE_NOT_LOGINED = 220103;
    static final int CODE_USER_NOT_EXISTS = 220601;
    static final int PAGE_SIZE = 20;
    static final String[] SWITCHES = {"like_switch", "at_switch", "follow_switch", "comment_switch"};
    static final String[] NOTICES = {"comment", "like", "at", "follow"};

    @Override
    public void register(final Backend backend) {
        final Store store = backend.store;
        backend.on("GET", "/relation/profile", req -> {
            Map<String, Object> profile = profile(store, req.p("uid"), Social.viewer(store, req));
            return profile == null ? Json.fail(CODE_USER_NOT_EXISTS, "user not exists") : Json.ok(profile);
        });
        backend.on("POST", "/relation/follow", req -> follow(store, req, true));
        backend.on("DELETE", "/relation/follow", req -> follow(store, req, false));
        backend.on("GET", "/relation/follow", req -> users(store, req, "uid", "target"));
        backend.on("GET", "/relation/fans", req -> users(store, req, "target", "uid"));
        backend.on("POST", "/relation/userCover", req -> {
            String viewer = Social.viewer(store, req);
            if (viewer == null) {
                return Json.fail(CODE_NOT_LOGINED, "not logined");
            }
            // the app names the uploaded file by its storage placeholder: the served URL is kept
            String cover = AccountRoutes.fileUrl(req.p("cover"));
            store.row("users", viewer).put("cover", cover);
            return Json.ok(cover);
        });
        // A person's feeds (the person page's feed tab); the other GET /feeds variants are the
        // feeds routes'.
        backend.on("GET", "/feeds", req -> {
            if (req.p("uid").isEmpty()) {
                return null;
            }
            List<Map<String, Object>> feeds = new ArrayList<Map<String, Object>>();
            List<Map<String, Object>> rest = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> feed : Social.liveFeeds(store)) {
                if (req.p("uid").equals(feed.get("uid"))) {
                    (Boolean.TRUE.equals(feed.get("top")) ? feeds : rest).add(feed);
                }
            }
            feeds.addAll(rest);
            return Json.ok(Social.feedViews(store, page(feeds, req.i("page", 1)), Social.viewer(store, req)));
        });
        // Comments on my feeds (GET /feeds/comment with a feed_id lists that feed's comments: the
        // feeds routes').
        backend.on("GET", "/feeds/comment", req -> req.p("feed_id").isEmpty() ? notices(store, req, "comment") : null);
        backend.on("GET", "/feeds/like", req -> notices(store, req, "like"));
        backend.on("GET", "/feeds/atme", req -> notices(store, req, "at"));
        backend.on("GET", "/feeds/fav", req -> {
            String viewer = Social.viewer(store, req);
            if (viewer == null) {
                return Json.fail(CODE_NOT_LOGINED, "not logined");
            }
            boolean topics = "4".equals(req.p("type"));
            List<Map<String, Object>> feeds = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> fav : newest(store.where("favs", "uid", viewer))) {
                Map<String, Object> feed = store.row("feeds", (String) fav.get("feed_id"));
                if (feed != null && !Boolean.TRUE.equals(feed.get("is_deleted")) && topics == Social.isTopic(store, feed)) {
                    feeds.add(feed);
                }
            }
            return Json.ok(Social.feedViews(store, page(feeds, req.i("page", 1)), viewer));
        });
        backend.on("GET", "/message/unread", req -> {
            String viewer = Social.viewer(store, req);
            return viewer == null ? Json.fail(CODE_NOT_LOGINED, "not logined") : Json.ok(unread(store, viewer));
        });
        backend.on("*", "/message/setting", req -> {
            String viewer = Social.viewer(store, req);
            if (viewer == null) {
                return Json.fail(CODE_NOT_LOGINED, "not logined");
            }
            Map<String, Object> settings = settings(store, viewer);
            if ("POST".equals(req.method)) {
                for (String name : SWITCHES) {
                    if (req.params.containsKey(name)) {
                        settings.put(name, Boolean.parseBoolean(req.p(name)));
                    }
                }
            }
            return Json.ok(settings);
        });
        backend.on("GET", "/storelist/getUserThemeList", req -> {
            List<Map<String, Object>> themes = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> theme : store.where("themes", "uid", req.p("uid"))) {
                themes.add(themeView(store, theme));
            }
            return Json.obj("status", "0", "list", themes);
        });
        backend.on("GET", "/storelist/getThemeMatterList", req -> {
            List<Map<String, Object>> materials = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> material : store.where("materials", "theme_id", req.p("themeId"))) {
                if (material.get("type").equals(req.p("type"))) {
                    materials.add(material);
                }
            }
            return Json.obj("status", "0", "list", slice(materials, req.i("start", 0), req.i("size", PAGE_SIZE)));
        });
        backend.on("GET", "/favorite/getThemeList", req -> {
            String uid = req.p("uid").isEmpty() ? Social.viewer(store, req) : req.p("uid");
            if (uid == null) {
                return Json.obj("status", String.valueOf(CODE_NOT_LOGINED), "list", null);
            }
            List<Map<String, Object>> themes = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> fav : newest(store.where("theme_favs", "uid", uid))) {
                Map<String, Object> theme = store.row("themes", (String) fav.get("theme_id"));
                Map<String, Object> owner = store.row("users", (String) theme.get("uid"));
                themes.add(Json.obj("id", theme.get("theme_id"), "uid", theme.get("uid"), "title", theme.get("theme_title"),
                        "thumb", theme.get("thumb"), "copyright", ((Map<?, ?>) owner.get("baseInfo")).get("nickname")));
            }
            return Json.obj("status", "0", "list", slice(themes, req.i("start", 0), req.i("size", PAGE_SIZE)));
        });
    }

    /** The person as UserInfoPerson's JSON: Social.userInfo plus favourites, unread counts and switches. */
    static Map<String, Object> profile(Store store, String uid, String viewer) {
        Map<String, Object> profile = Social.userInfo(store, uid, viewer);
        if (profile == null) {
            return null;
        }
        int themes = Social.count(store, "theme_favs", "uid", uid);
        int topics = 0;
        for (Map<String, Object> fav : store.where("favs", "uid", uid)) {
            Map<String, Object> feed = store.row("feeds", (String) fav.get("feed_id"));
            topics += feed != null && Social.isTopic(store, feed) ? 1 : 0;
        }
        profile.put("fav_theme_count", themes);
        profile.put("fav_feed_count", Social.count(store, "favs", "uid", uid) - topics);
        profile.put("fav_special_count", topics);
        if (uid.equals(viewer)) {
            profile.putAll(unread(store, uid));
            profile.putAll(settings(store, uid));
        }
        return profile;
    }

    private static Object follow(Store store, Req req, boolean on) {
        String viewer = Social.viewer(store, req);
        if (viewer == null) {
            return Json.fail(CODE_NOT_LOGINED, "not logined");
        }
        String uids = req.params.containsKey("uid[]") ? req.p("uid[]") : req.p("uid");
        for (String uid : uids.split(",")) {
            if (store.row("users", uid) == null) {
                return Json.fail(CODE_USER_NOT_EXISTS, "user not exists");
            }
            Social.toggle(store, "follows", "uid", viewer, "target", uid, on);
        }
        return Json.ok(on);
    }

    /** One page of the users the follows rows link to uid (by field whose), newest first. */
    private static Object users(Store store, Req req, String whose, String other) {
        String viewer = Social.viewer(store, req);
        String uid = req.p("uid");
        if (store.row("users", uid) == null) {
            return Json.fail(CODE_USER_NOT_EXISTS, "user not exists");
        }
        List<Map<String, Object>> users = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> follow : page(newest(store.where("follows", whose, uid)), req.i("page", 1))) {
            users.add(Social.userInfo(store, (String) follow.get(other), viewer));
        }
        if ("target".equals(whose) && uid.equals(viewer) && req.i("page", 1) == 1) {
            seen(store, viewer).put("follow", Social.count(store, "follows", "target", viewer));
        }
        return Json.ok(users);
    }

    /** One page of what others did to the viewer (kind comment, like or at), newest first. */
    private static Object notices(Store store, Req req, String kind) {
        String viewer = Social.viewer(store, req);
        if (viewer == null) {
            return Json.fail(CODE_NOT_LOGINED, "not logined");
        }
        List<Map<String, Object>> all = notices(store, viewer, kind);
        if (req.i("page", 1) == 1) {
            seen(store, viewer).put(kind, all.size());
        }
        return Json.ok(page(all, req.i("page", 1)));
    }

    /** Rows in FeedBean's keys: user_info is who did it, original_id the feed it was done on. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> notices(Store store, String viewer, String kind) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        if ("at".equals(kind)) {
            for (Map<String, Object> feed : Social.liveFeeds(store)) {
                if (mentions(feed.get("at_list"), viewer)) {
                    rows.add(notice(store, feed, feed.get("uid"), feed.get("content"), feed.get("publish_time"), viewer));
                }
            }
            return rows;
        }
        for (Map<String, Object> row : newest(new ArrayList<Map<String, Object>>(store.table(kind + "s").values()))) {
            Map<String, Object> feed = store.row("feeds", (String) row.get("feed_id"));
            if (feed != null && viewer.equals(feed.get("uid")) && !viewer.equals(row.get("uid"))) {
                rows.add(notice(store, feed, row.get("uid"), "comment".equals(kind) ? row.get("content") : feed.get("content"),
                        "comment".equals(kind) ? row.get("timestamp") : String.valueOf(((Number) row.get("time")).longValue() / 1000000), viewer));
            }
        }
        return rows;
    }

    private static Map<String, Object> notice(Store store, Map<String, Object> feed, Object uid, Object content, Object time, String viewer) {
        return Json.obj("feed_id", feed.get("feed_id"), "original_id", feed.get("feed_id"), "uid", uid,
                "type", feed.get("type"), "content_type", feed.get("content_type"), "content", content,
                "intro", feed.get("intro"), "content_cover", feed.get("content_cover"), "publish_time", String.valueOf(time),
                "user_info", Social.userInfo(store, (String) uid, viewer));
    }

    /** Whether an at_list (a list of AtNameTag maps, or its JSON text) names uid. */
    private static boolean mentions(Object atList, String uid) {
        if (atList instanceof String && ((String) atList).startsWith("[")) {
            atList = Json.GSON.fromJson((String) atList, List.class);
        }
        if (atList instanceof List) {
            for (Object tag : (List<?>) atList) {
                if (tag instanceof Map && uid.equals(String.valueOf(((Map<?, ?>) tag).get("uid")))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The unread counts: the totals now less those last listed. */
    static Map<String, Object> unread(Store store, String uid) {
        Map<String, Object> seen = seen(store, uid);
        Map<String, Object> unread = Json.obj();
        int badge = 0;
        for (String kind : NOTICES) {
            int total = "follow".equals(kind) ? Social.count(store, "follows", "target", uid) : notices(store, uid, kind).size();
            int count = Math.max(0, total - ((Number) seen.get(kind)).intValue());
            unread.put("unread_" + kind + "_count", count);
            badge += count;
        }
        unread.put("unread_badge", badge);
        return unread;
    }

    private static Map<String, Object> seen(Store store, String uid) {
        Map<String, Object> seen = store.row("seen", uid);
        return seen != null ? seen : store.put("seen", uid, Json.obj("comment", 0, "like", 0, "at", 0, "follow", 0));
    }

    static Map<String, Object> settings(Store store, String uid) {
        Map<String, Object> settings = store.row("settings", uid);
        return settings != null ? settings : store.put("settings", uid,
                Json.obj(SWITCHES[0], true, SWITCHES[1], true, SWITCHES[2], true, SWITCHES[3], true));
    }

    /** A theme as MyThemeResult.ThemeBean's JSON: its categories with their materials. */
    private static Map<String, Object> themeView(Store store, Map<String, Object> theme) {
        List<Map<String, Object>> categories = new ArrayList<Map<String, Object>>();
        for (Object item : (List<?>) theme.get("categories")) {
            Map<String, Object> category = Json.obj();
            category.putAll((Map<String, Object>) item);
            List<Map<String, Object>> materials = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> material : store.where("materials", "theme_id", theme.get("theme_id"))) {
                if (material.get("type").equals(category.get("type"))) {
                    materials.add(material);
                }
            }
            category.put("list", materials);
            categories.add(category);
        }
        return Json.obj("theme_id", theme.get("theme_id"), "theme_title", theme.get("theme_title"),
                "materialsListBeenArray", categories);
    }

    /** Stores a theme of uid with categories given as name, type, maxNum triples; returns its row. */
    public static Map<String, Object> newTheme(Store store, String uid, String title, Object... categories) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i + 2 < categories.length; i += 3) {
            list.add(Json.obj("name", categories[i], "type", categories[i + 1], "maxNum", categories[i + 2]));
        }
        String id = store.nextId();
        return store.put("themes", id, Json.obj("theme_id", id, "uid", uid, "theme_title", title,
                "thumb", "http://img.appvendor.example/theme/" + id + ".png", "categories", list));
    }

    /** Stores a material of a theme's category type; returns its row. */
    public static Map<String, Object> newMaterial(Store store, String themeId, String type, String title, String copyright) {
        String id = store.nextId();
        return store.put("materials", id, Json.obj("id", id, "theme_id", themeId, "type", type, "title", title,
                "thumb", "http://img.appvendor.example/material/" + id + ".png", "copyright", copyright));
    }

    /** Rows newest first: the tables keep insertion order. */
    private static List<Map<String, Object>> newest(List<Map<String, Object>> rows) {
        List<Map<String, Object>> copy = new ArrayList<Map<String, Object>>(rows);
        Collections.reverse(copy);
        return copy;
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, int page) {
        return slice(rows, (Math.max(page, 1) - 1) * PAGE_SIZE, PAGE_SIZE);
    }

    private static List<Map<String, Object>> slice(List<Map<String, Object>> rows, int start, int size) {
        int from = Math.min(Math.max(start, 0), rows.size());
        return new ArrayList<Map<String, Object>>(rows.subList(from, Math.min(from + Math.max(size, 0), rows.size())));
    }
}
