/*
 * Runs the same steps as AppHarness.start and startInitialized, one at a time, so the screen can
 * be printed between them. It then has the game call sdkLogin and prints the screen once more.
 * Nothing is asserted, so it fails only through a waitFor timeout or an exception.
 */
package com.eltator.mobile.wzcqlycq;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric against the stand-in server and prints what each screen shows
 * (README: the start command). Not part of the test run: its name matches no test pattern.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void launch() {
        AppHarness.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.PERMISSIONS);
        System.out.println("stand-in server: " + AppHarness.server().url());
        Activity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        System.out.println(AppHarness.screen(first));
        Intent[] next = new Intent[1];
        AppHarness.waitFor(() -> (next[0] = shadowOf(first).getNextStartedActivity()) != null);
        System.out.println("launcher opens " + next[0].getComponent().getClassName());
        // MainActivity is built from the intent that the launcher started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        AppHarness.waitFor(() -> AppHarness.gameGot("onInitResult") != null);
        System.out.println("game got onInitResult(" + AppHarness.gameGot("onInitResult") + ")");
        System.out.println(AppHarness.screen(main));
        System.out.println("the game calls sdkLogin:");
        TwConnectSDK.getInstance().sdkLogin(main);
        // Runs 100 ms of main-looper time so that whatever sdkLogin posts there is shown before
        // printing.
        AppHarness.idle(100);
        System.out.println(AppHarness.screen(main));
    }
}
