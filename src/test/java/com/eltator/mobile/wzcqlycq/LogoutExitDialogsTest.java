/*
 * Drives the SDK inside a Robolectric-started MainActivity through logout, exit, account deletion,
 * the agreement, notice, real-name and error dialogs. Tests press buttons found by view name and
 * check three things: what the game was sent (gameGot), what the mock server received, and what
 * was stored. Most tests start with startInitialized or start and sign in through login, which
 * creates a fresh server account and fills the login dialog. Tests change the shared manifest
 * meta-data and server overrides, so restore puts them back after each test.
 */
package com.eltator.mobile.wzcqlycq;

import static com.eltator.mobile.wzcqlycq.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.a.b.c.a.a;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.game.sdk.plugin.EltatorUser;
import com.eltator.gamesdk.TwAPI;
import com.eltator.gamesdk.dialog.*;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.utils.*;
import com.eltator.mobile.eventbus.LogoutEvent;
import com.eltator.mobile.eventbus.event.EventBus;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class LogoutExitDialogsTest {
    /**
     * m is the activity of the running test. uid is set by login and is needed by the assertions
     * on request parameters and preference keys. got is set by the event callback or by the
     * real-name callback.
     */
    private MainActivity m;
    private String uid;
    private boolean got;

    /**
     * Receives LogoutEvent only after the test registers this object on the event bus, and records
     * that it came.
     */
    public void onEvent(LogoutEvent e) {
        got = true;
    }

    /**
     * Runs after every test because the manifest bundle and the server overrides outlive a single
     * test: channel 1 and the exit-dialog flag are put back, and each override is cleared by
     * passing null.
     */
    @After
    public void restore() {
        meta().putInt("ELTATOR_CHANNELID", 1);
        meta().putBoolean("ELTATOR_SHOW_EXIT_DIALOG", true);
        // The string holds path/action pairs, with paths at even indexes and actions at odd ones,
        // so the loop steps by two and clears init_before, init and accountUp on /index.php and
        // news on /datas.php.
        String[] o = "/index.php init_before /index.php init /index.php accountUp /datas.php news".split(" ");
        for (int i = 0; i < o.length; i += 2) {
            server().override(o[i], o[i + 1], null);
        }
    }

    private TwConnectSDK sdk() {
        return TwConnectSDK.getInstance();
    }

    /**
     * Returns the live meta-data bundle Robolectric keeps for the package, so putInt or putBoolean
     * here changes what the SDK reads from the manifest on its next read.
     */
    private Bundle meta() {
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.eltator.mobile.wzcqlycq").applicationInfo.metaData;
    }

    private void login() {
        // The nanoTime suffix gives every call its own account name, so repeated logins in one run
        // don't collide on the server.
        String n = "e" + System.nanoTime();
        server().addAccount(n, "pw1234");
        sdk().sdkLogin(m);
        idle(100);
        click("logindialog", "eltator_btn_login", "eltator_et_account", n, "eltator_et_password", "pw1234");
        waitFor(() -> gameGot("onLoginResult") != null);
        // Kept as a string because assertions compare it with request parameters and build
        // preference keys from it.
        uid = "" + TWSDK.getInstance().getUser().getUserID();
    }

    /**
     * Finds the dialog shown under tag and sets text for each name/value pair in kv, so kv must
     * have even length with view names at even indexes; it then clicks button and idles so work
     * posted by the click runs before the caller asserts.
     */
    private void click(String tag, String button, String... kv) {
        View d = root(shown(m, tag));
        for (int i = 0; i < kv.length; i += 2) {
            ((EditText) view(d, kv[i])).setText(kv[i + 1]);
        }
        view(d, button).performClick();
        idle(100);
    }

    @Test
    public void logoutClearsTheUser() {
        m = startInitialized();
        login();
        // Registration must come before the logout call; without it onEvent never runs and the
        // first assertion fails.
        EventBus.getDefault().register(this);
        TwAPI.getInstance().logout(m);
        waitFor(() -> "8".equals(gameGot("onLogoutResult")));
        // Both the event and a /index.php request with do=unlogin carrying this user's id are
        // required.
        assertTrue(got && server().received("/index.php").stream().anyMatch(p -> "unlogin".equals(p.get("do")) && uid.equals(p.get("user_id"))));
        assertNull(view(m.getWindow().getDecorView(), "eltator_btn_float"));
        // The default true makes a missing key fail the check, so this proves logout wrote false
        // for auto-login.
        assertEquals(false, SPUtils.get(m, "isautologin", true));
        assertEquals(0, TWSDK.getInstance().getUser().getUserID());
    }

    @Test
    public void exitAsksFirstIfManifestSays() {
        m = startInitialized();
        // With ELTATOR_SHOW_EXIT_DIALOG true, exit first shows a dialog, and nothing reaches the
        // game until its left button is pressed.
        sdk().sdkExit(m);
        idle(100);
        assertNull(gameGot("onExitResult"));
        click("TwExitDiglogFragment", "eltator_btn_left");
        assertEquals("true", gameGot("onExitResult"));
        // With the flag off, exit answers at once; the sent messages are cleared first so the
        // earlier answer can't satisfy the next assertion.
        meta().putBoolean("ELTATOR_SHOW_EXIT_DIALOG", false);
        UnityPlayer.sentMessages().clear();
        sdk().sdkExit(m);
        idle(100);
        assertEquals("true", gameGot("onExitResult"));
        assertEquals("", sdk().getAgreement());
    }

    @Test
    public void channelPluginHandlesExit() {
        // With channel id 5 the SDK hands exit, game center and extraChanged to the user plugin a;
        // the request count taken before start lets the wait see the /datas.php request from this
        // launch.
        meta().putInt("ELTATOR_CHANNELID", 5);
        int n = server().received("/datas.php").size();
        m = start();
        waitFor(() -> server().received("/datas.php").size() > n);
        sdk().sdkExit(m);
        sdk().startGameCenter();
        sdk().extraChanged(1, "x", null);
        idle(100);
        // Plugin a reports exit support, so sdkExit goes through its exit instead of a dialog, and
        // the game receives onExitResult true.
        assertEquals("true", gameGot("onExitResult"));
        // a.startGameCenter logs under the tag channel with the id it was given, so the first
        // entry proves 5 was passed through.
        assertEquals("startGameCenter 5", ShadowLog.getLogsForTag("channel").get(0).msg);
        assertTrue(((a) EltatorUser.getInstance().getPlugin()).calls.contains("extraChanged"));
    }

    @Test
    public void deleteAccount() {
        m = startInitialized();
        sdk().sdkDeleteAccount(m);
        idle(100);
        // Before sign-in, asking to delete the account opens no dialog.
        assertNull(shown(m, "deleteAccountDialog1"));
        login();
        sdk().sdkDeleteAccount(m);
        idle(100);
        assertTrue(screen(m).contains("特别提示 | 账号注销为不可撤销操作"));
        click("deleteAccountDialog1", "eltator_btn_right");
        waitFor(() -> shown(m, "delete_account_success_dialog") != null);
        assertTrue(screen(m).contains("| 注销申请已提交，15天内登录可撤销"));
        // Pressing left on the success dialog signs the user out, which must finish before the
        // delete result is read.
        click("delete_account_success_dialog", "eltator_btn_left");
        waitFor(() -> gameGot("onLogoutResult") != null);
        assertEquals("true", gameGot("onDeleteAccountResult"));
    }

    @Test
    public void agreementFromInitBefore() {
        // The same JSON is served inside userOnceDetail and must come back unchanged from
        // getAgreement once the right button is pressed.
        String ag = "{\"winSwitch\":1,\"title\":\"协议\",\"content\":\"内容\"}";
        server().override("/index.php", "init_before", "{\"ret\":1,\"data\":{\"userOnceDetail\":" + ag + "}}");
        m = start();
        waitFor(() -> shown(m, "TwTemporaryAgreementDialog") != null);
        click("TwTemporaryAgreementDialog", "eltator_btn_right");
        assertEquals(ag, sdk().getAgreement());
        // showAgreementDialog reopens the stored agreement under a second tag, with its title and
        // content.
        sdk().showAgreementDialog();
        idle(100);
        assertTrue(screen(m).contains("TwTemporaryAgreementDialog2] | 协议 | 内容"));
    }

    @Test
    public void newsShowsNoticeOrActivity() {
        // show_type 1 gives a notice dialog and show_type 2 an activity dialog, each found under a
        // tag equal to its url.
        server().override("/datas.php", "news", "{\"ret\":1,\"show\":1,\"show_type\":1,\"url\":\"a\"}");
        m = startInitialized();
        waitFor(() -> shown(m, "a") instanceof TwNoticeBeforeLoginDialog);
        server().override("/datas.php", "news", "{\"ret\":1,\"show\":1,\"show_type\":2,\"url\":\"b\",\"aspect_ratio\":0.5}");
        sdk().startAnnouncementDia();
        waitFor(() -> shown(m, "b") instanceof TwActivityDialog);
        // aspect_ratio from the response reaches the dialog as a float argument; delta 0 demands
        // exactly 0.5, which a float holds.
        assertEquals(0.5f, shown(m, "b").getArguments().getFloat("aspect_ratio"), 0);
    }

    @Test
    public void realNameAndInitChecks() {
        // check and passportCheck set to 1 make isCheck and isNeedVerification true; accountUp
        // state 1 makes TwBaseInfo.isHaveAccountUpgrade 1 after login.
        server().override("/index.php", "init", "{\"ret\":1,\"check\":1,\"passportCheck\":1}");
        server().override("/index.php", "accountUp", "{\"ret\":1,\"state\":1}");
        m = startInitialized();
        assertTrue(sdk().isCheck() && sdk().isNeedVerification());
        sdk().showRealNameVerificationDialog(m, null);
        // Without a signed-in user the dialog is refused with a not-logged-in toast.
        assertEquals("用户未登录", ShadowToast.getTextOfLatestToast());
        login();
        waitFor(() -> TwBaseInfo.isHaveAccountUpgrade == 1);
        // The callback copies ok into got, so the later wait ends only on a successful submit.
        sdk().showRealNameVerificationDialog(m, (ok, msg) -> got = ok);
        idle(100);
        click("twAuthenticationDialog", "eltator_btn_submit", "eltator_et_name", "张三", "eltator_et_idcard", "11010119900307001X");
        waitFor(() -> got);
        // A successful check stores 1 under the key uid + "_FCM".
        assertEquals(1, SPUtils.get(m, uid + "_FCM", 0));
        TwAuthenticationDialog.show(m, false);
        TwAntiOauthNoticeDialog.show(m, null, "时间已用完");
        idle(100);
        assertFalse(((DialogFragment) shown(m, "TwAuthenticationDialog")).isCancelable());
        assertTrue(screen(m).contains("防沉迷提示 | 时间已用完"));
    }

    @Test
    public void sixTapsOnErrorTitleDeleteLocalIds() {
        m = startInitialized();
        // The agent id file exists after init, so the final check proves the taps removed it.
        assertTrue(FileManagerUtils.localAgentIdFile(m).exists());
        sdk().showErrorAuthResult(5, "失败");
        idle(100);
        String t = "";
        for (int i = 0; i < 6; i++) {
            click("onAuthResult", "eltator_tv_title");
            // Each tap on the error title shows a toast and only its second character is kept:
            // taps one to three give 败, four and five give 即, and the sixth gives 已, after which
            // both local id files are gone.
            t += ShadowToast.getTextOfLatestToast().charAt(1);
        }
        assertEquals("败败败即即已", t);
        assertFalse(FileManagerUtils.localAgentIdFile(m).exists() || FileManagerUtils.localSiteIdFile(m).exists());
    }
}
