/*
 * Part of the backend stand-in (see Backend): the passport service - anonymous tokens, heartbeat
 * and exkey (remember-me) login. Users live in table "users" (row: gid, password, baseInfo,
 * avatarInfo, extendInfo, connectInfo), tokens in "tokens" (tokenId -> uid or none), exkeys in
 * "exkeys".
 */
package com.zendatia.backend;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class PassportRoutes implements Backend.Routes {
    public static final int CODE_TOKEN_INVALID = 220102;
    public static final int CODE_EXKEY_INVALID = 220103;
    static final int TOKEN_TIMEOUT = 3600;

    @Override
    public void register(final Backend backend) {
        final Store store = backend.store;
        backend.on("POST", "/passport/tokenId", req -> {
            String tokenId = store.randomKey();
            store.put("tokens", tokenId, Json.obj("tokenId", tokenId, "uid", null, "deviceId", req.p("deviceId")));
            return Json.ok(tokenResult(store, tokenId));
        });
        backend.on("POST", "/passport/heartbeat", req -> {
            if (store.row("tokens", req.p("tokenId")) == null) {
                return Json.fail(CODE_TOKEN_INVALID, "token invalid");
            }
            return Json.ok(tokenResult(store, req.p("tokenId")));
        });
        backend.on("POST", "/passport/exkey", req -> {
            Map<String, Object> token = store.row("tokens", req.p("tokenId"));
            if (token == null) {
                return Json.fail(CODE_TOKEN_INVALID, "token invalid");
            }
            Map<String, Object> exkey = store.row("exkeys", req.p("exkey"));
            Map<String, Object> user = exkey == null ? null : store.row("users", (String) exkey.get("uid"));
            if (user == null) {
                return Json.fail(CODE_EXKEY_INVALID, "exkey invalid");
            }
            token.put("uid", user.get("gid"));
            return Json.ok(loginResult(user, req.p("tokenId"), req.p("exkey"), "exkey"));
        });
    }

    /** The token reply; the profile parts are filled only when the token is logged in. */
    static Map<String, Object> tokenResult(Store store, String tokenId) {
        Map<String, Object> token = store.row("tokens", tokenId);
        Map<String, Object> user = token.get("uid") == null ? null : store.row("users", (String) token.get("uid"));
        return Json.obj("tokenId", tokenId, "tokenIdTimeout", TOKEN_TIMEOUT,
                "gid", user == null ? null : user.get("gid"),
                "baseInfo", user == null ? null : user.get("baseInfo"),
                "avatarInfo", user == null ? null : user.get("avatarInfo"),
                "extendInfo", user == null ? null : user.get("extendInfo"),
                "connectInfo", user == null ? null : user.get("connectInfo"));
    }

    /** The LoginResult the app stores after a login. */
    public static Map<String, Object> loginResult(Map<String, Object> user, String tokenId, String exkey, String loginType) {
        return Json.obj("uid", user.get("gid"), "exkey", exkey, "exkeyTimeout", "2592000", "loginType", loginType,
                "tokenId", tokenId, "tokenTimeout", String.valueOf(TOKEN_TIMEOUT),
                "baseInfo", user.get("baseInfo"), "connectInfo", user.get("connectInfo"),
                "avatarInfo", user.get("avatarInfo"), "extendInfo", user.get("extendInfo"));
    }

    /** Creates a user; password is kept as the app sends it (an MD5 hex string). */
    public static Map<String, Object> newUser(Store store, String mobile, String password, String nickname) {
        String gid = store.nextId();
        String avatar = "http://img.appvendor.example/avatar/" + gid + ".png";
        Map<String, Object> user = Json.obj("gid", gid, "password", password,
                "baseInfo", Json.obj("gid", gid, "regionCode", "0086", "mobile", mobile, "email", "",
                        "nickname", nickname, "isPassword", password != null && !password.isEmpty(),
                        "createdtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "role_type", "0"),
                "avatarInfo", Json.obj("tiny", avatar, "small", avatar, "middle", avatar, "large", avatar, "imgtype", "png"),
                "extendInfo", Json.obj("sex", 0, "areacode", 0, "birthday", "", "qq", "", "weixin", "",
                        "fullname", "", "company", "", "position", "", "intro", ""),
                "connectInfo", Json.obj("weixin", "", "qq", "", "weibo", ""));
        return store.put("users", gid, user);
    }

    /** A new exkey for user, as a login hands out. */
    public static String newExkey(Store store, Map<String, Object> user) {
        String exkey = store.randomKey();
        store.put("exkeys", exkey, Json.obj("uid", user.get("gid")));
        return exkey;
    }
}
