// Stand-in for the game's third-party launcher / hot-update framework.
package my.shenghe.common.h;

import android.content.Context;

import java.io.File;

public class f {
    // prepares the directory hot updates are kept in
    public static void f(Context context) {
        File dir = new File(context.getFilesDir(), "update");
        e.b("update dir " + dir + " ready: " + (dir.isDirectory() || dir.mkdirs()));
    }

    public static String e(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception ex) {
            return "";
        }
    }

    public static String a(String url) {
        return url;
    }
}
