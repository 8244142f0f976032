/*
 * Process-wide entry point that connects the game to the channel plugins. The Application hooks
 * record the Application, and init records the game Activity and loads the user and pay plugins.
 * Each Activity lifecycle call is passed to both plugin wrappers, which drop it until a plugin is
 * loaded. After a channel login, onLoginResult signs the extension with the app key, exchanges it
 * over HTTP for a TwUser, stores that user and reports it to the TWSDKListener. TwBaseInfo must
 * already hold the app id and key when onLoginResult runs.
 */
package com.eltator.game.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.eltator.game.sdk.plugin.EltatorPay;
import com.eltator.game.sdk.plugin.EltatorUser;
import com.eltator.game.sdk.plugin.IEltatorPlugin;
import com.eltator.game.sdk.utils.TWEncryptUtils;
import com.eltator.game.sdk.verify.GetTokenResult;
import com.eltator.game.sdk.verify.TwUser;
import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.twpermissions.Permissions;
import com.eltator.gamesdk.utils.LogUtil;
import com.eltator.logreport.LogReportUtils;

public class TWSDK {

    private static TWSDK instance;

    private Application mApplication;
    /**
     * Set only by init; while it is null, getContext falls back to TwBaseInfo.gContext.
     */
    private Activity mContext;
    private TWSDKListener mListener;
    private TwUser mUser;
    /**
     * Bound to the main Looper, so onResult can hand listener calls to the main thread from any
     * thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private TWSDK() {
    }

    public static TWSDK getInstance() {
        if (instance == null) {
            instance = new TWSDK();
        }
        return instance;
    }

    /**
     * Each of the three Application hooks only stores the Application. getSDKParams and
     * CommonFunctionUtils.cleanAgentIdAndSiteId read it, so one of these hooks must run before
     * them.
     */
    public void onAppAttachBaseContext(Application application, Context base) {
        mApplication = application;
    }

    public void onAppCreate(Application application) {
        mApplication = application;
    }

    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
        mApplication = application;
    }

    public Application getApplication() {
        return mApplication;
    }

    /**
     * 游戏的Activity：init传入的，未调用init时取初始化时记录的TwBaseInfo.gContext
     */
    public Activity getContext() {
        // Before init, an Activity passed as TwAppInfo.ctx is returned; an Application context
        // there gives null.
        if (mContext == null && TwBaseInfo.gContext instanceof Activity) {
            return (Activity) TwBaseInfo.gContext;
        }
        return mContext;
    }

    public void setSDKListener(TWSDKListener listener) {
        mListener = listener;
    }

    public TwUser getUser() {
        return mUser;
    }

    public void setUser(TwUser user) {
        mUser = user;
    }

    public TWSDKParams getSDKParams() {
        return TWPluginFactory.getInstance().getSDKParams(mApplication);
    }

    /**
     * 加载渠道插件
     */
    public void init(Activity activity) {
        // Stored before the plugins load, so getContext already returns this Activity while they
        // initialise.
        mContext = activity;
        // The user plugin loads first, then the pay plugin; calling init again replaces both.
        EltatorUser.getInstance().init();
        EltatorPay.getInstance().init();
    }

    public void onResult(final int code, final String msg) {
        // Runs inline when already on the main thread and posts otherwise, so the listener always
        // receives onResult on the main thread.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onResult(code, msg);
                } else {
                    LogUtil.e("onResult " + code + " without listener");
                }
            }
        });
    }

    /**
     * Called directly from the HTTP callback, not through runOnMainThread. isAllowCallbackToCp is
     * true for both success and failure.
     */
    private void onAuthResult(TwUser user) {
        if (mListener != null) {
            mListener.onAuthResult(user, true);
        }
    }

    /**
     * 渠道登录成功后，用extension换取token
     */
    public void onLoginResult(String extension, String channelId) {
        // 加密key字符排序顺序：appID=origin_appIDchannelID=origin_channelIDextension=origin_extensionappKey
        StringBuilder signBuilder = new StringBuilder();
        // Example: app id 5, channel "3", extension "abc" and app key K give
        // "appID=5channelID=3extension=abcK". Its MD5 is lowercased and sent as sign together with
        // the same three values.
        signBuilder.append("appID=").append(TwBaseInfo.gAppId).append("channelID=").append(channelId).append("extension=").append(extension).append(TwBaseInfo.gAppKey);
        String sign = TWEncryptUtils.md5(signBuilder.toString()).toLowerCase();

        TwHttpUtils.getInstance().postURL_GETTOKEN().addParams("appID", "" + TwBaseInfo.gAppId).addParams("channelID", channelId).addParams("extension", extension).addParams("sign", sign).build().execute(new Callback<GetTokenResult>(GetTokenResult.class) {
            @Override
            protected void onError(int ret, String msg) {
                LogUtil.e("getToken fail: " + ret + " " + msg);
                // A request failure reports a null user, and getUser keeps its previous value on
                // this path.
                onAuthResult(null);
            }

            @Override
            protected void onNext(GetTokenResult t) {
                TwUser user = t.getData();
                // Stored before the null check, so a response without data clears any earlier
                // user.
                setUser(user);
                if (user == null) {
                    onAuthResult(null);
                    return;
                }
                // The login is reported only for a non-null user, and before the listener is told.
                LogReportUtils.getDefault().onLoginResult(user.getUsername(), String.valueOf(user.getUserID()));
                onAuthResult(user);
            }
        });
    }

    public void extraChanged(int resultCode, String action, Bundle bundle) {
        EltatorUser.getInstance().extraChanged(resultCode, action, bundle);
    }

    private void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }

    /**
     * Builds a fresh array on each call. The user wrapper comes before the pay wrapper, which
     * fixes the order in which the two see each lifecycle event.
     */
    private IEltatorPlugin[] plugins() {
        return new IEltatorPlugin[]{EltatorUser.getInstance(), EltatorPay.getInstance()};
    }

    public void onCreate(Bundle savedInstanceState) {
        for (IEltatorPlugin plugin : plugins()) plugin.onCreate(savedInstanceState);
    }

    public void onStart() {
        for (IEltatorPlugin plugin : plugins()) plugin.onStart();
    }

    public void onResume() {
        for (IEltatorPlugin plugin : plugins()) plugin.onResume();
    }

    public void onPause() {
        for (IEltatorPlugin plugin : plugins()) plugin.onPause();
    }

    public void onStop() {
        for (IEltatorPlugin plugin : plugins()) plugin.onStop();
    }

    public void onRestart() {
        for (IEltatorPlugin plugin : plugins()) plugin.onRestart();
    }

    public void onDestroy() {
        for (IEltatorPlugin plugin : plugins()) plugin.onDestroy();
    }

    public void onNewIntent(Intent intent) {
        for (IEltatorPlugin plugin : plugins()) plugin.onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (IEltatorPlugin plugin : plugins()) plugin.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The shared Permissions helper handles the result before either plugin.
        Permissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (IEltatorPlugin plugin : plugins()) plugin.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (IEltatorPlugin plugin : plugins()) plugin.onConfigurationChanged(newConfig);
    }

    public void onSaveInstanceState(Bundle outState) {
        for (IEltatorPlugin plugin : plugins()) plugin.onSaveInstanceState(outState);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        for (IEltatorPlugin plugin : plugins()) plugin.onWindowFocusChanged(hasFocus);
    }
}
