/*
 * Part of the backend stand-in (see Backend): the "me" area - update check, feedback, the user's
 * own animations (rename, delete), teams and their animations, organisations, courses and the
 * works made for them. Tables: "app_versions" (row "latest": versionCode, versionName, updateLog,
 * downloadUrl), "feedback" (id, uid, contact, source, content), "anims" (MyAnim.ResultBean keys
 * plus uid and folder_id), "team_members" (id oid:uid, with company; a team's animations are its
 * owner's, oid = owner uid), "orgs" (org_id, name), "org_members" (id org_id:uid), "courses"
 * (course_id, org_id, title, sub_title, content_cover, video, micro_timestamp), "opus" (anim_id,
 * course_id, uid, content_cover, publish_time, micro_timestamp). Lists show the newest first.
 */
package com.zendatia.backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MeRoutes implements Backend.Routes {
    static final int CODE_PARAMS = 100003;
    static final int CODE_AUTH = 100002;
    static final int CODE_NOT_LOGGED_IN = 220103;
    static final int PAGE = 10;

    @Override
    public void register(final Backend backend) {
        final Store store = backend.store;
        backend.on("GET", "/update/check", req -> {
            Map<String, Object> latest = store.row("app_versions", "latest");
            int current = req.i("versionCode", 0);
            boolean update = latest != null && ((Number) latest.get("versionCode")).intValue() > current;
            return Json.ok(Json.obj("update", update, "channel", update ? latest : null));
        });
        backend.on("POST", "/public/feedback", req -> {
            if (req.p("content[]").trim().isEmpty()) {
                return Json.fail(CODE_PARAMS, "content empty");
            }
            String id = store.nextId();
            store.put("feedback", id, Json.obj("id", id, "uid", Social.viewer(store, req), "contact", req.p("contact"),
                    "source", req.p("source"), "content", req.p("content[]")));
            return Json.ok(Json.obj("id", id));
        });
        backend.on("GET", "/api/anim/my", req -> {
            String uid = Social.viewer(store, req);
            if (uid == null) {
                return notLoggedIn(store, req);
            }
            List<Map<String, Object>> anims = store.where("anims", "uid", uid);
            Collections.reverse(anims);
            return Json.ok(page(anims, req.i("start", 0), req.i("length", PAGE)));
        });
        backend.on("POST", "/api/anim/rename", req -> {
            Map<String, Object> anim = ownAnim(store, req);
            if (anim == null || req.p("title").trim().isEmpty()) {
                return Json.fail(anim == null ? CODE_AUTH : CODE_PARAMS, anim == null ? "not your animation" : "title empty");
            }
            anim.put("title", req.p("title"));
            return Json.ok(Json.obj("id", anim.get("id"), "title", anim.get("title")));
        });
        backend.on("DELETE", "/api/anim", req -> {
            Map<String, Object> anim = ownAnim(store, req);
            if (anim == null) {
                return Json.fail(CODE_AUTH, "not your animation");
            }
            store.table("anims").remove(String.valueOf(anim.get("id")));
            return Json.ok(Json.obj("id", anim.get("id")));
        });
        backend.on("GET", "/team/list", req -> {
            String uid = Social.viewer(store, req);
            List<Object> teams = new ArrayList<Object>();
            for (Map<String, Object> member : store.where("team_members", "uid", uid)) {
                teams.add(Json.obj("oid", member.get("oid"), "company", member.get("company"),
                        "nickname", nickname(store, (String) member.get("oid"))));
            }
            return Json.ok(teams);
        });
        backend.on("GET", "/team/listAnims", req -> {
            String oid = req.p("owner_id");
            if (store.row("team_members", oid + ":" + Social.viewer(store, req)) == null) {
                return Json.fail(CODE_AUTH, "not a member");
            }
            List<Map<String, Object>> entries = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> anim : store.where("anims", "uid", oid)) {
                if (req.p("folder_id").equals(String.valueOf(anim.get("folder_id")))) {
                    Map<?, ?> preview = (Map<?, ?>) anim.get("preview");
                    entries.add(Json.obj("id", anim.get("id"), "type", Boolean.TRUE.equals(anim.get("isFolder")) ? "folder" : "anim",
                            "title", anim.get("title"), "thumb", preview == null ? null : preview.get("middle"),
                            "nickname", nickname(store, oid)));
                }
            }
            Collections.reverse(entries);
            int size = req.i("page_size", PAGE);
            return Json.ok(Json.obj("anim", Json.obj("data", page(entries, (req.i("current_page", 1) - 1) * size, size))));
        });
        backend.on("GET", "/enterprise/organization", req -> {
            List<Map<String, Object>> orgs = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> member : store.where("org_members", "uid", Social.viewer(store, req))) {
                Map<String, Object> org = new LinkedHashMap<String, Object>(store.row("orgs", (String) member.get("org_id")));
                org.put("member_count", Social.count(store, "org_members", "org_id", org.get("org_id")));
                orgs.add(org);
            }
            return Json.ok(Json.obj("data", page(orgs, (req.i("current_page", 1) - 1) * PAGE, PAGE)));
        });
        backend.on("GET", "/enterprise/courseList", req -> {
            Map<String, Object> org = store.row("orgs", req.p("org_id"));
            if (org == null || store.row("org_members", req.p("org_id") + ":" + Social.viewer(store, req)) == null) {
                return Json.fail(CODE_AUTH, "not a member");
            }
            return Json.ok(Json.obj("name", org.get("name"), "data", before(store.where("courses", "org_id", org.get("org_id")), req.p("endtime"))));
        });
        backend.on("GET", "/enterprise/course", req -> {
            Map<String, Object> course = store.row("courses", req.p("course_id"));
            if (course == null) {
                return Json.fail(CODE_PARAMS, "no such course");
            }
            Map<String, Object> detail = new LinkedHashMap<String, Object>(course);
            detail.putAll(opus(store, course.get("course_id"), ""));
            return Json.ok(detail);
        });
        backend.on("GET", "/enterprise/opus", req -> Json.ok(opus(store, req.p("course_id"), req.p("endtime"))));
    }

    private static Object notLoggedIn(Store store, Req req) {
        return store.row("tokens", req.token()) == null ? Json.fail(PassportRoutes.CODE_TOKEN_INVALID, "token invalid")
                : Json.fail(CODE_NOT_LOGGED_IN, "not logged in");
    }

    /** The viewer's animation named by the id parameter, or null. */
    private static Map<String, Object> ownAnim(Store store, Req req) {
        Map<String, Object> anim = store.row("anims", req.p("id"));
        String uid = Social.viewer(store, req);
        return anim != null && uid != null && uid.equals(anim.get("uid")) ? anim : null;
    }

    private static String nickname(Store store, String uid) {
        Map<?, ?> user = store.row("users", uid);
        return user == null ? null : (String) ((Map<?, ?>) user.get("baseInfo")).get("nickname");
    }

    private static <T> List<T> page(List<T> rows, int start, int length) {
        int from = Math.max(0, Math.min(start, rows.size()));
        return new ArrayList<T>(rows.subList(from, Math.min(rows.size(), from + Math.max(0, length))));
    }

    /** Rows newest first, older than endtime (a micro_timestamp; "" = from the newest), one page. */
    private static List<Map<String, Object>> before(List<Map<String, Object>> rows, String endtime) {
        List<Map<String, Object>> older = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : rows) {
            if (endtime.isEmpty() || Long.parseLong((String) row.get("micro_timestamp")) < Long.parseLong(endtime)) {
                older.add(0, row);
            }
        }
        return page(older, 0, PAGE);
    }

    /** The works of a course, as CourseDetailBean's opus_count and one page of opus. */
    private static Map<String, Object> opus(Store store, Object courseId, String endtime) {
        List<Map<String, Object>> works = store.where("opus", "course_id", courseId);
        List<Object> views = new ArrayList<Object>();
        for (Map<String, Object> work : before(works, endtime)) {
            Map<String, Object> view = new LinkedHashMap<String, Object>(work);
            Map<?, ?> user = store.row("users", (String) work.get("uid"));
            view.put("user_info", Json.obj("gid", work.get("uid"), "nickname", nickname(store, (String) work.get("uid")),
                    "avatar", user == null ? null : user.get("avatarInfo")));
            views.add(view);
        }
        return Json.obj("opus_count", works.size(), "opus", views);
    }

    /** Stores an animation (or a folder) of uid, as the editor's upload leaves it. */
    public static Map<String, Object> newAnim(Store store, String uid, String title, String folderId, boolean folder) {
        String id = store.nextId();
        return store.put("anims", id, Json.obj("id", id, "uid", uid, "title", title, "isFolder", folder, "folder_id", folderId,
                "preview", Json.obj("middle", "http://img.appvendor.example/anim/" + id + ".png"),
                "extdata", Json.obj("duration", 12.5), "updatedtime", String.valueOf(Social.micros() / 1000000),
                "sorting", id, "activity", "", "activity_id", "", "activity_title", ""));
    }

    /** Makes uid a member of owner's team. */
    public static void joinTeam(Store store, String owner, String company, String uid) {
        store.put("team_members", owner + ":" + uid, Json.obj("oid", owner, "company", company, "uid", uid));
    }

    /** Makes an organisation with uid as its member and one course (with a video) in it; returns the course. */
    public static Map<String, Object> newOrgCourse(Store store, String uid, String orgName, String courseTitle) {
        String orgId = store.nextId();
        store.put("orgs", orgId, Json.obj("org_id", orgId, "name", orgName));
        store.put("org_members", orgId + ":" + uid, Json.obj("org_id", orgId, "uid", uid));
        String courseId = store.nextId();
        return store.put("courses", courseId, Json.obj("course_id", Integer.valueOf(courseId), "org_id", orgId, "title", courseTitle,
                "sub_title", "", "content_cover", "http://img.appvendor.example/course/" + courseId + ".png",
                "video", "http://video.appvendor.example/course/" + courseId + ".mp4", "micro_timestamp", String.valueOf(Social.micros())));
    }

    /** A work by uid for a course. */
    public static Map<String, Object> newOpus(Store store, Object courseId, String uid) {
        String id = store.nextId();
        long micros = Social.micros();
        return store.put("opus", id, Json.obj("anim_id", id, "course_id", courseId, "uid", uid,
                "content_cover", "http://img.appvendor.example/anim/" + id + ".png",
                "publish_time", String.valueOf(micros / 1000000), "micro_timestamp", String.valueOf(micros)));
    }
}
