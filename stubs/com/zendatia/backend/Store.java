/*
 * Part of the backend stand-in (see Backend): its in-memory data. Named tables of rows; each row is
 * a JSON-like map keyed by its id. Routes run one at a time (Backend locks the store).
 */
package com.zendatia.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Store {
    private final Map<String, Map<String, Map<String, Object>>> tables = new LinkedHashMap<String, Map<String, Map<String, Object>>>();
    private long sequence = 1000;

    /** The table name, created empty on first use; insertion order is kept. */
    public Map<String, Map<String, Object>> table(String name) {
        Map<String, Map<String, Object>> table = tables.get(name);
        if (table == null) {
            table = new LinkedHashMap<String, Map<String, Object>>();
            tables.put(name, table);
        }
        return table;
    }

    public Map<String, Object> row(String table, String id) {
        return table(table).get(id);
    }

    /** Stores row under id in table and returns it. */
    public Map<String, Object> put(String table, String id, Map<String, Object> row) {
        table(table).put(id, row);
        return row;
    }

    /** Rows of table whose field equals value (compared as strings). */
    public List<Map<String, Object>> where(String table, String field, Object value) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : table(table).values()) {
            if (String.valueOf(row.get(field)).equals(String.valueOf(value))) {
                rows.add(row);
            }
        }
        return rows;
    }

    public Map<String, Object> first(String table, String field, Object value) {
        List<Map<String, Object>> rows = where(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** A new numeric id, unique in this store. */
    public synchronized String nextId() {
        return String.valueOf(++sequence);
    }

    public String randomKey() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
