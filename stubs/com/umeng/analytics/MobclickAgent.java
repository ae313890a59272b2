// Stand-in for the analytics SDK's MobclickAgent: no analytics service exists here, so every call is
// only recorded, in order, in the static EVENTS list (which a test can read) and nothing is sent.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    /**
     * One recorded call: kind is the method name, name the page, event id or context class.
     */
    public static final class Event {
        public final String kind;
        public final String name;
        public final Map<String, String> params;
        public final int value;

        Event(String kind, String name, Map<String, String> params, int value) {
            this.kind = kind;
            this.name = name;
            this.params = params;
            this.value = value;
        }

        @Override
        public String toString() {
            return kind + "(" + name + ", " + params + ", " + value + ")";
        }
    }

    public static final List<Event> EVENTS = Collections.synchronizedList(new ArrayList<Event>());

    private MobclickAgent() {
    }

    public static void onResume(Context context) {
        record("onResume", context.getClass().getName(), null, 0);
    }

    public static void onPause(Context context) {
        record("onPause", context.getClass().getName(), null, 0);
    }

    public static void onPageStart(String pageName) {
        record("onPageStart", pageName, null, 0);
    }

    public static void onPageEnd(String pageName) {
        record("onPageEnd", pageName, null, 0);
    }

    public static void onEvent(Context context, String eventId) {
        record("onEvent", eventId, null, 0);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        record("onEvent", eventId, map, 0);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
        record("onEventValue", eventId, map, value);
    }

    public static void onKillProcess(Context context) {
        record("onKillProcess", context.getClass().getName(), null, 0);
    }

    private static void record(String kind, String name, Map<String, String> params, int value) {
        Map<String, String> copy = params == null ? null
                : Collections.unmodifiableMap(new HashMap<String, String>(params));
        EVENTS.add(new Event(kind, name, copy, value));
    }
}
