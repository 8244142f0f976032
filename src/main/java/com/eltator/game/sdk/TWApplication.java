/*
 * Application subclass that logs each lifecycle callback and, only in the app's main process,
 * forwards create, base-context attach and configuration changes to the TWSDK singleton. Each
 * callback runs the superclass method first, then logs, then checks the process. The check
 * compares this pid and the package name against ActivityManager's running-process list.
 */
package com.eltator.game.sdk;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import java.util.List;

public class TWApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("eltator", "application onAppCreate");

        if (isMainProgress()) {
            TWSDK.getInstance().onAppCreate(this);
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Log.i("eltator", "application attachBaseContext");

        // super must run first because isMainProgress calls getSystemService and getPackageName,
        // which need the base context just attached.
        if (isMainProgress()) {
            TWSDK.getInstance().onAppAttachBaseContext(this, base);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i("eltator", "application onConfigurationChanged");

        if (isMainProgress()) {
            TWSDK.getInstance().onAppConfigurationChanged(this, newConfig);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Log.i("eltator", "application onTerminate");
    }

    /**
     * True only when a running-process entry has this pid and a name equal to the package name. A
     * secondary process such as "pkg:remote" fails the name test and gets false.
     */
    private boolean isMainProgress() {
        try {
            ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));

            // A null list makes the loop throw, and the catch turns that into true.
            List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
            String mainProcessName = getPackageName();
            int myPid = android.os.Process.myPid();

            for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                    return true;
                }
            }
        } catch (Exception e) {
            // If the process list cannot be read, treat this as the main process
            return true;
        }
        return false;
    }
}
