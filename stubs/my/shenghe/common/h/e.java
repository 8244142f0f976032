// Stand-in for the game's third-party launcher / hot-update framework.
package my.shenghe.common.h;

import android.util.Log;

public class e {
    public static boolean a_4 = true; // log switch; the host turns it off

    public static void b(String msg) {
        if (a_4) {
            Log.i("shenghe", msg);
        }
    }
}
