/*
 * Error-level logging through android.util.Log; a null message is logged as the text null.
 */
package com.eltator.gamesdk.log;

public class Log {
    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }
}
