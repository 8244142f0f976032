/*
 * Logs info messages under the tag TwLog; String.valueOf turns a null message into the text null.
 */
package com.eltator.gamesdk.utils;

import android.util.Log;

public class TwLogUtils {
    public static void i(String msg) {
        Log.i("TwLog", String.valueOf(msg));
    }
}
