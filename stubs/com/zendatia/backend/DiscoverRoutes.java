/*
 * Part of the backend stand-in (see Backend): the discover tab and the searches. Hot-show cards
 * (feeds/recommend: the video feeds a token has not been served yet, a batch per call), the newest
 * animations (feeds/timeline, paged by micro_timestamp), recommended users (relation/recommend:
 * users by their latest feed, paged by its micro_timestamp) and the searches, which match the query
 * against the users' nicknames (user, _search) and the feeds' subject and content (feeds?q for
 * animations, feeds/article?q for discussions, content_type 2). The data is Social's.
 */
package com.zendatia.backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DiscoverRoutes implements Backend.Routes {
    static final int PAGE_SIZE = 20;
    static final int CARDS_PER_CALL = 5;
    static final int CONTENT_ANIMATION = 1;
    static final int CONTENT_DISCUSSION = 2;

    @Override
    public void register(final Backend backend) {
        final Store store = backend.store;
        backend.on("GET", "/feeds/recommend", req -> {
            // the cards served are kept per token
            if (store.row("tokens", req.token()) == null) {
                return Json.fail(PassportRoutes.CODE_TOKEN_INVALID, "token invalid");
            }
            return Json.ok(recommend(store, req));
        });
        backend.on("GET", "/feeds/timeline", req -> {
            List<Map<String, Object>> feeds = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> feed : Social.liveFeeds(store)) {
                if (number(feed.get("content_type")) == CONTENT_ANIMATION && before(feed.get("micro_timestamp"), req.p("endtime")) && feeds.size() < PAGE_SIZE) {
                    feeds.add(feed);
                }
            }
            return Json.ok(Json.obj("feeds", Social.feedViews(store, feeds, Social.viewer(store, req))));
        });
        backend.on("GET", "/relation/recommend", req -> Json.ok(Json.obj("datas", recommendUsers(store, req))));
        backend.on("GET", "/user", req -> Json.ok(hits(userHits(store, req.p("q")), req.i("from", 0), req.i("size", PAGE_SIZE))));
        backend.on("GET", "/_search", req -> {
            String q = req.p("q");
            return hits(userHits(store, q.startsWith("nickname:") ? q.substring(9) : q), req.i("from", 0), req.i("size", 10));
        });
        // the other GET /feeds and /feeds/article requests are the feed and discussion routes'
        backend.on("GET", "/feeds", req -> req.params.containsKey("q") ? Json.ok(hits(feedHits(store, req, false), req.i("from", 0), PAGE_SIZE)) : null);
        backend.on("GET", "/feeds/article", req -> req.params.containsKey("q") ? Json.ok(hits(feedHits(store, req, true), req.i("from", 0), PAGE_SIZE)) : null);
    }

    /** Whether micro_timestamp lies before the cursor endtime (an empty cursor: the first page). */
    private static boolean before(Object micros, String endtime) {
        return endtime.isEmpty() || Long.parseLong(String.valueOf(micros)) < Long.parseLong(endtime);
    }

    private static boolean matches(Object text, String query) {
        return !query.trim().isEmpty() && text != null
                && String.valueOf(text).toLowerCase(Locale.ROOT).contains(query.trim().toLowerCase(Locale.ROOT));
    }

    /**
     * The next cards for the caller's token: video feeds it has not been served, by their
     * recommend_priority, then hottest first (visits, a like counting ten). Once all have been
     * served the round starts again.
     */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> recommend(final Store store, Req req) {
        String viewer = Social.viewer(store, req);
        Map<String, Object> round = store.row("recommended", req.token());
        if (round == null) {
            round = store.put("recommended", req.token(), Json.obj("served", new ArrayList<String>()));
        }
        List<String> served = (List<String>) round.get("served");
        List<Map<String, Object>> videos = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> feed : Social.liveFeeds(store)) {
            if (feed.get("video") != null && !String.valueOf(feed.get("video")).isEmpty()) {
                videos.add(Social.feedView(store, feed, viewer));
            }
        }
        Collections.sort(videos, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                int byPriority = Double.compare(decimal(b.get("recommend_priority")), decimal(a.get("recommend_priority")));
                return byPriority != 0 ? byPriority : Long.compare(hotness(b), hotness(a));
            }
        });
        List<Map<String, Object>> cards = new ArrayList<Map<String, Object>>();
        for (int pass = 0; pass < 2 && cards.isEmpty(); pass++) {
            if (pass == 1) {
                served.clear();
            }
            for (Map<String, Object> feed : videos) {
                if (cards.size() < CARDS_PER_CALL && !served.contains(feed.get("feed_id"))) {
                    cards.add(feed);
                    served.add((String) feed.get("feed_id"));
                }
            }
        }
        return cards;
    }

    private static long hotness(Map<String, Object> feed) {
        return number(feed.get("visit_count")) + 10L * number(feed.get("like_count"));
    }

    private static int number(Object value) {
        return (int) decimal(value);
    }

    private static double decimal(Object value) {
        return value == null ? 0 : Double.parseDouble(String.valueOf(value));
    }

    /** Users other than the viewer who have feeds, the latest active first, older than endtime. */
    private static List<Map<String, Object>> recommendUsers(Store store, Req req) {
        String viewer = Social.viewer(store, req);
        List<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();
        List<String> seen = new ArrayList<String>();
        for (Map<String, Object> feed : Social.liveFeeds(store)) {
            String uid = String.valueOf(feed.get("uid"));
            if (seen.contains(uid) || uid.equals(viewer)) {
                continue;
            }
            seen.add(uid);
            Map<String, Object> user = Social.userInfo(store, uid, viewer);
            if (user != null && before(feed.get("micro_timestamp"), req.p("endtime")) && datas.size() < PAGE_SIZE) {
                user.put("micro_timestamp", String.valueOf(feed.get("micro_timestamp")));
                datas.add(user);
            }
        }
        return datas;
    }

    /** Search hits of the users whose nickname contains query: _id the uid, _source the profile. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> userHits(Store store, String query) {
        List<Map<String, Object>> hits = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> user : store.table("users").values()) {
            Map<String, Object> base = (Map<String, Object>) user.get("baseInfo");
            if (matches(base.get("nickname"), query)) {
                Map<String, Object> extend = (Map<String, Object>) user.get("extendInfo");
                Map<String, Object> avatar = (Map<String, Object>) user.get("avatarInfo");
                hits.add(Json.obj("_id", user.get("gid"), "_source", Json.obj("nickname", base.get("nickname"),
                        "intro", extend.get("intro"), "official_intro", user.get("official_intro"),
                        "role_type", base.get("role_type"), "avatar_middle", avatar == null ? null : avatar.get("middle"))));
            }
        }
        return hits;
    }

    /** Search hits of the live animations or discussions whose subject or content contains q. */
    private static List<Map<String, Object>> feedHits(Store store, Req req, boolean discussions) {
        String viewer = Social.viewer(store, req);
        List<Map<String, Object>> hits = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> feed : Social.liveFeeds(store)) {
            if (number(feed.get("content_type")) == (discussions ? CONTENT_DISCUSSION : CONTENT_ANIMATION) && (matches(feed.get("subject"), req.p("q")) || matches(feed.get("content"), req.p("q")))) {
                hits.add(Json.obj("_id", feed.get("feed_id"), "_source", Social.feedView(store, feed, viewer)));
            }
        }
        return hits;
    }

    /** The search answer: {hits: {total, hits: the page from..from+size}}. */
    private static Map<String, Object> hits(List<Map<String, Object>> all, int from, int size) {
        int start = Math.max(0, Math.min(from, all.size()));
        return Json.obj("hits", Json.obj("total", all.size(), "hits", all.subList(start, Math.min(start + size, all.size()))));
    }
}
