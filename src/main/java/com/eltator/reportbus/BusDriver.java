/*
 * Immutable settings for ReportBus, built through Builder. debug turns on logging of each post.
 * skipSession sets the starting value for whether session_start and session_end are sent, and
 * urlConfig supplies the trace and heart URLs. The fields are package-private so ReportBus reads
 * them directly.
 */
package com.eltator.reportbus;

import com.eltator.reportbus.util.UrlConfig;

/**
 * ReportBus 的配置
 */
public class BusDriver {
    final boolean debug;
    final boolean skipSession;
    final UrlConfig urlConfig;

    private BusDriver(Builder builder) {
        debug = builder.debug;
        skipSession = builder.skipSession;
        urlConfig = builder.urlConfig;
    }

    public static class Builder {
        private boolean debug;
        private boolean skipSession;
        /**
         * Defaults to a new UrlConfig, so build() works without a call to setUrlConfig.
         */
        private UrlConfig urlConfig = new UrlConfig();

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /** 事件总是实时上报，不做内存缓存 */
        public Builder skipMemoryCache(boolean skipMemoryCache) {
            return this;
        }

        public Builder setSkipSession(boolean skipSession) {
            this.skipSession = skipSession;
            return this;
        }

        public Builder setUrlConfig(UrlConfig urlConfig) {
            this.urlConfig = urlConfig;
            return this;
        }

        public BusDriver build() {
            return new BusDriver(this);
        }
    }
}
