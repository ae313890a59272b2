package com.zendatia.app.util;

import java.util.Locale;

/**
 * Time values as display text.
 */
public class TimeUtils {

    /**
     * The current time in seconds since the epoch, as text; used as the request timestamp.
     */
    public String data() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * A duration in seconds as "mm:ss" ("h:mm:ss" from one hour on), e.g. 65.4 gives "01:05".
     */
    public static String formatSecond(double second) {
        return formatTime((long) second);
    }

    /**
     * A duration in milliseconds as "mm:ss" ("h:mm:ss" from one hour on), e.g. 8500 gives "00:08".
     */
    public static String getTimeShort(long millis) {
        return formatTime(millis / 1000);
    }

    private static String formatTime(long totalSeconds) {
        if (totalSeconds < 0) {
            totalSeconds = 0;
        }
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds / 60 % 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
