/*
 * Read-only lookup over the config map it was built with; getString returns null for an absent
 * key.
 */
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
}
