/*
 * Holds the trace and heartbeat URL templates, either the built-in defaults or two caller-supplied
 * ones.
 */
package com.eltator.reportbus.util;

public class UrlConfig {
    /**
     * Each default template carries three %s placeholders, filling the uid, user_name and platform
     * query values in that order.
     */
    private String traceUrl = "http://datahub.example/log.gif?activity=ods_sdk_step_log&uid=%s&user_name=%s&platform=%s";
    private String heartUrl = "http://datahub.example/log.gif?activity=ods_sdk_heartbeat_log&uid=%s&user_name=%s&platform=%s";

    public UrlConfig() {
    }

    private UrlConfig(String traceUrl, String heartUrl) {
        this.traceUrl = traceUrl;
        this.heartUrl = heartUrl;
    }

    /**
     * Replaces both defaults at once, with no checks on the arguments.
     */
    public static UrlConfig createUriConfig(String traceUrl, String heartUrl) {
        return new UrlConfig(traceUrl, heartUrl);
    }

    public String getTraceUrl() {
        return traceUrl;
    }

    public String getHeartUrl() {
        return heartUrl;
    }
}
