/*
 * Looks up resource ids by name in the SDK application's package. It also reads and writes single
 * string and boolean values in the SharedPreferences returned by SPUtils.sp.
 */
package com.eltator.gamesdk.utils;

import android.app.Application;
import android.content.Context;

import com.eltator.game.sdk.TWSDK;

public class TwUtils {

    /**
     * 按名称取资源 id（应用包名下）
     */
    public static int addRInfo(String type, String name) {
        Application app = TWSDK.getInstance().getApplication();
        // getIdentifier returns 0 when no resource of that name and type exists. TWSDK must
        // already hold its Application before this is called.
        return app.getResources().getIdentifier(name, type, app.getPackageName());
    }

    public static String getStringKeyForValue(Context context, String key) {
        return SPUtils.sp(context).getString(key, "");
    }

    public static boolean getStringKeyForBoolValue(Context context, String key) {
        return SPUtils.sp(context).getBoolean(key, false);
    }

    public static void setSharePreferences(Context context, String key, String value) {
        SPUtils.sp(context).edit().putString(key, value).apply();
    }

    public static void setSharePreferences(Context context, String key, boolean value) {
        SPUtils.sp(context).edit().putBoolean(key, value).apply();
    }
}
