package com.zendatia.app.util;

/**
 * Count values as short display text: below 10000 as the number itself, from 10000 on in 万
 * (ten thousand) and from 100000000 on in 亿, with one decimal that is dropped when it is 0,
 * e.g. 9999 gives "9999", 12345 gives "1.2万", 30000 gives "3万", 150000000 gives "1.5亿".
 */
public class UnitFormater {
    private static final int TEN_THOUSAND = 10000;
    private static final int HUNDRED_MILLION = 100000000;

    /**
     * Likes, visits and shares of a feed.
     */
    public static String likeNumFormat(int num) {
        return format(num);
    }

    /**
     * Popularity: play and visit counts, vote heat.
     */
    public static String popularityNumFormat(int num) {
        return format(num);
    }

    /**
     * Comments, forwards and other plain counts.
     */
    public static String commonNumFormat(int num) {
        return format(num);
    }

    /**
     * How often a topic was collected.
     */
    public static String collectionNumFormat(int num) {
        return format(num);
    }

    private static String format(int num) {
        if (num < TEN_THOUSAND) {
            return String.valueOf(num);
        }
        if (num < HUNDRED_MILLION) {
            return withUnit(num, TEN_THOUSAND, "万");
        }
        return withUnit(num, HUNDRED_MILLION, "亿");
    }

    /**
     * num / unit cut (not rounded) to one decimal, so 19999 gives "1.9万", never "2万".
     */
    private static String withUnit(int num, int unit, String unitText) {
        long tenths = (long) num * 10 / unit;
        if (tenths % 10 == 0) {
            return (tenths / 10) + unitText;
        }
        return (tenths / 10) + "." + (tenths % 10) + unitText;
    }
}
