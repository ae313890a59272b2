package com.zendatia.app.util;

import com.google.gson.Gson;

/**
 * One shared Gson for the whole app; Gson is thread-safe.
 */
public class GsonHelper {
    private static final Gson GSON = new Gson();

    public static Gson getGsonInstance() {
        return GSON;
    }
}
