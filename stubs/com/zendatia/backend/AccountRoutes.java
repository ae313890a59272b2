/*
 * Part of the backend stand-in (see Backend): the passport's account endpoints (phone check, SMS
 * codes, register, login, password, phone binding, profile, logout, QR-code login) and the file
 * upload path every area uses: the storage tokens, the two upload services the app posts to (the
 * storage SDK's zone query and form upload, and the signed-policy form upload) and the uploaded
 * files served back at their URLs. Tables: "authcodes" (mobile -> {mobile, type, code, sends}; the
 * code "sent" by SMS is read from here), "qrcodes" (qrcode -> {uid, pin (MD5), tries}),
 * "uploadTokens" (token or policy -> {bucket}), "uploadBlocks" (ctx -> {bucket, bytes}: chunks
 * of a file not yet joined), "files" (path -> {path, bucket, bytes}).
 */
package com.zendatia.backend;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

/**
 * Serves the app's account and upload requests from in-memory Store tables. It differs from the
 * public storage services in its uploads: upload tokens and form policies pass only if their text
 * is a key in "uploadTokens". Their signatures follow this file's own scheme, and the deadline or
 * expiration written into them is never checked, so a token stays usable after its hour.
 */
public class AccountRoutes implements Backend.Routes {
    public static final String FILE_HOST = "http://img.appvendor.example";
    static final String ACCESS_KEY = "standin-access-key";
    static final String SECRET = "standin-secret";
    static final int SMS_PER_DAY = 6;
    static final int QRCODE_TRIES = 5;
    private static final Pattern PLACEHOLDER = Pattern.compile("^\\{(qiniu|upyun)-([^}]+)\\}");
    private static final Random RANDOM = new Random();

