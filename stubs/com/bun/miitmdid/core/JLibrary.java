// Stand-in for the device-id (OAID) SDK's library loader (outside code).
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    /** The real library loads its native part here; this stand-in has none to load. */
    public static void InitEntry(Context context) {
    }
}
