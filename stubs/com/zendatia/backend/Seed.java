/*
 * Part of the backend stand-in (see Backend): loads a JSON seed file of tables
 * ({"users": {"id": {...}}, ...}) into the store, so that a started app shows content.
 */
package com.zendatia.backend;

import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

public class Seed {
    public static void load(Store store, String file) throws Exception {
        try (Reader reader = new InputStreamReader(Files.newInputStream(Paths.get(file)), StandardCharsets.UTF_8)) {
            Map<String, Map<String, Map<String, Object>>> tables = Json.GSON.fromJson(reader,
                    new TypeToken<Map<String, Map<String, Map<String, Object>>>>() {
                    }.getType());
            synchronized (store) {
                for (Map.Entry<String, Map<String, Map<String, Object>>> table : tables.entrySet()) {
                    store.table(table.getKey()).putAll(table.getValue());
                }
            }
        }
    }
}
