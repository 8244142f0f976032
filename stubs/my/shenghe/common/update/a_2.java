// Stand-in for the game's third-party launcher / hot-update framework.
package my.shenghe.common.update;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

// The launcher: where it runs (a_4), the game activity it opens (d), its config loader (c_3).
public class a_2 {
    private static a_2 instance;
    public static Activity e_3;
    public static Handler b_3;
    public Context a_4;
    public Class<?> d;
    public my.shenghe.common.a.a.a_2 c_3;

    public static synchronized a_2 a() {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }
}
