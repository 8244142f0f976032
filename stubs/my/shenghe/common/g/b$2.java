// Stand-in for the game's third-party launcher / hot-update framework.
package my.shenghe.common.g;

import android.view.View;

// "稍后重启": closes the restart tip and goes on into the game.
public class b$2 implements View.OnClickListener {
    private final b ui;

    public b$2(b ui) {
        this.ui = ui;
    }

    @Override
    public void onClick(View v) {
        ui.l.setVisibility(View.INVISIBLE);
        ui.c.sendEmptyMessage(0);
    }
}
