// Stand-in for the game's third-party launcher / hot-update framework.
package my.shenghe.common.update;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class a_2$2 extends Handler {
    private final a_2 launcher;
    private final a_2$1 callback;

    public a_2$2(a_2 launcher, a_2$1 callback) {
        super(Looper.getMainLooper());
        this.launcher = launcher;
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        my.shenghe.common.h.e.b("launcher message " + msg.what + " for " + launcher.d);
        callback.handleMessage(msg);
    }
}
