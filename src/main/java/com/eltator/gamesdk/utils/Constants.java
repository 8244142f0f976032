/*
 * Holds shared static settings: the runtime permissions the SDK checks, and two payment flags that
 * default to false.
 */
package com.eltator.gamesdk.utils;

import android.Manifest;

public class Constants {
    /**
     * The order of this array sets the order of labels in getNeedPermissionMsg.
     */
    public static String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /** 支付结果是否回调给游戏 */
    public static boolean ISPAYCALLBACK;
    /** 支付界面是否正在显示 */
    public static boolean TWPAYDIALOGSHOWING;
}
