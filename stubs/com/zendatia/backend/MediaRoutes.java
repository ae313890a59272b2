/*
 * Part of the backend stand-in (see Backend): the publishing of an animation's remix (POST
 * /feeds/remix: the form of POST /feeds plus original_id). The original must exist and allow
 * remixes; the new feed is then stored as POST /feeds stores a feed, with the original's id.
 */
package com.zendatia.backend;

import java.util.Map;

public class MediaRoutes implements Backend.Routes {
    static final int CODE_NO_ORIGINAL = 230404;
    static final int CODE_NO_REMIX = 230405;

    @Override
    public void register(final Backend backend) {
        final Store store = backend.store;
        backend.on("POST", "/feeds/remix", req -> {
            Map<String, Object> original = store.row("feeds", req.p("original_id"));
            if (original == null || Boolean.TRUE.equals(original.get("is_deleted"))) {
                return Json.fail(CODE_NO_ORIGINAL, "no feed " + req.p("original_id"));
            }
            if ("0".equals(String.valueOf(original.get("remix")).replace(".0", ""))) {
                return Json.fail(CODE_NO_REMIX, "feed " + req.p("original_id") + " allows no remix");
            }
            return backend.answer("POST", "/feeds", req);
        });
    }
}
