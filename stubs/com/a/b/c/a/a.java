// Stand-in for a third-party channel SDK adapter (the channel's user/sign-in side), built by
// TWPluginFactory.initPlugin on channels that are not the SDK's own. Signs in a channel account
// named after the device; records the lifecycle calls it gets in `calls`.
package com.a.b.c.a;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.plugin.IUser;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.Util;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class a implements IUser {

    public final List<String> calls = new ArrayList<String>();
    private final Activity activity;

    public a(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void login() {
        String deviceId = Util.getDeviceParams(activity);
        JSONObject ext = new JSONObject();
        try {
            ext.put("openid", "ch_" + deviceId);
            ext.put("uuid", deviceId);
            ext.put("platflag", "0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        TWSDK.getInstance().onLoginResult(ext.toString(), TwBaseInfo.gChannelId);
    }

    @Override
    public void logout() {
        TWSDK.getInstance().onResult(8, "logout success");
    }

    @Override
    public void exit() {
        TWSDK.getInstance().onResult(34, "exit success");
    }

    @Override
    public boolean isSupport(String method) {
        return "exit".equals(method);
    }

    @Override
    public void startGameCenter(String channelId) {
        Log.i("channel", "startGameCenter " + channelId);
    }

    @Override
    public void extraChanged(int resultCode, String action, Bundle bundle) {
        calls.add("extraChanged");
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
