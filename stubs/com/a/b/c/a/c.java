// Stand-in for a third-party channel SDK adapter: the activity lifecycle calls that the channel's
// user and pay adapters receive, recorded in `calls`.
package com.a.b.c.a;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.eltator.game.sdk.plugin.IEltatorPlugin;

import java.util.ArrayList;
import java.util.List;

public abstract class c implements IEltatorPlugin {

    public final List<String> calls = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) { calls.add("onCreate"); }

    @Override
    public void onStart() { calls.add("onStart"); }

    @Override
    public void onResume() { calls.add("onResume"); }

    @Override
    public void onPause() { calls.add("onPause"); }

    @Override
    public void onStop() { calls.add("onStop"); }

    @Override
    public void onRestart() { calls.add("onRestart"); }

    @Override
    public void onDestroy() { calls.add("onDestroy"); }

    @Override
    public void onNewIntent(Intent intent) { calls.add("onNewIntent"); }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) { calls.add("onActivityResult"); }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { calls.add("onRequestPermissionsResult"); }

    @Override
    public void onConfigurationChanged(Configuration newConfig) { calls.add("onConfigurationChanged"); }

    @Override
    public void onSaveInstanceState(Bundle outState) { calls.add("onSaveInstanceState"); }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) { calls.add("onWindowFocusChanged"); }
}
