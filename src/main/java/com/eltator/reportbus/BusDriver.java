package com.eltator.reportbus;

import com.eltator.reportbus.util.UrlConfig;

/**
 * ReportBus 的配置
 */
public class BusDriver {
    final boolean debug;
    final boolean skipMemoryCache;
    final boolean skipSession;
    final UrlConfig urlConfig;

    private BusDriver(Builder builder) {
        debug = builder.debug;
        skipMemoryCache = builder.skipMemoryCache;
        skipSession = builder.skipSession;
        urlConfig = builder.urlConfig;
    }

    public static class Builder {
        private boolean debug;
        private boolean skipMemoryCache;
        private boolean skipSession;
        private UrlConfig urlConfig = new UrlConfig();

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder skipMemoryCache(boolean skipMemoryCache) {
            this.skipMemoryCache = skipMemoryCache;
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
