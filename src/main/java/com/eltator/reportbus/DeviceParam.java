/*
 * Static probes for device and app facts: OS name, app version, brand, model, network, memory,
 * CPU, storage and screen size. Each is returned as a string except getCpuCount. Several go
 * through the Application that Inspector holds, so ReportBus.init must have run first. The version
 * getters and getNetWordType catch failures and fall back to a value; getMemoy and getResolution
 * do not.
 */
package com.eltator.reportbus;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * 设备与应用信息，取自 Inspector 持有的 Application
 */
public class DeviceParam {

    private static Application app() {
        return Inspector.getInspector().getApplication();
    }

    private static PackageInfo packageInfo() {
        try {
            // Any failure, including a null Application, gives null, which the version getters
            // turn into an empty string.
            return app().getPackageManager().getPackageInfo(app().getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getOs() {
        return "android";
    }

    public static String getAppVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getAppVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? "" : String.valueOf(info.getLongVersionCode());
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getNetWordType() {
        try {
            ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // A connected network reports its lowercased type name, such as wifi or mobile. No
            // active or connected network gives none, and any exception gives unknown.
            return info != null && info.isConnected() ? info.getTypeName().toLowerCase() : "none";
        } catch (Exception e) {
            return "unknown";
        }
    }

    /** 总内存，字节 */
    public static String getMemoy() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return String.valueOf(info.totalMem);
    }

    public static String getCpuHardWare() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Hardware") || line.startsWith("model name")) {
                    // Takes the text after the first colon and trims it, so "Hardware : abc1"
                    // gives abc1. With no colon, indexOf returns -1, the substring starts at 0,
                    // and the whole line is kept.
                    return line.substring(line.indexOf(':') + 1).trim();
                }
            }
        } catch (Exception ignored) {
        }
        // Reached when no line has either prefix or the file cannot be read.
        return Build.HARDWARE;
    }

    public static int getCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    /** 最大频率，kHz */
    public static String getCpuMaxFrequency() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"))) {
            String line = reader.readLine();
            // Only the first line is used. An empty file gives an empty string, just as a read
            // failure does.
            return line == null ? "" : line.trim();
        } catch (Exception e) {
            return "";
        }
    }

    /** 存储总量，字节 */
    public static String getDiskSize() {
        return String.valueOf(new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes());
    }

    public static String getRemainDiskSize() {
        // Available bytes are the space on the data partition that apps can use, which may be less
        // than the free space.
        return String.valueOf(new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes());
    }

    public static String getResolution() {
        DisplayMetrics dm = app().getResources().getDisplayMetrics();
        // Pixel size in the current orientation, for example 1080x2400 in portrait.
        return dm.widthPixels + "x" + dm.heightPixels;
    }
}
