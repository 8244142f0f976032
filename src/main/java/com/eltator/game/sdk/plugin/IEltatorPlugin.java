/*
 * Activity lifecycle and result callbacks received by channel plugins. TWSDK passes each call
 * through EltatorUser and EltatorPay, which implement this interface via EltatorPlugin.
 */
package com.eltator.game.sdk.plugin;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * 渠道插件接收的Activity生命周期
 */
public interface IEltatorPlugin {

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onRestart();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * TWSDK passes these on only after the Permissions helper has handled them.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onConfigurationChanged(Configuration newConfig);

    void onSaveInstanceState(Bundle outState);

    void onWindowFocusChanged(boolean hasFocus);
}
