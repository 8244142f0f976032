/*
 * Global setup and pay entry point. inital copies TwAppInfo into the TwBaseInfo statics, and the
 * two pay methods open TwPayDialog with different flag values.
 */
package com.eltator.gamesdk;

import android.app.Activity;
import android.text.TextUtils;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.gamesdk.base.TwAppInfo;
import com.eltator.gamesdk.dialog.TwPayDialog;
import com.eltator.gamesdk.net.status.TwBaseInfo;

public class TwControlCenter {

    private static TwControlCenter instance;

    private TwControlCenter() {
    }

    public static TwControlCenter getInstance() {
        if (instance == null) {
            instance = new TwControlCenter();
        }
        return instance;
    }

    public void inital(TwAppInfo appInfo) {
        // These statics feed TWSDK.onLoginResult and TWOrderUtils signing, so inital must run
        // before login or pay.
        TwBaseInfo.gContext = appInfo.getCtx();
        TwBaseInfo.gAppId = appInfo.getAppId();
        TwBaseInfo.gAppKey = appInfo.getAppKey();
        TwBaseInfo.gChannelId = appInfo.getChannelId();
        // An empty or null logo keeps the current gEltatorLogo.
        if (!TextUtils.isEmpty(appInfo.getEltatorLogo())) {
            TwBaseInfo.gEltatorLogo = appInfo.getEltatorLogo();
        }
    }

    public void pay(Activity activity, TWPayParams payParams) {
        TwPayDialog.show(activity, payParams, false);
    }

    public void newPay(Activity activity, TWPayParams payParams) {
        TwPayDialog.show(activity, payParams, true);
    }
}
