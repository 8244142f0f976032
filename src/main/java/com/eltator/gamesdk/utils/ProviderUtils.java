/*
 * Queries a fixed content provider for a site id. When the first row's first column is non-empty,
 * the id is saved under SPUtils.MEDIA_SITE_ID. A missing provider, an empty cursor or an error
 * leaves the stored value unchanged; only errors are logged.
 */
package com.eltator.gamesdk.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 从媒体应用的 ContentProvider 读取 site id，读到时保存到 SPUtils.MEDIA_SITE_ID
 */
public class ProviderUtils {
    private static final Uri SITE_URI = Uri.parse("content://com.eltator.media.provider/site");

    public static void getProviderReg(Context context) {
        try (Cursor cursor = context.getContentResolver().query(SITE_URI, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String siteId = cursor.getString(0);
                if (!TextUtils.isEmpty(siteId)) {
                    SPUtils.put(context, SPUtils.MEDIA_SITE_ID, siteId);
                }
            }
        } catch (Exception e) {
            LogUtil.e("getProviderReg: " + e.getMessage());
        }
    }
}
