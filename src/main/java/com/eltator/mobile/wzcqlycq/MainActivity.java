/*
 * Hosts the Unity player and connects it to the TwConnectSDK singleton. onCreate calls initSDK
 * with this activity, the saved state and mCallBack. Each later lifecycle, activity-result,
 * permission, configuration, state-saving and focus callback is passed to the SDK right after the
 * superclass has handled it. Results come back through mCallBack, which turns each one into text
 * for the game.
 */
package com.eltator.mobile.wzcqlycq;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.eltator.game.sdk.TwSDKCallBack;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.game.sdk.verify.TwUser;
import com.eltator.gamesdk.net.model.ExtensionBean;
import com.eltator.gamesdk.utils.JsonUtils;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

// 游戏主界面：启动 SDK，转发生命周期，把 SDK 回调交给游戏脚本（SDKManager）
public class MainActivity extends UnityPlayerActivity {

    /**
     * UnitySendMessage calls the method of this name on the SDKManager object with a single string
     * argument, so every payload must be text. The method names used here match the callback
     * names.
     */
    private static void toGame(String method, String msg) {
        UnityPlayer.UnitySendMessage("SDKManager", method, msg);
    }

    /**
     * Int codes become decimal text and booleans become true or false. TwUser and ExtensionBean
     * objects are serialised with JsonUtils.toJson.
     */
    private final TwSDKCallBack mCallBack = new TwSDKCallBack() {
        @Override
        public void onInitResult(int code) {
            toGame("onInitResult", String.valueOf(code));
        }

        @Override
        public void onLoginResult(TwUser user) {
            toGame("onLoginResult", JsonUtils.toJson(user));
        }

        @Override
        public void onLogoutResult(int code) {
            toGame("onLogoutResult", String.valueOf(code));
        }

        @Override
        public void onPayResult(int code) {
            toGame("onPayResult", String.valueOf(code));
        }

        @Override
        public void onExitResult(boolean exit) {
            toGame("onExitResult", String.valueOf(exit));
        }

        @Override
        public void onExtension(ExtensionBean extension) {
            toGame("onExtension", JsonUtils.toJson(extension));
        }

        @Override
        public void onDeleteAccountResult(boolean deleted) {
            toGame("onDeleteAccountResult", String.valueOf(deleted));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first, so the activity is fully created before initSDK receives it.
        super.onCreate(savedInstanceState);
        // savedInstanceState is null on a fresh start. When the activity is recreated, it holds
        // what onSaveInstanceState stored.
        TwConnectSDK.getInstance().initSDK(this, savedInstanceState, mCallBack);
    }

    @Override
    protected void onStart() {
        super.onStart();
        TwConnectSDK.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TwConnectSDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        TwConnectSDK.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        TwConnectSDK.getInstance().onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        TwConnectSDK.getInstance().onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TwConnectSDK.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        TwConnectSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded whatever its requestCode; nothing is filtered here.
        TwConnectSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        TwConnectSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        TwConnectSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The SDK receives the same outState Bundle after the superclass has written to it.
        TwConnectSDK.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus changes are forwarded as well, including the false sent when a dialog or another
        // window takes focus.
        TwConnectSDK.getInstance().onWindowFocusChanged(hasFocus);
    }
}
