// Stand-in for the game's third-party launcher / hot-update framework.
package my.shenghe.common.g;

import android.view.View;

// "更新": closes the update tip; the stand-in has nothing to download, so it goes on into the game.
public class b$3 implements View.OnClickListener {
    private final b ui;

    public b$3(b ui) {
        this.ui = ui;
    }

    @Override
    public void onClick(View v) {
        ui.j.setVisibility(View.INVISIBLE);
        ui.c.sendEmptyMessage(0);
    }
}
