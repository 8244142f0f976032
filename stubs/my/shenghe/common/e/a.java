// Stand-in for the game's third-party launcher / hot-update framework.
package my.shenghe.common.e;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class a {
    public static void a(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
