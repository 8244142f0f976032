/*
 * Returns a device identifier: ANDROID_ID when the system gives a non-empty one, otherwise a
 * random UUID. That UUID is created on first need and saved under eltator_device_uuid, so later
 * calls return the same value until the app's data is cleared.
 */
package com.eltator.gamesdk.statistics.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.eltator.gamesdk.utils.SPUtils;

import java.util.UUID;

public class Util {
    private static final String KEY_DEVICE_ID = "eltator_device_uuid";

    /**
     * 设备标识：ANDROID_ID，取不到时用一次生成并保存的 UUID
     */
    public static String getDeviceParams(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        String uuid = (String) SPUtils.get(context, KEY_DEVICE_ID, "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SPUtils.put(context, KEY_DEVICE_ID, uuid);
        }
        return uuid;
    }
}
