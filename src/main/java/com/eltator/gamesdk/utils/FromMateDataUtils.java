/*
 * Reads one value from the application's manifest meta-data. It returns null when the package is
 * not found, the app has no meta-data, or the key is absent; the value keeps its stored type, such
 * as Integer or Boolean.
 */
package com.eltator.gamesdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class FromMateDataUtils {

    /**
     * 读取 application 的 meta-data，没有时返回 null
     */
    public static Object getObjectFromMateData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
