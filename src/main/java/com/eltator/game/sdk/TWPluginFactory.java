/*
 * Lazily created singleton that reads manifest meta-data, loads a properties asset into
 * TWSDKParams, and builds user or pay plugins by reflection. initPlugin loads a fixed class name
 * for the type and calls its one-Activity constructor with TWSDK's current context, so that
 * context must be set first. Failures are printed, and the call yields null rather than throwing.
 */
package com.eltator.game.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Silences lint's advice to use SparseArray for the Integer-keyed map.
 */
@SuppressLint("UseSparseArrays")
public class TWPluginFactory {

    /**
     * Class.toString adds a prefix, giving "class com.eltator.game.sdk.TWPluginFactory".
     */
    private final String TAG = getClass().toString();

    private static TWPluginFactory instance;

    private TWPluginFactory() {

    }

    public static TWPluginFactory getInstance() {
        if (null == instance) {
            instance = new TWPluginFactory();
        }
        return instance;
    }

    private Map<Integer, String> supportedPlugins;


    {
        supportedPlugins = new HashMap<Integer, String>();
    }

    /**
     * 获取meta-data
     *
     * @param context
     * @return Bundle
     */
    public Bundle getMetaData(Context context) {

        try {
            ApplicationInfo appInfo = context
                    .getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);

            if (appInfo != null && appInfo.metaData != null) {
                return appInfo.metaData;
            }

        } catch (PackageManager.NameNotFoundException e) {
        }

        // An unknown package or absent meta-data gives an empty Bundle, so callers never receive
        // null.
        return new Bundle();
    }

    /**
     * 获取配置文件tanwan_developer_config.properties的参数
     *
     * @param context
     * @return TWSDKParams
     */
    public TWSDKParams getSDKParams(Context context) {
        // The map from TWSDKTools for this asset is passed whole to the TWSDKParams constructor.
        Map<String, String> configs = TWSDKTools.getAssetPropConfig(context,
                "eltator_developer_config.properties");
        return new TWSDKParams(configs);
    }

    /**
     * 插件实例化
     *
     * @param type,插件类型
     * @return Object
     */
    public Object initPlugin(int type) {

        // Stays null for any other type, e.g. PLUGIN_TYPE_PUSH (3) or PLUGIN_TYPE_SHARE (4).
        Object obj = null;
        if (type == TWConstants.PLUGIN_TYPE_USER) {
            Class cls = null;
            try {
                cls = Class.forName("com.a.b.c.a.a");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                // If the class is absent from the build, return null at once.
                return obj;
            }

            try {
                // Finds the constructor taking exactly one Activity. A missing constructor, a
                // context that is not an Activity, or a throwing constructor is caught and leaves
                // obj null.
                obj = cls.getDeclaredConstructor(
                        new Class[]{android.app.Activity.class}).newInstance(
                        TWSDK.getInstance().getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if (type == TWConstants.PLUGIN_TYPE_PAY) {
            Class cls = null;
            try {
                cls = Class.forName("com.a.b.c.a.b");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return obj;
            }

            try {
                // Same construction as the user branch; only the loaded class differs.
                obj = cls.getDeclaredConstructor(
                        new Class[]{android.app.Activity.class}).newInstance(
                        TWSDK.getInstance().getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return obj;
    }

}
