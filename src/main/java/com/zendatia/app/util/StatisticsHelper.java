package com.zendatia.app.util;

import com.umeng.analytics.MobclickAgent;
import com.zendatia.app.PikApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends counting events to the analytics service. Event ids are the constants of
 * StatisticsParams / StatisticsNumParams.
 */
public class StatisticsHelper {

    /**
     * One event with a single key/value attribute, e.g. ("SHARE_DETAIL", "分享渠道", "QQ").
     */
    public static void statistics(String eventId, String key, String value) {
        Map<String, String> map = new HashMap<String, String>();
        map.put(key, value);
        MobclickAgent.onEvent(PikApplication.getInstance(), eventId, map);
    }

    /**
     * Counts one occurrence of the event, e.g. a page being shown.
     */
    public static void statisticsNum(String eventId) {
        MobclickAgent.onEvent(PikApplication.getInstance(), eventId);
    }
}
