/*
 * Part of the backend stand-in (see Backend): what the feed detail and topic pages ask beyond the
 * feed routes - a feed's detail opened from a topic (GET /feeds ?f=&special_id=: the episode
 * shown with that topic's "special"), the votes of an event's entries (activity/setFeedHotIncr:
 * table "votes", id feed_id + ":" + uid; the feed row's vote_priority counts them; a row with
 * activity_over takes no more) and the remixes of a feed (feeds/remix: feeds whose original_id it
 * is, forwards left out, newest first, older than endtime when given).
 */
package com.zendatia.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DetailRoutes implements Backend.Routes {
    @Override
    public void register(final Backend backend) {
        final Store store = backend.store;
        // registered before the feed routes, which answer the other GET /feeds kinds (and this
        // one, with its special_id left out, when that names no topic)
        backend.on("GET", "/feeds", req -> {
            Map<String, Object> feed = FeedRoutes.live(store, req.p("f"));
            String specialId = req.p("special_id");
            if (feed == null || store.row("specials", specialId) == null) {
                return null;
            }
            String viewer = Social.viewer(store, req);
            Map<String, Object> view = Social.feedView(store, feed, viewer);
            view.put("comments", FeedRoutes.comments(store, req.p("f"), "", viewer));
            view.put("special_id", specialId);
            view.put("special", Social.special(store, specialId, viewer));
            return Json.ok(view);
        });
        backend.on("POST", "/activity/setFeedHotIncr", req -> {
            Map<String, Object> feed = FeedRoutes.live(store, req.p("feeds_id"));
            String viewer = Social.viewer(store, req);
            if (feed == null) {
                return Json.fail(FeedRoutes.CODE_NOT_FOUND, "feed not found");
            }
            if (viewer == null) {
                return Json.fail(FeedRoutes.CODE_NOT_LOGINED, "not logged in");
            }
            if (req.p("activity_id").isEmpty() || !req.p("activity_id").equals(feed.get("activity_id"))) {
                return Json.fail(FeedRoutes.CODE_PARAMS, "not an entry of this activity");
            }
            if (Boolean.TRUE.equals(feed.get("activity_over")) || store.row("votes", feed.get("feed_id") + ":" + viewer) != null) {
                return Json.fail(FeedRoutes.CODE_AUTH, "voting closed");
            }
            Social.toggle(store, "votes", "feed_id", req.p("feeds_id"), "uid", viewer, true);
            feed.put("vote_priority", Social.num(feed.get("vote_priority")) + 1);
            return Json.ok(Json.obj("vote_priority", feed.get("vote_priority")));
        });
        backend.on("GET", "/feeds/remix", req -> {
            if (FeedRoutes.live(store, req.p("feed_id")) == null) {
                return Json.fail(FeedRoutes.CODE_NOT_FOUND, "feed not found");
            }
            List<Map<String, Object>> page = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> feed : Social.liveFeeds(store)) {
                if (req.p("feed_id").equals(feed.get("original_id")) && Social.num(feed.get("type")) != 2 && page.size() < FeedRoutes.PAGE_SIZE
                        && (req.p("endtime").isEmpty() || Long.parseLong(String.valueOf(feed.get("micro_timestamp"))) < Long.parseLong(req.p("endtime")))) {
                    page.add(feed);
                }
            }
            return Json.ok(Social.feedViews(store, page, Social.viewer(store, req)));
        });
    }
}
