// Stand-in for the game's third-party launcher / hot-update framework.
package my.shenghe.common;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

public abstract class FirstActivityBase extends Activity {
    public boolean needReqPermission = true;

    public abstract void EnterGame();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (needReqPermission && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // EnterGame follows the answer
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, 1);
        } else {
            EnterGame();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            EnterGame();
        }
    }
}
