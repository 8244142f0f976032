/*
 * Gathers device hardware figures as strings, mostly from the first matching line of a /proc or
 * /sys file. When the file cannot be read, it falls back to an empty string or a Build value.
 */
package com.eltator.gamesdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * 设备内存、CPU、存储、屏幕信息（字节数 / kHz / 宽x高）
 */
public class MobileInfoUtil {

    /**
     * Returns the first line that starts with prefix, or the very first line when prefix is null.
     * A missing file, an I/O error or no match gives null.
     */
    private static String readLine(String path, String prefix) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (prefix == null || line.startsWith(prefix)) {
                    return line;
                }
            }
        } catch (IOException e) {
            LogUtil.e("read " + path + ": " + e.getMessage());
        }
        return null;
    }

    public static String getRamTotalMemory() {
        String line = readLine("/proc/meminfo", "MemTotal");
        if (line == null) {
            return "";
        }
        // Strips every non-digit. "MemTotal:  3882456 kB" becomes 3882456 kB, and times 1024 that
        // is 3975634944 bytes.
        String kb = line.replaceAll("\\D+", "");
        return kb.isEmpty() ? "" : String.valueOf(Long.parseLong(kb) * 1024);
    }

    public static String getRamAvailableMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // Memory currently available to apps, in bytes, as reported by ActivityManager.
        return String.valueOf(info.availMem);
    }

    public static String getCpuHardWare() {
        String line = readLine("/proc/cpuinfo", "Hardware");
        if (line == null) {
            return Build.HARDWARE;
        }
        // Keeps the text after the first colon, trimmed, so "Hardware\t: abc" gives "abc". A line
        // with no colon is returned whole, trimmed.
        return line.substring(line.indexOf(':') + 1).trim();
    }

    public static String getCpuMaxFrep() {
        // Reads cpu0's maximum frequency in kHz; the other cores are not checked.
        String line = readLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq", null);
        return line == null ? "" : line.trim();
    }

    public static int getCpuCores() {
        // Counts the processors available to the runtime, which can be fewer than the cores on the
        // chip.
        return Runtime.getRuntime().availableProcessors();
    }

    public static String getRomTotalMemory() {
        // Both storage figures are byte counts for the data partition.
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return String.valueOf(stat.getTotalBytes());
    }

    public static String getRomAvailableMemory() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return String.valueOf(stat.getAvailableBytes());
    }

    public static String getScreenResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width and height follow the current orientation, so the same screen can give 1080x2340
        // or 2340x1080.
        return dm.widthPixels + "x" + dm.heightPixels;
    }
}