    @Override
    public void register(final Backend backend) {
        final Store store = backend.store;
        backend.on("POST", "/passport/mobile/exists", req -> Json.ok(userByMobile(store, req.p("mobile")) != null));
        backend.on("POST", "/passport/mobile/sendAuthcode", req -> {
            if (store.row("tokens", req.token()) == null) {
                return badToken();
            }
            Map<String, Object> sent = store.row("authcodes", req.p("mobile"));
            int sends = sent == null ? 0 : (Integer) sent.get("sends");
            if (sends >= SMS_PER_DAY) {
                return Json.fail(220501, "authcode limit reached");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            store.put("authcodes", req.p("mobile"), Json.obj("mobile", req.p("mobile"), "type", req.p("type"),
                    "code", code, "sends", sends + 1));
            return Json.ok(true);
        });
        backend.on("POST", "/passport/mobile/validatorAuthcode", req ->
                Json.ok(codeMatches(store, req.p("mobile"), req.p("type"), req.p("authcode"))));
        backend.on("POST", "/passport/mobile/register", req -> {
            Map<String, Object> token = store.row("tokens", req.token());
            String mobile = req.p("mobile");
            if (token == null) {
                return badToken();
            } else if (!codeMatches(store, mobile, "1", req.p("authcode"))) {
                return Json.fail(220503, "wrong authcode");
            } else if (userByMobile(store, mobile) != null) {
                return Json.fail(220802, "mobile already registered");
            } else if (!passwordValid(req.p("password"))) {
                return badPassword();
            } else if (nicknameTaken(store, req.p("baseInfo[nickname]"), null)) {
                return Json.fail(220691, "nickname taken");
            }
            Map<String, Object> user = PassportRoutes.newUser(store, mobile, md5(req.p("password")), req.p("baseInfo[nickname]"));
            updateProfile(user, req);
            store.table("authcodes").remove(mobile);
            return Json.ok(logIn(store, token, user, "mobile"));
        });
        backend.on("POST", "/passport/login", req -> {
            String name = req.p("loginName");
            String type = name.contains("@") ? "email" : "mobile";
            Map<String, Object> token = store.row("tokens", req.token());
            Map<String, Object> user = null;
            int code = 0;
            if (token == null) {
                code = PassportRoutes.CODE_TOKEN_INVALID;
            } else if (!name.matches("\\d{5,15}|[^@\\s]+@[^@\\s]+\\.\\w+")) {
                code = 220201;
            } else if ((user = userBy(store, type, name)) == null) {
                code = 220601;
            } else if (!req.p("password").equals(user.get("password"))) {
                code = 220202;
            }
            if (code != 0) {
                Map<String, Object> reply = Json.fail(code, "login failed");
                reply.put("result", Json.obj("loginType", type));
                return reply;
            }
            return Json.ok(logIn(store, token, user, type));
        });
        backend.on("POST", "/passport/changeProfile", req -> {
            Map<String, Object> user = loggedIn(store, req);
            if (user == null) {
                return Json.fail(220103, "not logged in");
            } else if (nicknameTaken(store, req.p("baseInfo[nickname]"), user)) {
                return Json.fail(220691, "nickname taken");
            }
            updateProfile(user, req);
            return Json.ok(session(store, req, user, null));
        });
        backend.on("POST", "/passport/changepwd", req -> {
            Map<String, Object> user = loggedIn(store, req);
            if (user == null) {
                return Json.fail(220103, "not logged in");
            } else if (!req.p("oldPassword").equals(user.get("password"))) {
                return Json.fail(221002, "wrong old password");
            } else if (!passwordValid(req.p("password"))) {
                return badPassword();
            }
            setPassword(user, req.p("password"));
            return Json.ok(session(store, req, user, PassportRoutes.newExkey(store, user)));
        });
        backend.on("POST", "/passport/mobile/forgetpwd", req -> {
            Map<String, Object> user = userByMobile(store, req.p("mobile"));
            if (store.row("tokens", req.token()) == null) {
                return badToken();
            } else if (!codeMatches(store, req.p("mobile"), "3", req.p("authcode"))) {
                return Json.fail(220503, "wrong authcode");
            } else if (user == null) {
                return Json.fail(220601, "user not found");
            } else if (!passwordValid(req.p("password"))) {
                return badPassword();
            }
            setPassword(user, req.p("password"));
            store.table("authcodes").remove(req.p("mobile"));
            return Json.ok(true);
        });
        backend.on("POST", "/passport/mobile/bind", req -> {
            Map<String, Object> user = loggedIn(store, req);
            Map<String, Object> owner = userByMobile(store, req.p("mobile"));
            if (user == null) {
                return Json.fail(220103, "not logged in");
            } else if (!codeMatches(store, req.p("mobile"), "2", req.p("authcode"))) {
                return Json.fail(220503, "wrong authcode");
            } else if (owner != null && owner != user) {
                return Json.fail(220801, "mobile bound to another account");
            } else if (!passwordValid(req.p("password"))) {
                return badPassword();
            }
            base(user).put("mobile", req.p("mobile"));
            base(user).put("regionCode", req.p("regionCode"));
            setPassword(user, req.p("password"));
            store.table("authcodes").remove(req.p("mobile"));
            return Json.ok(session(store, req, user, null));
        });
        backend.on("POST", "/passport/logout", req -> {
            Map<String, Object> token = store.table("tokens").remove(req.token());
            if (token == null) {
                return badToken();
            }
            String tokenId = store.randomKey();
            store.put("tokens", tokenId, Json.obj("tokenId", tokenId, "uid", null, "deviceId", token.get("deviceId")));
            return Json.ok(PassportRoutes.tokenResult(store, tokenId));
        });
        backend.on("POST", "/passport/connect/qrcode", req -> {
            Map<String, Object> token = store.row("tokens", req.token());
            Map<String, Object> qrcode = store.row("qrcodes", req.p("qrcode"));
            if (token == null) {
                return badToken();
            } else if (qrcode == null) {
                return Json.fail(100002, "二维码无效");
            }
            int tries = (Integer) qrcode.get("tries");
            if (tries >= QRCODE_TRIES || !req.p("pingcode").equals(qrcode.get("pin"))) {
                qrcode.put("tries", Math.min(tries + 1, QRCODE_TRIES));
                return tries + 1 >= QRCODE_TRIES ? Json.fail(220203, "密码错误次数过多，请稍后再试") : Json.fail(100002, "密码错误");
            }
            qrcode.put("tries", 0);
            return Json.ok(logIn(store, token, store.row("users", (String) qrcode.get("uid")), "qrcode"));
        });

        // the upload tokens
        backend.on("POST", "/passport/avatar/token", req -> store.row("tokens", req.token()) == null
                ? badToken() : Json.ok(formPolicy(store, "image-passport")));
        backend.on("*", "/extra_storage/getStorageToken", req -> {
            if (store.row("tokens", req.token()) == null) {
                return badToken();
            }
            return "upyun".equals(req.p("provider")) ? Json.ok(formPolicy(store, "image-sns"))
                    : Json.fail(100003, "unknown provider " + req.p("provider"));
        });
        backend.on("GET", "/extra_storage/qiniuToken", req -> {
            String bucket = req.p("bucket_type");
            if (store.row("tokens", req.token()) == null) {
                return badToken();
            } else if (!bucket.matches("image-sns|video-sns|image-passport|image-donghua")) {
                return Json.fail(100003, "unknown bucket " + bucket);
            }
            return Json.ok(Json.obj("token", uploadToken(store, bucket)));
        });

        // the storage SDK: zone query (its upload hosts), then a form upload to one of them
        backend.on("GET", "/v2/query", req -> {
            if (!ACCESS_KEY.equals(req.p("ak"))) {
                throw new IllegalArgumentException("unknown access key " + req.p("ak"));
            }
            Map<String, Object> hosts = Json.obj("main", new String[]{"up.storage.appvendor.example"}, "backup", new String[0]);
            return Json.obj("ttl", 86400, "up", Json.obj("acc", hosts, "src", hosts, "old_acc", hosts, "old_src", hosts));
        });
        backend.on("POST", "/", req -> {
            String bucket = bucketOf(store, req.p("token"));
            String key = req.p("key").isEmpty() ? store.randomKey() : req.p("key");
            return saveFile(store, bucket, key, req.files.get("file"));
        });
        // larger files come in chunks: mkblk/<size> starts a block, bput/<ctx>/<offset> adds to it,
        // mkfile/<size>[/mimeType/..][/key/<base64 key>] joins the blocks named in the body
        backend.on("POST", "/mkblk/*", req -> appendChunk(store, req, Json.obj("bucket", bucketOf(store, authToken(req)),
                "bytes", new byte[0]), store.randomKey()));
        backend.on("POST", "/bput/*", req -> {
            String ctx = req.path.split("/")[2];
            return appendChunk(store, req, store.row("uploadBlocks", ctx), ctx);
        });
        backend.on("POST", "/mkfile/*", req -> {
            ByteArrayOutputStream joined = new ByteArrayOutputStream();
            for (String ctx : new String(req.files.get("body"), StandardCharsets.UTF_8).split(",")) {
                joined.write((byte[]) store.table("uploadBlocks").remove(ctx).get("bytes"));
            }
            Matcher named = Pattern.compile("/key/([^/]+)").matcher(req.path);
            String key = named.find() ? new String(Base64.getUrlDecoder().decode(named.group(1)), StandardCharsets.UTF_8) : store.randomKey();
            return saveFile(store, bucketOf(store, authToken(req)), key, joined.toByteArray());
        });
        // the signed-policy form upload: POST /<bucket> with policy, signature and file
        for (String bucket : new String[]{"image-passport", "image-sns"}) {
            backend.on("POST", "/" + bucket, req -> {
                Map<String, Object> policy = store.row("uploadTokens", req.p("policy"));
                // The policy's "expiration" is not compared with the clock here, unlike the public
                // form-upload service, which refuses a request once that time has passed. An
                // accepted request needs only a stored policy, the MD5 of policy + "&" + SECRET as
                // signature, and a "file" part.
                if (policy == null || !md5(req.p("policy") + "&" + SECRET).equals(req.p("signature")) || !req.files.containsKey("file")) {
                    return Json.obj("code", 401, "message", "signature or policy invalid");
                }
                String name = store.randomKey() + ".jpg";
                saveFile(store, (String) policy.get("bucket"), name, req.files.get("file"));
                return Json.obj("code", 200, "message", "ok", "url", "/" + policy.get("bucket") + "/" + name, "time", System.currentTimeMillis() / 1000);
            });
        }
        // the stored files, at /<bucket>/<name>, also with the image versions the app appends (!middle...)
        for (String bucket : new String[]{"image-passport", "image-sns", "video-sns", "image-donghua"}) {
            backend.on("GET", "/" + bucket + "/*", req -> {
                Map<String, Object> file = store.row("files", req.path.replaceAll("!\\w+$", ""));
                if (file == null) {
                    throw new IllegalArgumentException("no file " + req.path);
                }
                return file.get("bytes");
            });
        }
    }

    private static Map<String, Object> badToken() {
        return Json.fail(PassportRoutes.CODE_TOKEN_INVALID, "token invalid");
    }

    private static Map<String, Object> badPassword() {
        return Json.fail(221003, "password must be 6-20 characters");
    }

    /** The bucket an upload token (as the app got it from the qiniuToken route) allows. */
    private static String bucketOf(Store store, String uploadToken) {
        Map<String, Object> token = store.row("uploadTokens", uploadToken);
        if (token == null) {
            // Only the token's presence in "uploadTokens" is checked. The public storage service
            // also rejects a token whose policy deadline has passed, but here the deadline inside
            // the token is never read.
            throw new IllegalArgumentException("bad upload token");
        }
        return (String) token.get("bucket");
    }

    private static String authToken(Req req) {
        String auth = req.header("Authorization");
        return auth == null ? "" : auth.replaceFirst("^UpToken ", "");
    }

    /** Adds the request body to block (stored as ctx) and answers as a chunk upload does. */
    private static Map<String, Object> appendChunk(Store store, Req req, Map<String, Object> block, String ctx) throws Exception {
        byte[] chunk = req.files.containsKey("body") ? req.files.get("body") : new byte[0];
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bytes.write((byte[]) block.get("bytes"));
        bytes.write(chunk);
        block.put("bytes", bytes.toByteArray());
        store.put("uploadBlocks", ctx, block);
        CRC32 crc = new CRC32();
        crc.update(chunk);
        return Json.obj("ctx", ctx, "checksum", base64(sha1(chunk)), "crc32", crc.getValue(), "offset", bytes.size(),
                "host", "http://up.storage.appvendor.example");
    }

    /** A new upload token for the storage SDK's uploads to bucket, valid for an hour. */
    static String uploadToken(Store store, String bucket) {
        String policy = base64(Json.GSON.toJson(Json.obj("scope", bucket, "deadline", System.currentTimeMillis() / 1000 + 3600)));
        // The public storage service signs the encoded policy with HMAC-SHA1 keyed by the secret
        // key. This stub base64-encodes the hex MD5 text of policy + SECRET instead, so these
        // tokens fit only this backend, which looks them up by their whole text.
        String uploadToken = ACCESS_KEY + ":" + base64(md5(policy + SECRET)) + ":" + policy;
        store.put("uploadTokens", uploadToken, Json.obj("bucket", bucket));
        return uploadToken;
    }

    /** Stores an uploaded file at /bucket/key and answers as the storage service does. */
    private static Map<String, Object> saveFile(Store store, String bucket, String key, byte[] bytes) {
        if (bytes == null) {
            throw new IllegalArgumentException("no file");
        }
        String path = "/" + bucket + "/" + key;
        store.put("files", path, Json.obj("path", path, "bucket", bucket, "bytes", bytes));
        // The public storage service's hash for a file up to 4 MB is the URL-safe base64 of one
        // prefix byte followed by the SHA-1 of the file. It uses a hash over per-block SHA-1s for
        // larger files. Here it is always the base64 of the whole file's SHA-1, with no prefix
        // byte.
        return Json.obj("key", key, "hash", base64(sha1(bytes)));
    }

    /** The served URL of a stored file name: "{qiniu-bucket}/key" or "{upyun-bucket}/path" (as the app sends them) or a path. */
    public static String fileUrl(String stored) {
        Matcher m = PLACEHOLDER.matcher(stored);
        if (m.find()) {
            return FILE_HOST + ("qiniu".equals(m.group(1)) ? "/" + m.group(2) : "") + stored.substring(m.end());
        }
        return stored.startsWith("/") ? FILE_HOST + stored : stored;
    }

    /** A QR code that logs in user with the 4-digit pin (the codes are handed out outside the app). */
    public static String newQrcode(Store store, Map<String, Object> user, String pin) {
        String qrcode = store.randomKey();
        store.put("qrcodes", qrcode, Json.obj("qrcode", qrcode, "uid", user.get("gid"), "pin", md5(pin), "tries", 0));
        return qrcode;
    }

    private static Map<String, Object> formPolicy(Store store, String bucket) {
        String policy = base64(Json.GSON.toJson(Json.obj("bucket", bucket, "expiration", System.currentTimeMillis() / 1000 + 3600)));
        store.put("uploadTokens", policy, Json.obj("bucket", bucket));
        return Json.obj("_provider", "upyun", "_name", bucket, "policy", policy, "sign", md5(policy + "&" + SECRET),
                "action", "http://v0.upload.appvendor.example/" + bucket);
    }

    /** Logs token in as user with a new exkey and returns the LoginResult. */
    private static Map<String, Object> logIn(Store store, Map<String, Object> token, Map<String, Object> user, String type) {
        token.put("uid", user.get("gid"));
        token.put("loginType", type);
        return PassportRoutes.loginResult(user, (String) token.get("tokenId"), PassportRoutes.newExkey(store, user), type);
    }

    private static Map<String, Object> session(Store store, Req req, Map<String, Object> user, String exkey) {
        return PassportRoutes.loginResult(user, req.token(), exkey, (String) store.row("tokens", req.token()).get("loginType"));
    }

    private static Map<String, Object> loggedIn(Store store, Req req) {
        String uid = Social.viewer(store, req);
        return uid == null ? null : store.row("users", uid);
    }

    public static Map<String, Object> userByMobile(Store store, String mobile) {
        return userBy(store, "mobile", mobile);
    }

    /** The user whose baseInfo field (mobile, email) is value, or null. */
    private static Map<String, Object> userBy(Store store, String field, String value) {
        for (Map<String, Object> user : store.table("users").values()) {
            if (!value.isEmpty() && value.equals(base(user).get(field))) {
                return user;
            }
        }
        return null;
    }

    private static boolean nicknameTaken(Store store, String nickname, Map<String, Object> self) {
        for (Map<String, Object> user : store.table("users").values()) {
            if (user != self && !nickname.isEmpty() && nickname.equals(base(user).get("nickname"))) {
                return true;
            }
        }
        return false;
    }

    private static boolean codeMatches(Store store, String mobile, String type, String code) {
        Map<String, Object> sent = store.row("authcodes", mobile);
        return sent != null && type.equals(sent.get("type")) && code.equals(sent.get("code"));
    }

    private static boolean passwordValid(String password) {
        return password.length() >= 6 && password.length() <= 20;
    }

    /** New passwords arrive in plain text; the stored one is their MD5, as login sends it. */
    private static void setPassword(Map<String, Object> user, String password) {
        user.put("password", md5(password));
        base(user).put("isPassword", true);
    }

    /** Applies the profile fields that were sent (baseInfo[nickname], extendInfo[...], avatarInfo[_result]). */
    @SuppressWarnings("unchecked")
    private static void updateProfile(Map<String, Object> user, Req req) {
        Map<String, Object> extend = (Map<String, Object>) user.get("extendInfo");
        if (!req.p("baseInfo[nickname]").isEmpty()) {
            base(user).put("nickname", req.p("baseInfo[nickname]"));
        }
        for (String field : new String[]{"intro", "birthday"}) {
            if (req.params.containsKey("extendInfo[" + field + "]")) {
                extend.put(field, req.p("extendInfo[" + field + "]"));
            }
        }
        if (req.p("extendInfo[sex]").matches("[01]")) {
            extend.put("sex", Integer.parseInt(req.p("extendInfo[sex]")));
        }
        String result = req.p("avatarInfo[_result]");
        Object sent = result.startsWith("{") ? Json.GSON.fromJson(result, Map.class).get("url") : null;
        if (sent instanceof String) {
            String url = fileUrl((String) sent);
            user.put("avatarInfo", Json.obj("tiny", url, "small", url, "middle", url, "large", url,
                    "imgtype", url.substring(url.lastIndexOf('.') + 1)));
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> base(Map<String, Object> user) {
        return (Map<String, Object>) user.get("baseInfo");
    }

    static String md5(String text) {
        StringBuilder hex = new StringBuilder();
        for (byte b : digest("MD5", text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static byte[] sha1(byte[] bytes) {
        return digest("SHA-1", bytes);
    }

    private static byte[] digest(String algorithm, byte[] bytes) {
        try {
            return MessageDigest.getInstance(algorithm).digest(bytes);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64(String text) {
        return base64(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String base64(byte[] bytes) {
        return Base64.getUrlEncoder().encodeToString(bytes);
    }
}
