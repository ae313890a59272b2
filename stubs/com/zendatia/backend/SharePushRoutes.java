/*
 * Part of the backend stand-in (see Backend): push device binding and share counts. Table
 * "devices" (id = the push registration id the app sends in its "deviceId" header; row: deviceId,
 * uid, time): which user a device's pushes go to. Shares add to the feed row's share_count. The
 * web page's share (/index.php, mod=Share) asks whether a feed's video is made: a feed row with a
 * "video" has it; a feed without one has its video still to be made.
 */
package com.zendatia.backend;

import java.util.Map;

public class SharePushRoutes implements Backend.Routes {
    /** The app answers this code by sending the user to log in. */
    static final int CODE_NEED_LOGIN = 220103;
    /** The code the app reads as "this work was deleted". */
    static final int CODE_FEED_DELETED = 230101;
    /** The web share's codes: the video is still to be made, isn't ready yet, the feed can't be shared. */
    static final int CODE_VIDEO_TO_MAKE = 9;
    static final int CODE_VIDEO_NOT_READY = 1;
    static final int CODE_NO_SHARE = 200;

    @Override
    public void register(final Backend backend) {
        final Store store = backend.store;
        backend.on("POST", "/device/relevance", req -> {
            String uid = Social.viewer(store, req);
            String deviceId = req.header("deviceId");
            if (uid == null) {
                return Json.fail(CODE_NEED_LOGIN, "not logged in");
            }
            if (deviceId == null || deviceId.isEmpty()) {
                return Json.fail(1, "no deviceId");
            }
            store.put("devices", deviceId, Json.obj("deviceId", deviceId, "uid", uid, "time", Social.micros()));
            return Json.ok(null);
        });
        // A device unbinds itself by its own id. No session is asked for: the app sends this
        // together with the passport logout, which may reach the server first and end the session.
        backend.on("DELETE", "/device/unRelevance", req -> {
            String deviceId = req.header("deviceId");
            if (deviceId != null) {
                store.table("devices").remove(deviceId);
            }
            return Json.ok(null);
        });
        // videoReady: 0 with what the share sheet shows when the feed's video is made, else 9 with
        // an upload token for it; isReady: 0 with the same once it is made, else 1
        backend.on("POST", "/index.php", req -> {
            String act = req.p("act");
            if (!"Share".equals(req.p("mod")) || !act.matches("videoReady|isReady")) {
                return null;
            }
            Map<String, Object> feed = FeedRoutes.live(store, req.p("weibo_id"));
            if (feed == null) {
                return Json.fail(CODE_NO_SHARE, "feed " + req.p("weibo_id") + " can't be shared");
            }
            Object video = feed.get("video");
            if (video != null && !video.toString().isEmpty()) {
                Map<?, ?> author = (Map<?, ?>) store.row("users", (String) feed.get("uid")).get("baseInfo");
                return Json.ok(Json.obj("share_url", "http://sns.appvendor.example/share?id=" + feed.get("feed_id"),
                        "anim", Json.obj("id", feed.get("feed_id"), "url", video, "thumb", feed.get("content_cover")),
                        "description", feed.get("content"), "author", author.get("nickname")));
            }
            Map<String, Object> reply = Json.fail(act.equals("isReady") ? CODE_VIDEO_NOT_READY : CODE_VIDEO_TO_MAKE, "video not made");
            if (act.equals("videoReady")) {
                reply.put("result", Json.obj("storage_provider_token", AccountRoutes.uploadToken(store, "video-sns")));
            }
            return reply;
        });
        backend.on("GET", "/feeds/incrShare", req -> {
            Map<String, Object> feed = store.row("feeds", req.p("feed_id"));
            if (feed == null || Boolean.TRUE.equals(feed.get("is_deleted"))) {
                return Json.fail(CODE_FEED_DELETED, "feed deleted");
            }
            Object old = feed.get("share_count");
            int count = (old instanceof Number ? ((Number) old).intValue() : 0) + 1;
            feed.put("share_count", count);
            return Json.ok(Json.obj("share_count", count));
        });
    }
}
