/*
 * Exercises the SDK's login flows through its real dialogs. Each test starts the app against the
 * test server, calls sdkLogin, fills and clicks views (looked up by id name inside dialog
 * fragments looked up by tag), and waits for the game to receive onLoginResult. Server answers for
 * /index.php and the manifest meta-data are changed before the app starts to pick a path. Every
 * helper waits through AppHarness.waitFor, so a missing dialog, toast or result fails after 10 s
 * instead of hanging.
 */
package com.eltator.mobile.wzcqlycq;

import static com.eltator.mobile.wzcqlycq.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.stub.onelogin.CarrierAuthService;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private MainActivity a;

    /**
     * The server outlives each test, so every do-value that any test here overrides is set back
     * with null, whether or not this test touched it.
     */
    @After
    public void serverAsItWas() {
        for (String d : "login init init_before accountUp".split(" ")) {
            server().override("/index.php", d, null);
        }
    }

    /**
     * Waits until the fragment under this tag is added, then returns the root view of its dialog
     * window.
     */
    private View dialog(String tag) {
        waitFor(() -> shown(a, tag) != null);
        return root(shown(a, tag));
    }

    /**
     * Sets the text only when a value is passed, then returns what the view holds, so one helper
     * both fills and reads.
     */
    private String text(String tag, String id, String... set) {
        TextView v = view(dialog(tag), id);
        if (set.length > 0) {
            v.setText(set[0]);
        }
        return v.getText().toString();
    }

    private String title() {
        return text("logindialog", "eltator_tv_login_title");
    }

    private void click(String tag, String id) {
        view(dialog(tag), id).performClick();
    }

    private void login(String u, String p) {
        TwConnectSDK.getInstance().sdkLogin(a);
        text("logindialog", "eltator_et_account", u);
        text("logindialog", "eltator_et_password", p);
        click("logindialog", "eltator_btn_login");
    }

    /**
     * Content of the latest popup window, which holds the loading text and the switch button shown
     * on a repeat sdkLogin.
     */
    private static View pop() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private void loginNew(String u) {
        server().addAccount(u, "pw12");
        login(u, "pw12");
    }

    /**
     * Returns the last result without clearing it, so callers clear UnityPlayer's messages before
     * waiting for a new one.
     */
    private String user() {
        waitFor(() -> gameGot("onLoginResult") != null);
        return gameGot("onLoginResult");
    }

    private void loggedIn(String u) {
        assertTrue(user().contains("\"username\":\"" + u));
    }

    private void toast(String s) {
        waitFor(() -> s.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Sleeps 310 ms of real time before calling sdkLogin; the tests leave this gap wherever a
     * repeated call is expected to take effect.
     */
    private void sdkLoginAgain() throws Exception {
        Thread.sleep(310);
        TwConnectSDK.getInstance().sdkLogin(a);
    }

    /**
     * Edits the installed package's application meta-data; tests call it before start so that the
     * SDK starts with the changed value.
     */
    private static void meta(String key, String value) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.eltator.mobile.wzcqlycq")
                .applicationInfo.metaData.putString(key, value);
    }

    @Test
    public void accountLogin() {
        a = startInitialized();
        // Empty account and password must produce the prompt toast.
        login("", "");
        toast("请输入账号");
        server().addAccount("cac1", "pw12");
        login("cac1", "bad");
        toast("账号或密码错误");
        assertNotNull(shown(a, "logindialog"));
        login("cac1", "pw12");
        loggedIn("cac1");
        // The welcome toast carries a custom view: its text names the account, and the
        // switch-account button stays gone after a password login.
        View welcome = ShadowToast.getLatestToast().getView();
        assertEquals("亲爱的cac1,欢迎回来", ((TextView) view(welcome, "eltator_tv_loading_text")).getText());
        assertEquals(View.GONE, view(welcome, "eltator_btn_swi_account").getVisibility());
        assertNotNull(view(a.getWindow().getDecorView(), "eltator_btn_float"));
    }

    @Test
    public void register() {
        a = startInitialized();
        TwConnectSDK.getInstance().sdkLogin(a);
        click("logindialog", "eltator_tv_to_register");
        // The register link leads to a form that uses the same account and password ids in
        // logindialog, and those take the new account.
        login("crg1", "pw5678");
        loggedIn("crg1");
        assertEquals("账号：crg1密码：pw5678", text("registerQuickDialog", "eltator_tv_account") + text("registerQuickDialog", "eltator_tv_password"));
    }

    @Test
    public void phoneCodeLogin() {
        a = startInitialized();
        TwConnectSDK.getInstance().sdkLogin(a);
        click("logindialog", "eltator_tv_to_phone");
        text("logindialog", "eltator_et_phone", "13844440004");
        click("logindialog", "eltator_btn_get_code");
        toast("验证码已发送");
        text("logindialog", "eltator_et_code", server().lastCode("13844440004"));
        click("logindialog", "eltator_btn_phone_login");
        loggedIn("13844440004");
    }

    @Test
    public void autoLoginAndSwitchAccount() throws Exception {
        a = startInitialized();
        loginNew("cau1");
        user();
        // Cleared so that the next loggedIn waits for the auto-login's own result.
        UnityPlayer.sentMessages().clear();
        sdkLoginAgain();
        assertEquals("cau1,正在登录...", ((TextView) view(pop(), "eltator_tv_loading_text")).getText());
        loggedIn("cau1");
        UnityPlayer.sentMessages().clear();
        sdkLoginAgain();
        // Pressing switch account brings back the login dialog, and 3 s of looper time must then
        // pass with no login result sent.
        view(pop(), "eltator_btn_swi_account").performClick();
        dialog("logindialog");
        idle(3000);
        assertNull(gameGot("onLoginResult"));
    }

    @Test
    public void deviceCheckTakesTheCode() throws Exception {
        server().addAccount("cdv1", "pw12");
        // The override is built from the account's normal login answer, fetched over plain HTTP
        // before the app starts, so only the edited fields differ from it.
        String s = new String(new java.net.URL(server().url() + "/index.php?do=login&type=1&pwd=pw12&uname=cdv1").openStream().readAllBytes(), "UTF-8");
        // asks for the device check, tells of the reset
        server().override("/index.php", "login", s.replace("false", "true").replace("Text\":\"\"", "Text\":\"新设备需验证\"")
                .replace("_login\":0", "_login\":1").replace("msg\":\"\"", "msg\":\"注销已撤销\""));
        a = startInitialized();
        login("cdv1", "pw12");
        assertEquals("新设备需验证", text("deviceAuthDialog", "eltator_tv_tips"));
        click("deviceAuthDialog", "eltator_btn_get_code");
        waitFor(() -> server().lastCode("cdv1") != null);
        text("deviceAuthDialog", "eltator_et_code", server().lastCode("cdv1"));
        click("deviceAuthDialog", "eltator_btn_confirm");
        loggedIn("cdv1");
        assertEquals("注销已撤销", text("login_reset_dialog", "eltator_tv_content"));
    }

    @Test
    public void tencentLogin() {
        meta("ELTATOR_ISTENCENT", "true");
        a = startInitialized();
        loginNew("ctn1");
        assertEquals("腾讯渠道账号登录", title());
        loggedIn("ctn1");
    }

    @Test
    public void channelLogin() {
        meta("ELTATOR_CHANNELID", "67");
        a = startInitialized();
        loginNew("cqd1");
        assertEquals("渠道账号登录", title());
        loggedIn("cqd1");
    }

    @Test
    public void oneKeyLogin() throws Exception {
        // With onceLoginStatus 1 in the init answer, sdkLogin logs in with the SIM number set
        // below.
        server().override("/index.php", "init", "{\"ret\":1,\"onceLoginStatus\":1}");
        a = startInitialized();
        CarrierAuthService.setSimPhone("13944440004");
        // With no server answering, the carrier login fails with the network toast, and the
        // loading dialog must not stay shown.
        offline(() -> {
            TwConnectSDK.getInstance().sdkLogin(a);
            toast("网络连接异常，请检查网络后重试");
        });
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // 登陆中...
        Thread.sleep(310);
        TwConnectSDK.getInstance().sdkLogin(a);
        loggedIn("13944440004");
        String t = ""; // the other ways the carrier's page offers
        // Each button of the carrier page is pressed before a fresh sdkLogin, and the titles of
        // the resulting login dialogs are joined in order for one comparison.
        for (String b : "register phone account".split(" ")) {
            CarrierAuthService.pressOnAuthPage(b);
            Thread.sleep(310);
            TwConnectSDK.getInstance().sdkLogin(a);
            idle(100);
            t += title();
        }
        assertEquals("注册账号手机号登录账号登录", t);
    }

    @Test
    public void guards() throws Exception {
        server().override("/index.php", "init_before", "{\"ret\":1,\"data\":{\"userOnceDetail\":{\"winSwitch\":1}}}");
        // start rather than startInitialized, because the test itself drives the agreement dialog
        // that winSwitch 1 asks for.
        a = start();
        dialog("TwTemporaryAgreementDialog");
        TwConnectSDK.getInstance().sdkLogin(a);
        assertNull(ShadowToast.getTextOfLatestToast());
        click("TwTemporaryAgreementDialog", "eltator_btn_right");
        TwConnectSDK.getInstance().sdkLogin(a);
        // Right after the agreement is accepted, sdkLogin gets this toast, and the login dialog
        // still follows.
        assertEquals("正在初始化，请稍后", ShadowToast.getTextOfLatestToast());
        dialog("logindialog");
        sdkLoginAgain();
        // The dialog is removed right after a delayed sdkLogin, and an immediate further call must
        // not show it again.
        a.getFragmentManager().beginTransaction().remove(shown(a, "logindialog")).commitNow();
        TwConnectSDK.getInstance().sdkLogin(a);
        assertNull(shown(a, "logindialog"));
    }

    @Test
    public void expiredSessionLogsInAgain() {
        // An accountUp answer with error -7 makes the SDK log in again.
        server().override("/index.php", "accountUp", "{\"ret\":0,\"error\":-7}");
        a = startInitialized();
        loginNew("cre1");
        user();
        toast("已重新登录链接");
        // Waits until the latest onLoginResult text no longer contains the token the SDK now holds
        // for the user.
        waitFor(() -> !user().contains(TWSDK.getInstance().getUser().getToken()));
    }

    @Test
    public void otherChannelLogsInThroughItsPlugin() {
        // With channel 5, the login completes without the test filling any dialog, and the
        // username must start with ch_.
        meta("ELTATOR_CHANNELID", "5");
        a = start();
        TwConnectSDK.getInstance().sdkLogin(a);
        loggedIn("ch_");
    }
}
