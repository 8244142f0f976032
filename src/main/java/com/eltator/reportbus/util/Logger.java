/*
 * Writes info-level messages to Android's log under the ReportBus tag, and a null message is
 * logged as "null".
 */
package com.eltator.reportbus.util;

import android.util.Log;

public class Logger {
    public static void i(String msg) {
        Log.i("ReportBus", String.valueOf(msg));
    }
}
