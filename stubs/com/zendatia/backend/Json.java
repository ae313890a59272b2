/*
 * Part of the backend stand-in (see Backend): the reply envelope the app parses,
 * {"code": 0, "msg": "...", "result": ...}.
 */
package com.zendatia.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

public class Json {
    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public static Map<String, Object> ok(Object result) {
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("code", 0);
        reply.put("msg", "ok");
        reply.put("result", result);
        return reply;
    }

    public static Map<String, Object> fail(int code, String msg) {
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("code", code);
        reply.put("msg", msg);
        reply.put("result", null);
        return reply;
    }

    /** A map from alternating keys and values. */
    public static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
        }
        return map;
    }
}
