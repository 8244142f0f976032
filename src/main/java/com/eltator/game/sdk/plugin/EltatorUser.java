/*
 * Singleton wrapper around the channel user plugin. init loads the user-type plugin from
 * TWPluginFactory, and login, logout, exit, game center, extra-data and lifecycle calls are passed
 * on to it.
 */
package com.eltator.game.sdk.plugin;

import android.os.Bundle;

import com.eltator.game.sdk.TWConstants;
import com.eltator.game.sdk.TWPluginFactory;
import com.eltator.gamesdk.utils.LogUtil;

public class EltatorUser extends EltatorPlugin {

    private static EltatorUser instance;
    private IUser userPlugin;

    private EltatorUser() {
    }

    public static EltatorUser getInstance() {
        if (instance == null) {
            instance = new EltatorUser();
        }
        return instance;
    }

    public void init() {
        Object plugin = TWPluginFactory.getInstance().initPlugin(TWConstants.PLUGIN_TYPE_USER);
        // Anything that does not implement IUser is discarded, leaving userPlugin null.
        userPlugin = plugin instanceof IUser ? (IUser) plugin : null;
        LogUtil.i("user plugin : " + userPlugin);
    }

    @Override
    public IEltatorPlugin getPlugin() {
        return userPlugin;
    }

    public void login() {
        if (userPlugin != null) userPlugin.login();
    }

    public void logout() {
        if (userPlugin != null) userPlugin.logout();
    }

    public void exit() {
        if (userPlugin != null) userPlugin.exit();
    }

    public boolean isSupport(String method) {
        // Reports false when no plugin is loaded, so a missing plugin reads the same as an
        // unsupported method.
        return userPlugin != null && userPlugin.isSupport(method);
    }

    public void startGameCenter(String channelId) {
        if (userPlugin != null) userPlugin.startGameCenter(channelId);
    }

    public void extraChanged(int resultCode, String action, Bundle bundle) {
        // Reached from TWSDK.extraChanged; the call is dropped when no plugin is loaded.
        if (userPlugin != null) userPlugin.extraChanged(resultCode, action, bundle);
    }
}
