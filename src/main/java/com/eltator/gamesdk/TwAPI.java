/*
 * Game-facing shortcuts for the launcher Activity: create, new-intent and resume go to TWSDK,
 * logout goes to TwConnectSDK, and exit shows the exit dialog.
 */
package com.eltator.gamesdk;

import android.app.Activity;
import android.content.Intent;

import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.fragmentdialog.TwExitDiglogFragment;

public class TwAPI {

    private static TwAPI instance;

    private TwAPI() {
    }

    public static TwAPI getInstance() {
        if (instance == null) {
            instance = new TwAPI();
        }
        return instance;
    }

    public void onLauncherCreate(Activity activity) {
        // A null Bundle is passed on, so plugins receive no saved state here.
        TWSDK.getInstance().onCreate(null);
    }

    public void onLauncherNewIntent(Intent intent) {
        TWSDK.getInstance().onNewIntent(intent);
    }

    public void onLauncherResume(Activity activity) {
        TWSDK.getInstance().onResume();
    }

    public void logout(Activity activity) {
        TwConnectSDK.getInstance().sdkLogout(activity);
    }

    public void exit(Activity activity, TwExitDiglogFragment.TwExitListener listener) {
        TwExitDiglogFragment exitDialog = new TwExitDiglogFragment();
        exitDialog.setTwExitListener(listener);
        // Shown through the platform FragmentManager under a fixed tag.
        exitDialog.show(activity.getFragmentManager(), "TwExitDiglogFragment");
    }
}
