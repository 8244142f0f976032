/*
 * Response model that adds a single platform string to BaseData.
 */
package com.eltator.gamesdk.net.model;

public class WxPlatform extends BaseData {
    private String platform;

    public String getPlatform() {
        return platform;
    }
}
