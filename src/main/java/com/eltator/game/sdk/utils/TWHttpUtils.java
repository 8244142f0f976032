/*
 * Typed readers over raw meta-data values that fall back to 0, empty text or false.
 */
package com.eltator.game.sdk.utils;

import android.content.Context;

import com.eltator.gamesdk.utils.FromMateDataUtils;

/**
 * 读取 application meta-data
 */
public class TWHttpUtils {

    public static int getIntFromMateData(Context context, String key) {
        Object value = FromMateDataUtils.getObjectFromMateData(context, key);
        if (value instanceof Integer) {
            return (Integer) value;
        }
        // Accepts only trimmed digits with an optional minus, e.g. " 42 " gives 42, while "4.2" or
        // "abc" gives 0.
        if (value instanceof String && ((String) value).trim().matches("-?\\d+")) {
            return Integer.parseInt(((String) value).trim());
        }
        return 0;
    }

    public static String getStringFromMateData(Context context, String key) {
        Object value = FromMateDataUtils.getObjectFromMateData(context, key);
        // Non-string values are converted with toString, so an integer 7 comes back as "7".
        return value == null ? "" : value.toString();
    }

    public static boolean getBooleanFromMateData(Context context, String key) {
        Object value = FromMateDataUtils.getObjectFromMateData(context, key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        // Strings go through Boolean.parseBoolean, so "TRUE" gives true, and "1" or "yes" gives
        // false.
        return value instanceof String && Boolean.parseBoolean((String) value);
    }
}
