// Stand-in for the game's third-party launcher / hot-update framework.
package my.shenghe.common.f;

import android.content.Context;
import android.util.Log;

import java.io.FileWriter;
import java.io.PrintWriter;

// Crash handler: records the crash in files/crash.log, then hands it on.
public class a implements Thread.UncaughtExceptionHandler {
    private static a instance;
    public Thread.UncaughtExceptionHandler b;
    public Context a_4;

    public static synchronized a a() {
        if (instance == null) {
            instance = new a();
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Log.e("shenghe", "crash in " + t.getName(), e);
        try (PrintWriter w = new PrintWriter(new FileWriter(a_4.getFilesDir() + "/crash.log", true))) {
            e.printStackTrace(w);
        } catch (Exception ignored) {
        }
        if (b != null) {
            b.uncaughtException(t, e);
        }
    }
}
