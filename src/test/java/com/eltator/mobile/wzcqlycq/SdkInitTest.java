/*
 * Tests SDK start-up in a Robolectric MainActivity: the agreement dialog driven by init_before,
 * the missing-permission dialog and the return from settings, a missing game id, a failed init
 * answer, and lifecycle calls passed to channel plugins. Tests that need the agreement use
 * startWithAgreement, which serves an init_before answer with userOnceDetail and waits for the
 * dialog. after clears both server overrides.
 */
package com.eltator.mobile.wzcqlycq;

import static com.eltator.mobile.wzcqlycq.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Bundle;

import com.a.b.c.a.a;
import com.a.b.c.a.b;
import com.eltator.game.sdk.plugin.EltatorPay;
import com.eltator.game.sdk.plugin.EltatorUser;
import com.eltator.gamesdk.TwAPI;
import com.eltator.gamesdk.utils.Constants;
import com.eltator.gamesdk.utils.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SdkInitTest {
    private static final String AGREE = "TwTemporaryAgreementDialog";

    @After
    public void after() {
        server().override("/index.php", "init_before", null);
        server().override("/index.php", "init", null);
    }

    private static Bundle meta() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    }

    private static MainActivity startWithAgreement() {
        server().override("/index.php", "init_before", "{ret:1,data:{userOnceDetail:{winSwitch:1,title:'用户协议',content:'请同意'}}}");
        MainActivity main = start();
        waitFor(() -> shown(main, AGREE) != null);
        assertTrue(screen(main).contains("用户协议 | 请同意 | 不同意 | 同意"));
        return main;
    }

    private static void click(MainActivity main, String tag, String button) {
        view(root(shown(main, tag)), button).performClick();
        idle(100);
    }

    /**
     * Answers the settings screen the SDK started for result with RESULT_CANCELED, as when the
     * user comes back without changes; the next assertions show what the SDK does after that
     * return.
     */
    private static void backFromSettings(MainActivity main) {
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        idle(100);
    }

    @Test
    public void startEndsWithInitResultOne() {
        startInitialized();
        assertEquals("1", gameGot("onInitResult"));
    }

    @Test
    public void acceptedAgreementIsStoredAndInitGoesOn() {
        MainActivity main = startWithAgreement();
        // The right button accepts: init finishes with 1 and the preference agreement holds 1.
        click(main, AGREE, "eltator_btn_right");
        waitFor(() -> "1".equals(gameGot("onInitResult")));
        assertEquals("1", SPUtils.get(main, "agreement", ""));
    }

    @Test
    public void refusedAgreementShowsPermissionDialogThenAgreementAgainAfterSettings() {
        MainActivity main = startWithAgreement();
        // The left button refuses: the missing-permission dialog follows, and its left button
        // opens settings. On return the agreement is asked again and no init result is sent.
        click(main, AGREE, "eltator_btn_left");
        assertTrue(screen(main).contains("[ShowDefaultDialog onAuthResult] | 缺少权限"));
        click(main, "onAuthResult", "eltator_btn_left");
        backFromSettings(main);
        assertNotNull(shown(main, AGREE));
        assertNull(gameGot("onInitResult"));
    }

    @Test
    public void missingPermissionsShowDialogAndInitEndsAfterSettings() {
        reset();
        // Here the permission dialog appears at launch and names the phone permission; granting
        // Constants.PERMISSIONS before returning from settings lets init finish with 1.
        MainActivity main = launch();
        waitFor(() -> shown(main, "onAuthResult") != null);
        assertTrue(screen(main).contains("缺少权限 | 为了您能正常进行游戏，请允许以下权限：\n电话权限"));
        click(main, "onAuthResult", "eltator_btn_left");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.PERMISSIONS);
        backFromSettings(main);
        waitFor(() -> "1".equals(gameGot("onInitResult")));
    }

    @Test
    public void missingGameIdShowsErrorWhoseButtonFinishes() {
        // Without ELTATOR_GAME_ID the SDK shows a missing-parameters alert in which appid reads 0;
        // its neutral button finishes the activity.
        meta().remove("ELTATOR_GAME_ID");
        MainActivity main = start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("ERROR : 参数不全", shadowOf(dialog).getTitle());
        assertEquals("appid : 0\nappkey : sampleappkey1001", shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle(100);
        assertTrue(main.isFinishing());
        waitFor(() -> gameGot("onInitResult") != null); // init goes on behind the dialog
    }

    @Test
    public void initRetZeroShowsCodeAndMessage() {
        // ret 0 opens initFailDialog with error code 0 and the server msg, and the game gets no
        // init result.
        server().override("/index.php", "init", "{ret:0,msg:'服务器维护中'}");
        MainActivity main = start();
        waitFor(() -> shown(main, "initFailDialog") != null);
        assertTrue(screen(main).contains("初始化异常，如有需要请联系客服\n错误码：0\n服务器维护中"));
        assertNull(gameGot("onInitResult"));
    }

    @Test
    public void otherChannelBuildsBothPluginsThatGetLifecycleCalls() {
        // With channel id 5 the stub plugins a and b are built. Only the two calls made here are
        // recorded, in order, so neither plugin got a lifecycle call during start-up.
        meta().putInt("ELTATOR_CHANNELID", 5);
        MainActivity main = startInitialized();
        main.onPause();
        TwAPI.getInstance().onLauncherResume(main);
        assertEquals("[onPause, onResume]", ((a) EltatorUser.getInstance().getPlugin()).calls.toString());
        assertEquals("[onPause, onResume]", ((b) EltatorPay.getInstance().getPlugin()).calls.toString());
    }
}
