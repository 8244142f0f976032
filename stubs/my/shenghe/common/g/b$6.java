// Stand-in for the game's third-party launcher / hot-update framework.
package my.shenghe.common.g;

import android.view.View;

// After the logo fade: hide the logo, show the loading window with its spinner.
public class b$6 implements Runnable {
    private final b ui;

    public b$6(b ui) {
        this.ui = ui;
    }

    @Override
    public void run() {
        ui.d.setVisibility(View.INVISIBLE);
        ui.e_3.setVisibility(View.VISIBLE);
        ui.i.setVisibility(View.VISIBLE);
    }
}
