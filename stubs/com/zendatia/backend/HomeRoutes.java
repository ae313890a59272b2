/*
 * Part of the backend stand-in (see Backend): the home service - the home page (home/mainpage),
 * its category pages (home/item), the event page (public/activity) and the lookup of a scanned QR
 * code (qrcode). All of it is made from the stored feeds, users, topics ("specials": rows in
 * FeedBean.SpecialBean's JSON keys, a topic's feed has content_type 4 and special_id) and events
 * ("activities": keyed by the event's name, row title, cover, banner, background_color; a feed
 * takes part through its "activity" field).
 */
package com.zendatia.backend;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.zendatia.backend.Social.num;

public class HomeRoutes implements Backend.Routes {
    /** The category sections: item_id, section type, title, columns, items shown on the home page. */
    private static final String[][] CATES = {
            {"hot", "FeedsItem", "热门动画", "2", "4"},
            {"specials", "SpecialsItem", "精选专题", "1", "3"},
            {"new", "FeedsItem", "最新动画", "3", "6"},
    };

    @Override
    public void register(final Backend backend) {
        final Store store = backend.store;
        backend.on("GET", "/home/mainpage", req -> Json.ok(mainPage(store, Social.viewer(store, req))));
        backend.on("GET", "/home/item", req -> {
            String[] cate = cate(req.p("item_id"));
            if (cate == null) {
                return Json.fail(404, "no such item");
            }
            List<Map<String, Object>> all = items(store, cate[0]);
            int size = Math.max(1, req.i("page_size", 20));
            int from = Math.min(all.size(), (Math.max(1, req.i("current_page", 1)) - 1) * size);
            int to = Math.min(all.size(), from + size);
            return Json.ok(cateItem(cate, all, all.subList(from, to), to < all.size()));
        });
        backend.on("GET", "/public/activity", req -> {
            Map<String, Object> activity = store.row("activities", req.p("id"));
            if (activity == null) {
                return Json.fail(404, "no such activity");
            }
            List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> feed : byVisits(Social.liveFeeds(store))) {
                if (!req.p("id").equals(feed.get("activity"))) {
                    continue;
                }
                data.add(Json.obj("id", feed.get("feed_id"), "anim_id", feed.get("anim_id"), "title", feed.get("subject"),
                        "content_cover", feed.get("content_cover"), "visitCount", feed.get("visit_count"), "item_link", null));
            }
            List<Object> categorys = new ArrayList<Object>();
            categorys.add(Json.obj("cate_name", activity.get("title"), "activity", req.p("id"),
                    "activity_title", activity.get("title"), "background_color", activity.get("background_color"),
                    "banner", activity.get("banner"), "item_link", "StartFestivalDonghua", "data", data));
            return Json.ok(Json.obj("categorys", categorys));
        });
        backend.on("GET", "/qrcode", req -> qrcode(store, req.p("url")));
    }

    private static String[] cate(String itemId) {
        for (String[] cate : CATES) {
            if (cate[0].equals(itemId)) {
                return cate;
            }
        }
        return null;
    }

    private static Map<String, Object> mainPage(Store store, String viewer) {
        List<Object> banners = new ArrayList<Object>();
        for (Map<String, Object> topic : Social.liveFeeds(store)) {
            Map<String, Object> special = store.row("specials", String.valueOf(topic.get("special_id")));
            if (Social.isTopic(store, topic) && !empty(special.get("banner_url"))) {
                banners.add(link(special.get("title"), special.get("banner_url"), "StartSpecial", "feedid", topic.get("feed_id")));
            }
        }
        List<Object> sections = new ArrayList<Object>();
        List<Object> tops = new ArrayList<Object>();
        for (String[] cate : CATES) {
            List<Map<String, Object>> all = items(store, cate[0]);
            if (all.isEmpty()) {
                continue;
            }
            int shown = Math.min(all.size(), Integer.parseInt(cate[4]));
            Map<String, Object> section = cateItem(cate, all, all.subList(0, shown), shown < all.size());
            sections.add(section);
            tops.add(link(cate[2], section.get("content_cover"), cate[1], "item_id", cate[0], "title", cate[2]));
        }
        List<Object> users = recommendedUsers(store, viewer);
        if (!users.isEmpty()) {
            sections.add(Math.min(sections.size(), 2), Json.obj("type", "DiscoverUsersItem", "title", "推荐用户", "user_data", users));
        }
        for (Map.Entry<String, Map<String, Object>> entry : store.table("activities").entrySet()) {
            Map<String, Object> activity = entry.getValue();
            Map<String, Object> ad = link(activity.get("title"), activity.get("cover"), "StartFestival",
                    "activity", entry.getKey(), "title", activity.get("title"));
            ad.put("type", "ADItem");
            sections.add(Math.min(1, sections.size()), ad);
            if (!empty(activity.get("banner"))) {
                banners.add(link(activity.get("title"), activity.get("banner"), "StartFestival",
                        "activity", entry.getKey(), "title", activity.get("title")));
            }
        }
        return Json.obj("banner", banners.isEmpty() ? null : Json.obj("data", banners), "top", Json.obj("data", tops),
                "item_list", sections);
    }

    /** The items of category id, as the home page and the category page list them. */
    private static List<Map<String, Object>> items(Store store, String id) {
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> feeds = Social.liveFeeds(store);
        for (Map<String, Object> feed : "hot".equals(id) ? byVisits(feeds) : feeds) {
            Map<String, Object> special = store.row("specials", String.valueOf(feed.get("special_id")));
            boolean topic = Social.isTopic(store, feed);
            boolean animation = !topic && num(feed.get("type")) != 2 && !empty(feed.get("video"));
            if ("specials".equals(id) ? topic : animation) {
                items.add(Json.obj("feed_id", feed.get("feed_id"), "type", num(feed.get("type")),
                        "content_type", num(feed.get("content_type")),
                        "title", topic ? special.get("title") : feed.get("subject"),
                        "content", topic ? special.get("content") : feed.get("content"),
                        "content_cover", topic ? special.get("cover") : feed.get("content_cover"),
                        "visit", num(feed.get("visit_count"))));
            }
        }
        return items;
    }

    /** A CateItem: the page of items with the category's cover (the first cover of its items). */
    private static Map<String, Object> cateItem(String[] cate, List<Map<String, Object>> all, List<Map<String, Object>> page, boolean hasMore) {
        Object cover = null;
        for (int i = 0; i < all.size() && empty(cover); i++) {
            cover = all.get(i).get("content_cover");
        }
        return Json.obj("type", cate[1], "title", cate[2], "column", Integer.parseInt(cate[3]), "has_more", hasMore,
                "content_cover", cover,
                "item_link", cate[1], "item_param", Json.obj("item_id", cate[0], "title", cate[2]), "data", page);
    }

    /** Users with the most fans, leaving out the viewer and those the viewer follows. */
    @SuppressWarnings("unchecked")
    private static List<Object> recommendedUsers(Store store, String viewer) {
        List<Map<String, Object>> users = new ArrayList<Map<String, Object>>(store.table("users").values());
        users.sort(Comparator.comparingInt(u -> -Social.count(store, "follows", "target", u.get("gid"))));
        List<Object> list = new ArrayList<Object>();
        for (Map<String, Object> user : users) {
            String gid = (String) user.get("gid");
            if (list.size() < 10 && !gid.equals(viewer) && store.row("follows", viewer + ":" + gid) == null) {
                Map<String, Object> base = (Map<String, Object>) user.get("baseInfo");
                list.add(Json.obj("gid", gid, "nickname", base.get("nickname"), "role_type", base.get("role_type"),
                        "avatar", user.get("avatarInfo")));
            }
        }
        return list;
    }

    /**
     * The link a scanned text leads to: an app page of a stored feed, topic, user or event, a
     * QR login code, or any other web address as a web page. The app sends the text plain or
     * Base64-encoded.
     */
    private static Map<String, Object> qrcode(Store store, String url) {
        String text = url;
        if (!url.contains("://")) {
            try {
                text = new String(Base64.getDecoder().decode(url), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return Json.fail(400, "not a code of ours");
            }
        }
        URI uri;
        try {
            uri = new URI(text.trim());
        } catch (Exception e) {
            return Json.fail(400, "not a code of ours");
        }
        if (uri.getScheme() == null || !uri.getScheme().startsWith("http") || uri.getHost() == null) {
            return Json.fail(400, "not a code of ours");
        }
        Map<String, String> query = new LinkedHashMap<String, String>();
        if (uri.getQuery() != null) {
            for (String pair : uri.getQuery().split("&")) {
                int eq = pair.indexOf('=');
                query.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
            }
        }
        String path = uri.getPath() == null ? "" : uri.getPath().replaceAll("/+", "/");
        boolean ours = uri.getHost().endsWith(".example");
        if (ours && query.containsKey("qrcode")) {
            return Json.ok(link(null, null, "QrcodeLogin", "qrcode", query.get("qrcode")));
        }
        if (ours && path.matches("/(share|forward|article|activity|special)")) {
            Map<String, Object> feed = store.row("feeds", query.containsKey("id") ? query.get("id") : String.valueOf(query.get("f")));
            if (feed == null || Boolean.TRUE.equals(feed.get("is_deleted"))) {
                return Json.fail(404, "feed not found");
            }
            int contentType = num(feed.get("content_type"));
            String kind = num(feed.get("type")) == 2 ? "StartForward" : contentType == 4 ? "StartSpecial"
                    : contentType == 2 ? "StartArticle" : contentType == 21 ? "StartActivity" : "StartFeedsDetail";
            return Json.ok(link(null, null, kind, "feedid", feed.get("feed_id")));
        }
        if (ours && path.equals("/homepage/works")) {
            return store.row("users", query.get("uid")) == null ? Json.fail(404, "user not found")
                    : Json.ok(link(null, null, "DiscoverUser", "userId", query.get("uid")));
        }
        if (ours && path.equals("/public/activity") && store.row("activities", query.get("id")) != null) {
            return Json.ok(link(null, null, "StartFestival", "activity", query.get("id"),
                    "title", store.row("activities", query.get("id")).get("title")));
        }
        return Json.ok(link(null, null, "WebView", "url", text.trim()));
    }

    /** {title, content_cover, item_link, item_param{key: value...}} with the values as strings. */
    private static Map<String, Object> link(Object title, Object cover, String itemLink, Object... params) {
        Map<String, Object> param = new LinkedHashMap<String, Object>();
        for (int i = 0; i + 1 < params.length; i += 2) {
            param.put(String.valueOf(params[i]), params[i + 1] == null ? null : String.valueOf(params[i + 1]));
        }
        return Json.obj("title", title, "content_cover", cover, "item_link", itemLink, "item_param", param);
    }

    private static List<Map<String, Object>> byVisits(List<Map<String, Object>> feeds) {
        List<Map<String, Object>> sorted = new ArrayList<Map<String, Object>>(feeds);
        sorted.sort(Comparator.comparingInt(f -> -num(f.get("visit_count"))));
        return sorted;
    }

    private static boolean empty(Object value) {
        return value == null || String.valueOf(value).isEmpty();
    }
}
