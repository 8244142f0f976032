// Stand-in for a device-id library (outside code): answers with the OAID it can read, "" when none.
package com.u2020.sdk.env;

import android.content.Context;

public class Tattoo {

    public interface O {
        void valid(String doid);
    }

    /** Answers on a background thread; this device offers no OAID service, so the id is "". */
    public static void o(Context context, final O o) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                o.valid("");
            }
        }, "Tattoo").start();
    }
}
