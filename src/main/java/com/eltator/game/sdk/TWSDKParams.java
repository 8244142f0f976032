package com.eltator.game.sdk;

import java.util.Map;

/**
 * eltator_developer_config.properties 中的参数
 */
public class TWSDKParams {

    private final Map<String, String> configs;

    public TWSDKParams(Map<String, String> configs) {
        this.configs = configs;
    }

    public String getString(String key) {
        return configs.get(key);
    }

    public int getInt(String key) {
        try {
            return Integer.parseInt(configs.get(key).trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(configs.get(key));
    }
}
