// Stand-in for a third-party channel SDK adapter (the channel's billing side), built by
// TWPluginFactory.initPlugin on channels that are not the SDK's own. A billing stand-in: every
// payment answers unpaid. Records the lifecycle calls it gets in `calls`.
package com.a.b.c.a;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.plugin.IPay;

import java.util.ArrayList;
import java.util.List;

public class b implements IPay {

    public final List<String> calls = new ArrayList<String>();

    public b(Activity activity) {
    }

    @Override
    public void pay(TWPayParams params) {
        TWSDK.getInstance().onResult(33, "pay cancel");
    }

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
