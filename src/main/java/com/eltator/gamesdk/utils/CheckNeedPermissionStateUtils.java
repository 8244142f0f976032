/*
 * Tests each permission in Constants.PERMISSIONS against the context and builds the prompt that
 * lists what is still missing.
 */
package com.eltator.gamesdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.util.LinkedHashSet;
import java.util.Set;

public class CheckNeedPermissionStateUtils {

    private static boolean denied(Context context, String permission) {
        return ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns true at the first permission that is not granted, and false only when every listed
     * permission is granted.
     */
    public static boolean checkNeedPermissionState(Context context) {
        for (String permission : Constants.PERMISSIONS) {
            if (denied(context, permission)) {
                return true;
            }
        }
        return false;
    }

    public static boolean checkNeedStoragePermissionState(Context context) {
        return denied(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static String getNeedPermissionMsg(Context context) {
        Set<String> names = new LinkedHashSet<>();
        for (String permission : Constants.PERMISSIONS) {
            if (denied(context, permission)) {
                // Every permission other than READ_PHONE_STATE gets the storage label. Both
                // storage permissions therefore share one entry in the set, shown once, in
                // first-seen order.
                names.add(Manifest.permission.READ_PHONE_STATE.equals(permission)
                        ? "电话权限（读取设备信息，保障账号安全）"
                        : "存储权限（保存账号信息，方便下次登录）");
            }
        }
        // With nothing denied, only this header line is returned. With the phone and both storage
        // permissions denied, the result is the header plus two lines.
        StringBuilder sb = new StringBuilder("为了您能正常进行游戏，请允许以下权限：");
        for (String name : names) {
            sb.append("\n").append(name);
        }
        return sb.toString();
    }
}
