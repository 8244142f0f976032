/*
 * Debounces clicks with one process-wide timestamp. Each call stores the current time, so all
 * buttons share the same window.
 */
package com.eltator.gamesdk.utils;

public class IsFastClickUtils {
    private static long lastClickTime;

    /**
     * 距上次调用不足 ms 毫秒时返回 true
     */
    public static synchronized boolean isFastClick(long ms) {
        long now = System.currentTimeMillis();
        // lastClickTime starts at 0, so the first call normally returns false.
        boolean fast = now - lastClickTime < ms;
        lastClickTime = now;
        return fast;
    }
}
