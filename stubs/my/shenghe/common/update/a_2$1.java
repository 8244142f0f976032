// Stand-in for the game's third-party launcher / hot-update framework.
package my.shenghe.common.update;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

// Launcher done: opens the game activity and closes the launcher.
public class a_2$1 implements Handler.Callback {
    private final a_2 launcher;

    public a_2$1(a_2 launcher) {
        this.launcher = launcher;
    }

    @Override
    public boolean handleMessage(Message msg) {
        my.shenghe.common.e.a.a(launcher.a_4, launcher.d);
        ((Activity) launcher.a_4).finish();
        return true;
    }
}
