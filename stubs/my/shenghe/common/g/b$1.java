// Stand-in for the game's third-party launcher / hot-update framework.
package my.shenghe.common.g;

import android.content.Intent;
import android.view.View;

// "重启": restarts the app from its launcher activity.
public class b$1 implements View.OnClickListener {
    private final b ui;

    public b$1(b ui) {
        this.ui = ui;
    }

    @Override
    public void onClick(View v) {
        Intent intent = ui.a_4.getPackageManager().getLaunchIntentForPackage(ui.a_4.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        ui.a_4.startActivity(intent);
        ui.a_4.finish();
    }
}
