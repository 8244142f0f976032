// Stand-in for the game's third-party launcher / hot-update framework.
package my.shenghe.common.g;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

// Holder of the launcher's loading window views (layout loadingwnd).
public class b {
    private static b instance;
    public Context b_3;
    public Handler c;
    public Activity a_4;
    public ImageView d, i;
    public RelativeLayout e_3, k_2, j, l, t;
    public ProgressBar f_3;
    public TextView g, h, u, q, r;
    public Button m, n, s, v;

    public static synchronized b a() {
        if (instance == null) {
            instance = new b();
        }
        return instance;
    }
}
