/*
 * Part of the backend stand-in (see Backend): push device binding and share counts. Table
 * "devices" (id = the push registration id the app sends in its "deviceId" header; row: deviceId,
 * uid, time): which user a device's pushes go to. Shares add to the feed row's share_count.
 */
package com.zendatia.backend;

import java.util.Map;

public class SharePushRoutes implements Backend.Routes {
    /** The app answers this code by sending the user to log in. */
    static final int CODE_NEED_LOGIN = 220103;
    /** The code the app reads as "this work was deleted". */
    static final int CODE_FEED_DELETED = 230101;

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
