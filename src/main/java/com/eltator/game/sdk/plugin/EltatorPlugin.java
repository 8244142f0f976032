/*
 * Base class for the plugin wrappers. Each IEltatorPlugin method asks the subclass for its current
 * plugin through getPlugin and passes the same arguments on when that plugin is non-null.
 * Subclasses supply only getPlugin, so a method added to IEltatorPlugin needs a matching
 * null-checked forward here.
 */
package com.eltator.game.sdk.plugin;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * 把生命周期转给已加载的渠道插件，未加载时不做处理
 */
public abstract class EltatorPlugin implements IEltatorPlugin {

    /**
     * Read on every call, so a plugin loaded by a later init is picked up without re-registering.
     * It is null when nothing is loaded, which drops the call.
     */
    public abstract IEltatorPlugin getPlugin();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getPlugin is called twice, once for the check and once for the call, so both calls must
        // return the same object.
        if (getPlugin() != null) getPlugin().onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        if (getPlugin() != null) getPlugin().onStart();
    }

    @Override
    public void onResume() {
        if (getPlugin() != null) getPlugin().onResume();
    }

    @Override
    public void onPause() {
        if (getPlugin() != null) getPlugin().onPause();
    }

    @Override
    public void onStop() {
        if (getPlugin() != null) getPlugin().onStop();
    }

    @Override
    public void onRestart() {
        if (getPlugin() != null) getPlugin().onRestart();
    }

    @Override
    public void onDestroy() {
        if (getPlugin() != null) getPlugin().onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (getPlugin() != null) getPlugin().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (getPlugin() != null) getPlugin().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (getPlugin() != null) getPlugin().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (getPlugin() != null) getPlugin().onConfigurationChanged(newConfig);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (getPlugin() != null) getPlugin().onSaveInstanceState(outState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (getPlugin() != null) getPlugin().onWindowFocusChanged(hasFocus);
    }
}
