/*
 * Part of the backend stand-in (see Backend): the discussions (picture-and-text feeds,
 * content_type 2) - their list, all or one user's, and the publishing of a feed (POST /feeds),
 * which stores the posted FeedBean fields of a discussion or of an animation alike. The detail,
 * like, report, delete and comments of a discussion are the feed routes' (FeedRoutes). Files the
 * app names by its storage placeholders ("{qiniu-image-sns}/key") are stored as their served URLs
 * (AccountRoutes.fileUrl).
 */
package com.zendatia.backend;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DiscussRoutes implements Backend.Routes {
    static final int CODE_NOT_LOGINED = 220103;
    static final int PAGE_SIZE = 20;
    /** FeedBean's text fields a publish may send. */
    private static final List<String> TEXT_FIELDS = Arrays.asList("subject", "intro", "content_cover", "anim_id",
            "activity", "activity_id", "activity_title", "video", "image_strip", "original_id", "client_info");
    /** FeedBean's number fields a publish may send. */
    private static final List<String> NUMBER_FIELDS = Arrays.asList("content_type", "remix", "video_duration",
            "video_size", "video_runin_duration", "video_runout_duration");
    private static final Pattern FILE = Pattern.compile("\\{(qiniu|upyun)-[^}]+\\}[^\"'\\s<>]*");

    @Override
    public void register(final Backend backend) {
        final Store store = backend.store;
        backend.on("GET", "/feeds/article", req -> {
            // the pinned ones first on the first page, then the others older than endtime, newest first
            List<Map<String, Object>> page = new ArrayList<Map<String, Object>>();
            String endtime = req.p("endtime");
            for (boolean top : endtime.isEmpty() ? new boolean[]{true, false} : new boolean[]{false}) {
                for (Map<String, Object> feed : Social.liveFeeds(store)) {
                    if (isDiscussion(feed) && top == Boolean.TRUE.equals(feed.get("top")) && page.size() < PAGE_SIZE
                            && (req.p("uid").isEmpty() || req.p("uid").equals(feed.get("uid")))
                            && (endtime.isEmpty() || Long.parseLong(String.valueOf(feed.get("micro_timestamp"))) < Long.parseLong(endtime))) {
                        page.add(feed);
                    }
                }
            }
            return Json.ok(Social.feedViews(store, page, Social.viewer(store, req)));
        });
        backend.on("POST", "/feeds", req -> {
            String viewer = Social.viewer(store, req);
            if (viewer == null) {
                return Json.fail(CODE_NOT_LOGINED, "not logged in");
            }
            Map<String, Object> fields = Json.obj("content", files(req.p("content")), "intro", "",
                    "images", images(req.p("images[]")), "at_list", atList(req.p("at_list")));
            for (String field : TEXT_FIELDS) {
                if (req.params.containsKey(field)) {
                    fields.put(field, files(req.p(field)));
                }
            }
            for (String field : NUMBER_FIELDS) {
                if (req.p(field).matches("\\d+")) {
                    fields.put(field, Long.parseLong(req.p(field)));
                }
            }
            return Json.ok(Social.feedView(store, Social.createFeed(store, viewer, fields), viewer));
        });
    }

    private static boolean isDiscussion(Map<String, Object> feed) {
        return "2".equals(String.valueOf(feed.get("content_type")).replace(".0", ""));
    }

    /** The text with each file placeholder replaced by the file's served URL. */
    private static String files(String text) {
        Matcher m = FILE.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, Matcher.quoteReplacement(AccountRoutes.fileUrl(m.group())));
        }
        return m.appendTail(sb).toString();
    }

    /** images[]: a JSON array (the discussion's publish) or the repeated values (comma-joined by Req). */
    private static List<String> images(String sent) {
        List<String> images = new ArrayList<String>();
        List<String> names = sent.startsWith("[") ? Json.GSON.<List<String>>fromJson(sent, new TypeToken<List<String>>() {
        }.getType()) : Arrays.asList(sent.split(","));
        for (String name : names) {
            if (!name.isEmpty()) {
                images.add(files(name));
            }
        }
        return images;
    }

    private static Object atList(String json) {
        return json.isEmpty() || "null".equals(json) ? new ArrayList<Object>()
                : Json.GSON.fromJson(json, new TypeToken<List<Map<String, Object>>>() {
        }.getType());
    }
}
