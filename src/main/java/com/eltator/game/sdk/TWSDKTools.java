/*
 * Loads a properties file from assets into a plain String map.
 */
package com.eltator.game.sdk;

import android.content.Context;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class TWSDKTools {

    /**
     * 读取assets下的properties配置，读取失败时返回空Map
     */
    public static Map<String, String> getAssetPropConfig(Context context, String file) {
        // Any exception while opening or parsing is printed and swallowed, so a missing file
        // yields an empty map, never null.
        Map<String, String> configs = new HashMap<String, String>();
        try (InputStream in = context.getAssets().open(file)) {
            Properties prop = new Properties();
            prop.load(in);
            for (String key : prop.stringPropertyNames()) {
                configs.put(key, prop.getProperty(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return configs;
    }
}
