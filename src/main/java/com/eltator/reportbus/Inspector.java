/*
 * Eager singleton for the host Application. Only classes in com.eltator.reportbus can call the
 * setter, and getApplication returns null until it is set.
 */
package com.eltator.reportbus;

import android.app.Application;

/**
 * 持有宿主 Application，ReportBus.init 时设置
 */
public class Inspector {
    private static final Inspector INSTANCE = new Inspector();
    private Application application;

    private Inspector() {
    }

    public static Inspector getInspector() {
        return INSTANCE;
    }

    public Application getApplication() {
        return application;
    }

    void setApplication(Application application) {
        this.application = application;
    }
}
