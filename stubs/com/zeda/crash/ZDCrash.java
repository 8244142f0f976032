// Stand-in for a crash-report SDK (outside code): records uncaught crashes to files in the app's files dir,
// calls the callback, hands on to the previous handler; reportCrash() logs the recorded crashes and deletes them.
package com.zeda.crash;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ZDCrash {
    private static final String TAG = "ZDCrash";
    private static ZDCrash mInstance;
    private File crashDir;
    private CrashConfig config;
    private String oaid = "";
    private boolean installed;

    public static synchronized ZDCrash getInstance() {
        if (mInstance == null) {
            mInstance = new ZDCrash();
        }
        return mInstance;
    }

    public void init(Context context, CrashConfig crashConfig) {
        config = crashConfig;
        crashDir = new File(context.getApplicationContext().getFilesDir(), "zdcrash");
        if (installed) {
            return;
        }
        installed = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                record(t, e);
                if (config.callback != null) {
                    config.callback.onHandleException(e);
                }
                if (config.sleepSecond > 0) {
                    try {
                        Thread.sleep(config.sleepSecond * 1000L);
                    } catch (InterruptedException ignored) {
                    }
                }
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        });
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    private void record(Thread t, Throwable e) {
        crashDir.mkdirs();
        File file = new File(crashDir, "crash_" + System.currentTimeMillis() + ".log");
        try (PrintWriter writer = new PrintWriter(new FileWriter(file))) {
            writer.println("platform=" + config.platform + " sdkVersion=" + config.sdkVersion + " oaid=" + oaid + " thread=" + t.getName());
            e.printStackTrace(writer);
        } catch (IOException io) {
            Log.e(TAG, "record crash failed: " + io.getMessage());
        }
        if (config.showLog) {
            Log.e(TAG, "crash recorded: " + file.getName(), e);
        }
    }

    public void reportCrash() {
        File[] files = crashDir == null ? null : crashDir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            try {
                Log.i(TAG, "report " + file.getName() + "\n" + new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            } catch (IOException e) {
                Log.e(TAG, "read crash failed: " + e.getMessage());
            }
            file.delete();
        }
    }
}
