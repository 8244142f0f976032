// Stand-in for the game's third-party launcher / hot-update framework.
package my.shenghe.common.update;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import java.lang.reflect.Method;

// Creates the real Application the host names and gives it the host's base context.
public class c {
    private static Application realApplication;

    public static void a(Application host, String className) {
        try {
            Application app = (Application) Class.forName(className).getDeclaredConstructor().newInstance();
            Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            attach.setAccessible(true);
            attach.invoke(app, host.getBaseContext());
            realApplication = app;
        } catch (Exception e) {
            Log.e("shenghe", "cannot create " + className, e);
        }
    }

    public static Application b() {
        return realApplication;
    }

    public static void a() {
        my.shenghe.common.h.e.b("real application: " + (realApplication == null ? "none" : realApplication.getClass().getName()));
    }
}
