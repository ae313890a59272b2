/*
 * Part of the backend stand-in (see Backend): the feed service under /feeds that the circle list,
 * the feed card and the feed pages call - the circle timeline, a feed's detail with its first
 * comments, like / fav / top / report / delete / forward / visit, remix check and a feed's
 * comments (a person's feeds and the lists about me are the people routes'). Data lives in
 * Social's tables ("feeds", "likes", "favs", "follows", "comments") plus "reports"; every answer
 * is computed from them. Error codes are the app's own: 230101 feed not found, 230102 not
 * remixable, 220103 not logged in, 100002 not allowed, 100003 bad parameters.
 */
package com.zendatia.backend;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FeedRoutes implements Backend.Routes {
    static final int CODE_NOT_FOUND = 230101;
    static final int CODE_NOT_REMIX = 230102;
    static final int CODE_NOT_LOGINED = 220103;
    static final int CODE_AUTH = 100002;
    static final int CODE_PARAMS = 100003;
    static final int PAGE_SIZE = 20;

    @Override
    public void register(final Backend backend) {
        final Store store = backend.store;
        backend.on("GET", "/feeds", req -> {
            String viewer = Social.viewer(store, req);
            if (!req.p("f").isEmpty()) {
                Map<String, Object> feed = live(store, req.p("f"));
                if (feed == null) {
                    return Json.fail(CODE_NOT_FOUND, "feed not found");
                }
                Map<String, Object> view = Social.feedView(store, feed, viewer);
                view.put("comments", comments(store, req.p("f"), "", viewer));
                return Json.ok(view);
            }
            if (!req.p("uid").isEmpty() || !req.p("q").isEmpty()) {
                return null; // a person's feeds, a search: other routes' kinds
            }
            // the circle: the viewer's own feeds and those of the users the viewer follows, older
            // than endtime (a micro_timestamp) when given
            List<Map<String, Object>> feeds = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> feed : Social.liveFeeds(store)) {
                String uid = String.valueOf(feed.get("uid"));
                if (viewer != null && (uid.equals(viewer) || store.row("follows", viewer + ":" + uid) != null)
                        && before(feed, req.p("endtime")) && feeds.size() < PAGE_SIZE) {
                    feeds.add(feed);
                }
            }
            return Json.ok(Social.feedViews(store, feeds, viewer));
        });
        backend.on("DELETE", "/feeds", req -> {
            Map<String, Object> feed = live(store, req.p("feed_id"));
            Object denied = deny(store, req, feed, true);
            if (denied != null) {
                return denied;
            }
            feed.put("is_deleted", true);
            return Json.ok(null);
        });
        backend.on("POST", "/feeds/like", req -> mark(store, req, "likes", true));
        backend.on("DELETE", "/feeds/like", req -> mark(store, req, "likes", false));
        backend.on("POST", "/feeds/fav", req -> mark(store, req, "favs", true));
        backend.on("DELETE", "/feeds/fav", req -> mark(store, req, "favs", false));
        backend.on("POST", "/feeds/top", req -> top(store, req, true));
        backend.on("DELETE", "/feeds/top", req -> top(store, req, false));
        backend.on("POST", "/feeds/report", req -> {
            Map<String, Object> feed = live(store, req.p("f"));
            Object denied = deny(store, req, feed, false);
            if (denied != null) {
                return denied;
            }
            String id = store.nextId();
            store.put("reports", id, Json.obj("report_id", id, "feed_id", req.p("f"), "uid", Social.viewer(store, req),
                    "type", req.p("type"), "reason", req.p("reason")));
            return Json.ok(null);
        });
        backend.on("POST", "/feeds/forward", req -> {
            Map<String, Object> original = live(store, req.p("original_id"));
            Object denied = deny(store, req, original, false);
            if (denied != null) {
                return denied;
            }
            // forwarding a forward forwards its original, whose video the card shows
            if (original.get("original_id") != null && live(store, String.valueOf(original.get("original_id"))) != null) {
                original = live(store, String.valueOf(original.get("original_id")));
            }
            String viewer = Social.viewer(store, req);
            Map<String, Object> feed = Social.createFeed(store, viewer, Json.obj("type", 2,
                    "original_id", original.get("feed_id"), "content", req.p("content"),
                    "at_list", atList(req.p("at_list")), "subject", original.get("subject"),
                    "content_cover", original.get("content_cover"), "client_info", req.p("client_info")));
            return Json.ok(Social.feedView(store, feed, viewer));
        });
        backend.on("GET", "/feeds/incrVisit", req -> {
            Map<String, Object> feed = live(store, req.p("feed_id"));
            if (feed == null) {
                return Json.fail(CODE_NOT_FOUND, "feed not found");
            }
            // a forward shows its original's video, so the visit counts there
            if (feed.get("original_id") != null && live(store, String.valueOf(feed.get("original_id"))) != null) {
                feed = live(store, String.valueOf(feed.get("original_id")));
            }
            feed.put("visit_count", Social.num(feed.get("visit_count")) + 1);
            return Json.ok(null);
        });
        backend.on("GET", "/feeds/isRemix", req -> {
            Map<String, Object> feed = live(store, req.p("f"));
            if (feed == null) {
                return Json.fail(CODE_NOT_FOUND, "feed not found");
            }
            boolean remix = feed.get("anim_id") != null && !String.valueOf(feed.get("anim_id")).isEmpty()
                    && Social.num(feed.get("remix")) == 1;
            return remix ? Json.ok(null) : Json.fail(CODE_NOT_REMIX, "not remixable");
        });
        backend.on("GET", "/feeds/comment", req -> {
            if (req.p("feed_id").isEmpty()) {
                return null; // comments on my feeds: the people routes' kind
            }
            if (live(store, req.p("feed_id")) == null) {
                return Json.fail(CODE_NOT_FOUND, "feed not found");
            }
            return Json.ok(comments(store, req.p("feed_id"), req.p("endtime"), Social.viewer(store, req)));
        });
        backend.on("POST", "/feeds/comment", req -> {
            Map<String, Object> feed = live(store, req.p("feed_id"));
            Object denied = deny(store, req, feed, false);
            if (denied != null) {
                return denied;
            }
            if (req.p("content").trim().isEmpty()) {
                return Json.fail(CODE_PARAMS, "empty comment");
            }
            Map<String, Object> comment = createComment(store, req.p("feed_id"), Social.viewer(store, req),
                    req.p("content"), store.row("comments", req.p("comment_id")));
            comment.put("at_list", atList(req.p("at_list")));
            return Json.ok(id(comment));
        });
        backend.on("DELETE", "/feeds/comment", req -> {
            Map<String, Object> comment = store.row("comments", req.p("c"));
            if (comment == null) {
                return Json.fail(CODE_NOT_FOUND, "comment not found");
            }
            String viewer = Social.viewer(store, req);
            if (viewer == null) {
                return Json.fail(CODE_NOT_LOGINED, "not logged in");
            }
            if (!viewer.equals(comment.get("uid"))) {
                return Json.fail(CODE_AUTH, "not your comment");
            }
            store.table("comments").remove(req.p("c"));
            return Json.ok(null);
        });
    }

    /** Stores a comment by uid on feedId (a reply when parent is a comment row) and returns its row. */
    public static Map<String, Object> createComment(Store store, String feedId, String uid, String content, Map<String, Object> parent) {
        String id = store.nextId();
        long micros = Social.micros();
        return store.put("comments", id, Json.obj("comment_id", id, "feed_id", feedId, "uid", uid, "content", content,
                "at_list", new ArrayList<Object>(), "parent_id", parent == null ? null : id(parent),
                "reply_uid", parent == null ? null : parent.get("uid"),
                "timestamp", String.valueOf(micros / 1000000), "micro_timestamp", String.valueOf(micros)));
    }

    /** The feed with id, or null when it is unknown or deleted. */
    static Map<String, Object> live(Store store, String id) {
        Map<String, Object> feed = store.row("feeds", id);
        return feed == null || Boolean.TRUE.equals(feed.get("is_deleted")) ? null : feed;
    }

    /** The refusal for acting on feed: missing feed, anonymous viewer, or (ownOnly) someone else's feed. */
    private static Object deny(Store store, Req req, Map<String, Object> feed, boolean ownOnly) {
        if (feed == null) {
            return Json.fail(CODE_NOT_FOUND, "feed not found");
        }
        String viewer = Social.viewer(store, req);
        if (viewer == null) {
            return Json.fail(CODE_NOT_LOGINED, "not logged in");
        }
        if (ownOnly && !viewer.equals(feed.get("uid"))) {
            return Json.fail(CODE_AUTH, "not your feed");
        }
        return null;
    }

    /** Like or fav (table) of the viewer on feed_id, on or off. */
    private static Object mark(Store store, Req req, String table, boolean on) {
        Map<String, Object> feed = live(store, req.p("feed_id"));
        Object denied = deny(store, req, feed, false);
        if (denied != null) {
            return denied;
        }
        Social.toggle(store, table, "feed_id", req.p("feed_id"), "uid", Social.viewer(store, req), on);
        return Json.ok(null);
    }

    /** Sets or cancels the top mark of one's own feed feedId. */
    private static Object top(Store store, Req req, boolean on) {
        Map<String, Object> feed = live(store, req.p("feedId"));
        Object denied = deny(store, req, feed, true);
        if (denied != null) {
            return denied;
        }
        feed.put("top", on);
        return Json.ok(null);
    }

    private static boolean before(Map<String, Object> row, String endtime) {
        return endtime.isEmpty() || Long.parseLong(String.valueOf(row.get("micro_timestamp"))) < Long.parseLong(endtime);
    }

    private static Object atList(String json) {
        if (json.isEmpty()) {
            return new ArrayList<Object>();
        }
        return Json.GSON.fromJson(json, new TypeToken<List<Map<String, Object>>>() {
        }.getType());
    }

    private static String id(Map<String, Object> comment) {
        return String.valueOf(comment.get("comment_id"));
    }

    /** A page of feedId's comments older than endtime, newest first, as FeedBean JSON. */
    static List<Map<String, Object>> comments(Store store, String feedId, String endtime, String viewer) {
        List<Map<String, Object>> page = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> rows = store.where("comments", "feed_id", feedId);
        for (int i = rows.size() - 1; i >= 0 && page.size() < PAGE_SIZE; i--) {
            if (before(rows.get(i), endtime)) {
                page.add(commentView(store, rows.get(i), viewer));
            }
        }
        return page;
    }

    /** FeedBean JSON of a comment: its id as feed_id, the commented feed as original_id. */
    private static Map<String, Object> commentView(Store store, Map<String, Object> comment, String viewer) {
        Map<String, Object> parent = comment.get("parent_id") == null ? null : store.row("comments", String.valueOf(comment.get("parent_id")));
        return Json.obj("feed_id", id(comment), "original_id", comment.get("feed_id"), "uid", comment.get("uid"),
                "content", comment.get("content"), "at_list", comment.get("at_list"),
                "timestamp", comment.get("timestamp"), "micro_timestamp", comment.get("micro_timestamp"),
                "publish_time", comment.get("timestamp"),
                "user_info", Social.userInfo(store, String.valueOf(comment.get("uid")), viewer),
                "original_comment", parent == null ? null : commentView(store, parent, viewer));
    }
}
