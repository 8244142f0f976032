/*
 * Channel user plugin contract: account actions, capability checks by method name, and lifecycle
 * callbacks.
 */
package com.eltator.game.sdk.plugin;

import android.os.Bundle;

/**
 * 渠道用户插件
 */
public interface IUser extends IEltatorPlugin {

    void login();

    void logout();

    void exit();

    boolean isSupport(String method);

    void startGameCenter(String channelId);

    void extraChanged(int resultCode, String action, Bundle bundle);
}
