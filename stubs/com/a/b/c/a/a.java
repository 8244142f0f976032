// Stand-in for a third-party channel SDK adapter (the channel's user/sign-in side), built by
// TWPluginFactory.initPlugin on channels that are not the SDK's own. Signs in a channel account
// named after the device; records the lifecycle calls it gets in `calls`.
package com.a.b.c.a;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.plugin.IUser;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.Util;

import org.json.JSONObject;


public class a extends c implements IUser {
    private final Activity activity;

    public a(Activity activity) {
        this.activity = activity;
        // the channel SDK is ready once its adapter is built: it reports init as a channel does
        TWSDK.getInstance().onResult(1, "channel init success");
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
}
